package com.ixvonix.lib;

import android.view.View;

/**
 * Sets a click action that receives the clicked view.
 */
public final class ViewClickHelper {

    private ViewClickHelper() {
    }

    public static void setOnClick(View view, Function1 action) {
        view.setOnClickListener(action::invoke);
    }
}
