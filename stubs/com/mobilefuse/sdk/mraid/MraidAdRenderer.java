package com.mobilefuse.sdk.mraid;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class MraidAdRenderer {
    public boolean rendered;

    /** Renders the MRAID ad. */
    public static void h(MraidAdRenderer renderer) {
        renderer.rendered = true;
    }
}
