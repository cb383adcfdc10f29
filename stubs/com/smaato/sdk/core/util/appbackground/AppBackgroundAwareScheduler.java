package com.smaato.sdk.core.util.appbackground;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class AppBackgroundAwareScheduler {
    public final List<Runnable> pending = new ArrayList<>();

    /** Runs the tasks held while the app was in the background. */
    public static void a(AppBackgroundAwareScheduler scheduler) {
        List<Runnable> tasks = new ArrayList<>(scheduler.pending);
        scheduler.pending.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
