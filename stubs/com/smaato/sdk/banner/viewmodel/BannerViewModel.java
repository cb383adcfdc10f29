package com.smaato.sdk.banner.viewmodel;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class BannerViewModel {
    public int refreshes;

    /** Refreshes the banner. */
    public static void o(BannerViewModel model) {
        model.refreshes++;
    }
}
