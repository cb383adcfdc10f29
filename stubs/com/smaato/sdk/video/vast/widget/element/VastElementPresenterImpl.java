package com.smaato.sdk.video.vast.widget.element;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class VastElementPresenterImpl {
    public boolean shown;

    /** Shows the VAST element. */
    public static void b(VastElementPresenterImpl presenter) {
        presenter.shown = true;
    }
}
