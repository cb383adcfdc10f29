package com.ixvonix.lib;

import android.os.Bundle;

import com.ixvonix.stubs.AnalyticsBackend;

/**
 * The older report format, sent beside Analytics when remote config asks for it: the same events,
 * named with a "legacy_" prefix.
 */
public final class LegacyAnalytics {
    private LegacyAnalytics() {
    }

    public static void logEvent(Bundle params, String name) {
        AnalyticsBackend.log("legacy_" + name, params);
    }

    /** A painting session of the given kind began (4: a picture was opened). */
    public static void trackSession(int kind) {
        Bundle params = new Bundle();
        params.putInt("kind", kind);
        AnalyticsBackend.log("legacy_session", params);
    }
}
