package com.ixvonix.lib;

import com.norsalix.art.activity.ThemeDetailActivity;

/** After the theme's list was replaced (5): the video previews of the tiles now in view start. */
public final class ScrollRunnable implements Runnable {
    private final ThemeDetailActivity activity;
    private final int kind;

    public ScrollRunnable(ThemeDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ThemeDetailActivity.refreshVisibleItems(activity);
    }
}
