package com.ixvonix.lib;

import com.google.android.gms.ads.AdValue;

/* Stand-in for the Google Mobile Ads SDK's paid-event listeners, which the app's code names AdPaidEventSource: only the members DispatchRunnable calls. */
public class AdPaidEventSource {
    /** Keeps the value of each paid event. */
    public static class PaidListener {
        public final java.util.List<AdValue> values = new java.util.ArrayList<>();

        public static void onPaid(PaidListener listener, AdValue value) {
            listener.values.add(value);
        }
    }
}
