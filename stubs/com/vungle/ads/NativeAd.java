package com.vungle.ads;

/* Stand-in for the Vungle ad SDK's native ad (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class NativeAd {
    public VungleError lastError;
}
