package com.safedk.android.analytics.brandsafety;

/**
 * Stand-in for the ad-monitoring SDK's hook that the shipped build weaves in before each
 * startActivity: it only passes on; the caller starts the activity itself.
 */
public final class BrandSafetyUtils {
    private BrandSafetyUtils() {
    }

    public static void detectAdClick(android.content.Intent intent, String sdkPackage) {
    }
}
