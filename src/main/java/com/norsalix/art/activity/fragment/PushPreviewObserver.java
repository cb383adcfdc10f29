/*
 * Watches a paged task list until a given task id appears, then either shows a preview dialog for
 * it or, for one fixed list key, opens the task directly. Each successful update is scanned for
 * the id. On a miss, the list size is compared with the size stored in sizeRef on the previous
 * miss: an unchanged size is reported to CrashReporter, while a new size is stored and the store's
 * cached data source is invalidated so the list loads again. The observer removes itself from
 * liveData once the task is handled or an error result arrives.
 */
package com.norsalix.art.activity.fragment;

import android.util.Log;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.CrashReporter;
import kotlin.jvm.internal.Ref.IntRef;
import com.ixvonix.lib.ProductViewModel;
import com.ixvonix.lib.ResultWrapper;
import com.ixvonix.lib.TaskListEntry;
import com.ixvonix.lib.TaskListStore;
import com.norsalix.art.model.PaintingTaskBrief;
import kotlin.jvm.internal.Intrinsics;

public final class PushPreviewObserver implements Observer<ResultWrapper<PagedList<PaintingTaskBrief>>> {

    public final String listKey;

    public final String taskId;

    public final ProductViewModel taskList;

    public final FragmentActivity activity;

    public final PaintingTaskListContainerFragment parentFragment;

    /**
     * An IntRef, so the last observed size survives across onChanged calls and is shared with the
     * code that created the observer, which also sets its starting value.
     */
    public final IntRef sizeRef;

    public final LiveData<ResultWrapper<PagedList<PaintingTaskBrief>>> liveData;

    public PushPreviewObserver(
            IntRef sizeRef,
            String listKey, String taskId, ProductViewModel taskList,
            FragmentActivity activity, PaintingTaskListContainerFragment parentFragment,
            MutableLiveData liveData) {
        this.sizeRef = sizeRef;
        this.listKey = listKey;
        this.taskId = taskId;
        this.taskList = taskList;
        this.activity = activity;
        this.parentFragment = parentFragment;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(ResultWrapper<PagedList<PaintingTaskBrief>> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Log.d(PaintingTaskListContainerFragment.TAG, new StringBuilder("onChange, status: ")
                .append(value.status)
                .append(", message: ")
                .append(value.message)
                .append(", data: ")
                .append(value.data == null ? null : value.data.size())
                .toString());

        if (value.isSuccess()) {
            PaintingTaskBrief task = null;
            if (value.data != null) {
                // A linear scan of the loaded items that keeps only the first item whose id
                // matches.
                for (Object item : CollectionUtils.toList(value.data)) {
                    PaintingTaskBrief brief = (PaintingTaskBrief) item;
                    if (Intrinsics.areEqual(brief.getId(), taskId)) {
                        task = brief;
                        break;
                    }
                }
            }
            if (task == null) {
                // Example: sizeRef holds 20 and an update arrives with 40 items but no match, so
                // 40 is stored and the source is invalidated; a later update still at 40 with no
                // match is reported instead. Null data never counts as unchanged and always goes
                // down the reload path.
                final boolean isNullRequest = value.data != null &&
                        sizeRef.element == value.data.size();
                if (isNullRequest) {
                    Exception e = new RuntimeException(
                            new StringBuilder("Push preview window, task is null: ")
                                    .append("listKey=").append(listKey)
                                    .append(", taskId=").append(taskId)
                                    .append(", size=").append(value.data.size())
                                    .toString());
                    CrashReporter.report(e);
                } else {
                    sizeRef.element = value.data == null ? sizeRef.element : value.data.size();
                    // Invalidate the cached list's data source so that it loads again
                    TaskListEntry entry = (TaskListEntry) TaskListStore.entries.get(taskList.taskListKey);
                    if (entry != null) {
                        entry.config.refresh.count++;
                        LiveData pagedListData = entry.pagedList;
                        if (pagedListData != null) {
                            PagedList list = (PagedList) pagedListData.getValue();
                            if (list != null) {
                                DataSource source = list.getDataSource();
                                if (source != null) {
                                    // Invalidating the current PagedList's data source is the
                                    // paging library's signal to build a fresh list.
                                    source.invalidate();
                                }
                            }
                        }
                    }
                }
            } else {
                // Every other list key gets the preview dialog; this key opens the task directly,
                // and only while parentFragment is still added.
                if (!Intrinsics.areEqual(listKey, "ra3KHGX2fm")) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fm, "activity.supportFragmentManager");

                    PushPreviewDialog ppd = new PushPreviewDialog();
                    // Not cancelable, so back presses and outside taps do not close it; only its
                    // own buttons do.
                    ppd.setCancelable(false);
                    Bundle args = new Bundle();
                    args.putString("extra_task_id", task.getId());
                    args.putString("extra_task_preview", task.getPreview(false, true));
                    ppd.setArguments(args);
                    // Confirming in the dialog is routed to the parent fragment with this
                    // observer's taskId.
                    ppd.listener = new PushTaskPreviewListener(parentFragment, taskId);
                    ppd.show(fm, "push_preview");
                } else {
                    if (parentFragment.isAdded()) {
                        PaintingTaskListContainerFragment.openTask(parentFragment, taskId);
                    }
                }
                // Removal happens only after a match, so later list updates cannot open a second
                // dialog or open the task twice.
                liveData.removeObserver(this);
            }
        } else {
            if (value.isError()) {
                // An error ends the wait; results that are neither success nor error keep the
                // observer attached.
                liveData.removeObserver(this);
            }
        }
    }
}
