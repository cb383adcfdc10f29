package com.ixvonix.lib;

import com.google.android.gms.ads.LoadAdError;

/* Stand-in for the Google Mobile Ads SDK's load-failure callback, which the app's code names AdLoadFailureSource: only the members DispatchRunnable calls. */
public class AdLoadFailureSource {
    /** Keeps the load error. */
    public static class FailureCallback {
        public LoadAdError error;

        public static void onFailed(FailureCallback callback, LoadAdError error) {
            callback.error = error;
        }
    }
}
