package com.ixvonix.lib;

import android.os.Bundle;

import com.ixvonix.stubs.AnalyticsBackend;
import com.norsalix.art.model.ReportEventItem;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import java.util.HashMap;

/**
 * The app's event reporting: each event is a name with a Bundle of parameters, handed to the
 * analytics service (the stand-in in stubs/).
 */
public final class Analytics {
    /** The A/B test group the user is in; reported with some events. */
    public static String abGroup = "default";

    /** Counts of what happened to each picture this session (shown, finished, ...), by task id. */
    public static final EventReport eventReport = new EventReport();

    public static final class EventReport {
        public final HashMap<String, ReportEventItem> events = new HashMap<>();
    }

    private Analytics() {
    }

    public static void logEvent(Bundle params, String name) {
        AnalyticsBackend.log(name, params);
        ((java.util.List) com.norsalix.art.activity.EventReportActivity.reportEvents.getValue()).add(new kotlin.Pair<>(name, params == null ? null : params.toString()));
    }

    public static void logEvent(String name) {
        AnalyticsBackend.log(name, null);
        ((java.util.List) com.norsalix.art.activity.EventReportActivity.reportEvents.getValue()).add(new kotlin.Pair<>(name, null));
    }

    /** A picture was opened from a list. */
    public static void logTaskClick(String taskId) {
        logEvent(BundleUtils.of("cardName", taskId), "Task_onClick");
    }

    /** A picture's tile was shown in a list. */
    public static void logTaskImpression(String taskId) {
        logEvent(BundleUtils.of("cardName", taskId), "Task_show");
    }

    /** An ad was shown at the given place. */
    public static void logAdShow(String place) {
        logEvent(BundleUtils.of("place", place), "Ad_show");
    }

    /** An ad finished loading for the given place. */
    public static void logAdLoaded(String place) {
        logEvent(BundleUtils.of("place", place), "Ad_loaded");
    }

    /** The outcome of unlocking pictures through an ad: "success" or "fail". */
    public static void result(String result) {
        logEvent(BundleUtils.of("result", result), "UnlockPics_result");
    }

    /** Whether events also go to the older report format (LegacyAnalytics); a remote-config setting. */
    public static boolean isLegacyReportEnabled() {
        return FirebaseRemoteConfigManager.getInstance().getBoolean("legacy_report_enable");
    }
}
