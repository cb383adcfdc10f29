package com.mobilefuse.sdk.vast;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class VastAdRenderer {
    public boolean rendered;

    /** Renders the VAST ad. */
    public static void e(VastAdRenderer renderer) {
        renderer.rendered = true;
    }
}
