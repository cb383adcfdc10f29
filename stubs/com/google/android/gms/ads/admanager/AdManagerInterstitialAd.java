package com.google.android.gms.ads.admanager;

/* Stand-in for the Google Mobile Ads SDK's Ad Manager interstitial: only the members DispatchRunnable calls. */
public class AdManagerInterstitialAd {
}
