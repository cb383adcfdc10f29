package com.ixvonix.lib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import org.jetbrains.annotations.NotNull;

/**
 * Window setup shared by the app's dialogs.
 */
public final class DialogWindowUtils {

    private DialogWindowUtils() {
    }

    /**
     * Lets the dialog's own layout draw its card: the window gets a transparent background and
     * the full screen width.
     */
    public static void setupWindow(@NotNull Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
