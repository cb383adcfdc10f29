package com.ixvonix.lib;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels on this screen. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
