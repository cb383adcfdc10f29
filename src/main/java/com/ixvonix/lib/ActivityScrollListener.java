package com.ixvonix.lib;

import android.app.Activity;

import androidx.core.widget.NestedScrollView;

/**
 * A screen's scroll listener. The add-widget guide (mode 9) has no view that follows the scroll
 * position, so a scroll changes nothing there.
 */
public final class ActivityScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final Activity activity;
    public final int mode;

    public ActivityScrollListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
