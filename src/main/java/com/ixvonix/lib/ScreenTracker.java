package com.ixvonix.lib;

/** Whether a screen is resumed; the screen flips it in onResume/onPause and releases it in onDestroy. */
public final class ScreenTracker {
    public boolean isResumed;
    public boolean released;

    public void release() {
        released = true;
        isResumed = false;
    }
}
