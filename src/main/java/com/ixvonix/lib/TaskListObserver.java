package com.ixvonix.lib;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.norsalix.art.activity.TaskCollectCallback;
import com.norsalix.art.activity.TaskListLoadCallback;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * The theme page's pictures (1): an empty or failed load shows the empty state; a list gets its collect flags
 * read from the database first, then is shown: a pull refresh replaces the whole list (TaskListLoadCallback), any
 * other load hands the pages on (TaskCollectCallback).
 */
public final class TaskListObserver implements Observer<PagedList<PaintingTaskBrief>> {
    private final int kind;
    private final ThemeDetailActivity activity;
    private final String themeId;

    public TaskListObserver(int kind, ThemeDetailActivity activity, String themeId) {
        this.kind = kind;
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    public void onChanged(PagedList<PaintingTaskBrief> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            activity.showEmptyState();
            return;
        }
        activity.showLoadingState();
        PagedListLoader.loadCollected(activity.isRefreshingData
                ? new TaskListLoadCallback(activity, tasks) : new TaskCollectCallback(activity, tasks));
    }
}
