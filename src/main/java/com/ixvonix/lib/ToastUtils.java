package com.ixvonix.lib;

import android.widget.Toast;

import com.norsalix.art.PaintingApplication;

/** Shows a short toast from anywhere, through the application's context. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(CharSequence text) {
        Toast.makeText(PaintingApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
