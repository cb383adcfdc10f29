/*
 * Each check passes its trait name as a fixed string to PlatformFlags.trait and returns that
 * answer unchanged. These methods keep no copy of the answer, so every call asks again.
 */
package com.ixvonix.lib;

/** The picture window's flavour checks: traits of this build's flavour (see PlatformFlags.trait). */
public final class AppVariant {
    private AppVariant() {
    }

    public static boolean isDailyTimeVariant() { return PlatformFlags.trait("DailyTimeVariant"); }
    public static boolean isDarkVariant() { return PlatformFlags.trait("DarkVariant"); }
    public static boolean isLandscapeVariant() { return PlatformFlags.trait("LandscapeVariant"); }
    public static boolean isThemedVariant() { return PlatformFlags.trait("ThemedVariant"); }
    public static boolean isWatermarkVariant() { return PlatformFlags.trait("WatermarkVariant"); }
}
