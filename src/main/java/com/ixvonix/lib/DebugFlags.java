package com.ixvonix.lib;

/**
 * Whether this build's flavour paints the screens with its skin (the backgrounds, images and colours
 * that screens set in code over their layouts' own): the flavour trait "Skin".
 */
public final class DebugFlags {
    public static final boolean enabled = PlatformFlags.trait("Skin");

    private DebugFlags() {
    }

    /** Loads the flavour's traits, if not loaded yet, before a skin resource is applied. */
    public static void prepare() {
        PlatformFlags.trait("Skin");
    }
}
