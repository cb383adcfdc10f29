package com.smaato.sdk.core.linkhandler;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class LinkHandler {
    /** Runs the link's pending action. */
    public static void a(Runnable action) {
        action.run();
    }

    public java.util.List<?> links;

    /** Keeps the links the ad asks to open. */
    public static void handleLinks(LinkHandler handler, java.util.List<?> links) {
        handler.links = links;
    }
}
