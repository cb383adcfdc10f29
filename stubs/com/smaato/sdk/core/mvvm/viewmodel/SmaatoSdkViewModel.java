package com.smaato.sdk.core.mvvm.viewmodel;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class SmaatoSdkViewModel {
    public boolean ctaLinkOpened;

    public void onExecuteCtaLinkSuccess() {
        ctaLinkOpened = true;
    }
}
