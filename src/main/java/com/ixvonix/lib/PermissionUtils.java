/*
 * Checks at run time whether every permission in a list is already granted.
 */
package com.ixvonix.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Run-time permission checks. */
public final class PermissionUtils {
    /** What saving a picture or video to the device's storage needs. */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * No instances; only the static members are used.
     */
    private PermissionUtils() {
    }

    /**
     * Stops at the first permission not granted. An empty array passes and returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
