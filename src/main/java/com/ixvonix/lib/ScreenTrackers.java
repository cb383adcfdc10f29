package com.ixvonix.lib;

/** Makes a screen's {@link ScreenTracker}. */
public final class ScreenTrackers {
    private ScreenTrackers() {
    }

    public static ScreenTracker create() {
        return new ScreenTracker();
    }
}
