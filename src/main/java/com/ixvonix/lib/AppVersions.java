/*
 * Reads this app's own version code from the package manager.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/** The installed app's version. */
public final class AppVersions {
    private AppVersions() {
    }

    public static long getAppVersionCode(Context context) {
        try {
            // Works on every API level and returns the code as a long.
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives 0, which is below any valid version code.
            return 0;
        }
    }
}
