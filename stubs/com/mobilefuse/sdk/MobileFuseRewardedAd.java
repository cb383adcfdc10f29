package com.mobilefuse.sdk;

/* Stand-in for the MobileFuse ad SDK's rewarded ad (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class MobileFuseRewardedAd {
    public Listener listener;

    /** Hands the ad its listener. */
    public static void setListener(MobileFuseRewardedAd ad, Listener listener) {
        ad.listener = listener;
    }

    /** The ad's event listener. */
    public interface Listener {
    }
}
