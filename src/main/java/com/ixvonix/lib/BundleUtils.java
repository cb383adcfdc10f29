package com.ixvonix.lib;

import android.os.Bundle;

/** Builds the small Bundles that events and screens are given. */
public final class BundleUtils {
    private BundleUtils() {
    }

    /** A Bundle holding one String under the key. */
    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
