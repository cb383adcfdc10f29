package com.vungle.ads;

/* Stand-in for the Vungle ad SDK's native-ad play callback (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class NativeAd$adPlayCallback$1 {
    /** The ad could not play: it keeps the error. */
    public static void onFailure(NativeAd ad, VungleError error) {
        ad.lastError = error;
    }
}
