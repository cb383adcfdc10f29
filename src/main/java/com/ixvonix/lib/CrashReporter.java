package com.ixvonix.lib;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Reports a caught exception to the crash-reporting service. */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
