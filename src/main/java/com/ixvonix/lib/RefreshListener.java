package com.ixvonix.lib;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.activity.fragment.DailyBadgeFragment;

/**
 * Pull to refresh (16: the theme page): loads the theme's pictures again without the big progress bar;
 * 12: the module page, the same for the module's pictures; 19: the daily badge tab loads its pictures again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Object target;
    private final int kind;

    public RefreshListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        if (kind == 19) {
            ((DailyBadgeFragment) target).getBadgeViewModel().refresh();
            return;
        }
        if (kind == 12) {
            ModuleDetailActivity module = (ModuleDetailActivity) target;
            module.setLoadingShown(true);
            module.model.refresh();
            return;
        }
        ThemeDetailActivity activity = (ThemeDetailActivity) target;
        activity.isRefreshingData = true;
        activity.taskModel.refresh();
    }
}
