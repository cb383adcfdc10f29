/*
 * Applies a collection-status result to one page of painting task briefs and hands that page to
 * the theme detail screen. On success the result is cast to a set of collected ids, and each
 * brief's collect flag becomes 1 or 0 depending on whether its id is in that set. On error the
 * flags are left as they are. Both paths then submit the list to the adapter, may schedule a
 * follow-up when the page's last brief matches the activity's pendingTaskId, and switch the screen
 * to its content state.
 */
package com.norsalix.art.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.paging.PagedList;

import com.ixvonix.lib.TitleSetupRunnable;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.PagedListLoader;
import com.ixvonix.lib.ShowTaskRunnable;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback to handle collection status results.
 */
public final class TaskCollectCallback implements PagedListLoader.Callback {

    public final ThemeDetailActivity activity;
    public final PagedList<PaintingTaskBrief> tasks;

    public TaskCollectCallback(ThemeDetailActivity activity, PagedList<PaintingTaskBrief> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public void onSuccess(@NotNull Object result) {
        Set<String> collectedIds = (Set<String>) result;
        // This check comes before any brief is changed or any view is touched, so a result that
        // arrives after the screen is closed has no effect.
        if (activity.isDestroyed()) return;
        for (PaintingTaskBrief brief : tasks) {
            brief.setCollect(collectedIds.contains(brief.getId()) ? 1 : 0);
        }
        activity.paintingTaskAdapter.submitList(tasks);
        if (activity.paintingTaskAdapter.isFinishBriefEnabled()) {
            PaintingTaskBrief last = CollectionUtils.lastOrNull(tasks);
            // Intrinsics.areEqual accepts nulls. With an empty page and a null pendingTaskId, both
            // sides are null and this branch still runs.
            if (Intrinsics.areEqual(last != null ? last.getId() : null, activity.pendingTaskId)) {
                // The id is cleared before the post, so a later page with the same last brief does
                // not schedule the runnable a second time.
                activity.pendingTaskId = null;
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable task = new ShowTaskRunnable(activity, 12);
                // The runnable runs on the main thread 20 ms later, after submitList has already
                // been called.
                handler.postDelayed(task, 20);
            }
        }
        activity.showContentState();
    }

    @Override
    public void onError(@NotNull Throwable error) {
        if (activity.isDestroyed()) return;
        activity.paintingTaskAdapter.submitList(tasks);
        if (activity.paintingTaskAdapter.isFinishBriefEnabled()) {
            PaintingTaskBrief last = CollectionUtils.lastOrNull(tasks);
            if (Intrinsics.areEqual(last != null ? last.getId() : null, activity.pendingTaskId)) {
                activity.pendingTaskId = null;
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable task = new TitleSetupRunnable(activity, 15);
                handler.postDelayed(task, 20);
            }
        }
        activity.showContentState();
    }
}
