/*
 * Applies a collection-status result to a full task list on the theme detail screen. On success
 * each brief is marked collected (1) or not (0) by set membership; on error the flags stay
 * unchanged. Both paths then replace the adapter's list, post a runnable to the task RecyclerView
 * and show the content state. Nothing happens once the activity is destroyed.
 */
package com.norsalix.art.activity;

import androidx.paging.PagedList;

import com.ixvonix.lib.ActionRunnable;
import com.ixvonix.lib.ScrollRunnable;
import com.ixvonix.lib.PagedListLoader;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Callback to handle loading of task list.
 */
public final class TaskListLoadCallback implements PagedListLoader.Callback {

    public final ThemeDetailActivity activity;
    public final PagedList<PaintingTaskBrief> tasks;

    public TaskListLoadCallback(ThemeDetailActivity activity, PagedList<PaintingTaskBrief> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public void onSuccess(@NotNull Object result) {
        Set<String> collectedIds = (Set<String>) result;
        if (activity.isDestroyed()) return;
        for (PaintingTaskBrief brief : tasks) {
            brief.setCollect(collectedIds.contains(brief.getId()) ? 1 : 0);
        }
        activity.paintingTaskAdapter.updateTaskList(tasks);
        // View.post queues the runnable on the UI thread's message queue, so it runs after this
        // callback and the list update return, not inline.
        activity.rvTaskList.post(new ScrollRunnable(activity, 5));
        activity.showContentState();
    }

    @Override
    public void onError(@NotNull Throwable error) {
        if (activity.isDestroyed()) return;
        activity.paintingTaskAdapter.updateTaskList(tasks);
        activity.rvTaskList.post(new ActionRunnable(activity, 10));
        activity.showContentState();
    }
}
