package com.ixvonix.lib;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ThemeDetailActivity;

/** Pull to refresh (16: the theme page, 12: the module page): loads the pictures again without the big progress bar. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ThemeDetailActivity activity;
    private ModuleDetailActivity module;
    private final int kind;

    public RefreshListener(ThemeDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public RefreshListener(ModuleDetailActivity module, int kind) {
        this((ThemeDetailActivity) null, kind);
        this.module = module;
    }

    @Override
    public void onRefresh() {
        if (module != null) {
            module.setLoadingShown(true);
            module.model.refresh();
            return;
        }
        activity.isRefreshingData = true;
        activity.taskModel.refresh();
    }
}
