package com.unity3d.services.ads.gmascar.managers;

/* Stand-in for the Unity Ads SDK's bidding manager (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class BiddingBaseManager {
    public String signals;

    /** Keeps the collected bidding signals. */
    public static void onSignalsReady(BiddingBaseManager manager, String signals) {
        manager.signals = signals;
    }
}
