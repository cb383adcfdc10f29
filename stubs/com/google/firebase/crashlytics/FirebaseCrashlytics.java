package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service (it can't be had here): a reported exception is written to
 * the log, nothing is sent.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("CrashReport", "non-fatal exception", throwable);
    }
}
