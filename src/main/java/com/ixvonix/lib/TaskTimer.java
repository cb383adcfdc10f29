/*
 * Repeats an update on the main thread. The constructor schedules the first run one interval
 * ahead, and each run reposts itself after the update, so cancel ends the chain.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

/** Runs a screen's update on the main thread every interval until cancelled. */
public final class TaskTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick;

    public TaskTimer(final Runnable update, final long intervalMillis) {
        tick = new Runnable() {
            @Override
            public void run() {
                update.run();
                handler.postDelayed(this, intervalMillis);
            }
        };
        handler.postDelayed(tick, intervalMillis);
    }

    public void cancel() {
        // Called from inside the update, this removes nothing, and the repost that follows still
        // happens.
        handler.removeCallbacks(tick);
    }
}
