package com.smaato.sdk.nativead.viewmodel;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class NativeAdViewModel {
    public boolean privacyUrlLaunched;

    public void launchPrivacyUrl() {
        privacyUrlLaunched = true;
    }
}
