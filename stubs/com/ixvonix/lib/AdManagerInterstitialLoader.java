package com.ixvonix.lib;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/* Stand-in for the Google Mobile Ads SDK's interstitial load callbacks, which the app's code names AdManagerInterstitialLoader: only the members DispatchRunnable calls. */
public class AdManagerInterstitialLoader {
    /** Keeps the loaded interstitial. */
    public static class LoadCallback {
        public AdManagerInterstitialAd ad;

        public static void onLoaded(LoadCallback callback, AdManagerInterstitialAd ad) {
            callback.ad = ad;
        }
    }
}
