package com.ixvonix.lib;

import android.content.Context;

/** App-wide names. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The authority of the app's FileProvider, which shares saved pictures and videos. */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
