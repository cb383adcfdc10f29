package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Ends the collect animation (13: the theme page's), half a second after it started. */
public final class CollectAnimRunnable implements Runnable {
    private final ThemeDetailActivity activity;
    private final int kind;

    public CollectAnimRunnable(ThemeDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.collectAnimation.cancelAnimation();
        activity.collectAnimation.setVisibility(View.GONE);
    }
}
