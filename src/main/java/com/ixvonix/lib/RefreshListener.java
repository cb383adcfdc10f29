package com.ixvonix.lib;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Pull to refresh (16: the theme page): loads the theme's pictures again without the big progress bar. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ThemeDetailActivity activity;
    private final int kind;

    public RefreshListener(ThemeDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        activity.isRefreshingData = true;
        activity.taskModel.refresh();
    }
}
