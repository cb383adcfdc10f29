package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Configuration;

/** The screen class of this device. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A screen at least 600dp wide at its narrowest. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A large or extra-large screen. */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
