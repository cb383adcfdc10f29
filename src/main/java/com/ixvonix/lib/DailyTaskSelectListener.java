/*
 * Handles a task picked in the daily image dialog. It stores the task's date as the owning
 * calendar dialog's pendingDate, so the dialog's date observer can select that day later. Then, if
 * the parent fragment is a PaintingSourceHolder with an item listener, it reports the task with
 * its index in the shared task list. indexOf gives -1 when the task is not in that list.
 */
package com.ixvonix.lib;

import androidx.fragment.app.Fragment;

import com.norsalix.art.activity.fragment.PaintingSourceHolder;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DailyTaskSelectListener extends Lambda implements Function1 {
    public final DailyCalendarDialog owner;
    public final List<PaintingTaskBrief> tasks;

    @Override
    public Object invoke(Object p1) {
        PaintingTaskBrief taskInfo = (PaintingTaskBrief) p1;
        // Throws if the dialog passes a null task, before any state changes.
        Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
        this.owner.pendingDate = taskInfo.getDate();
        Fragment parentFragment = this.owner.getParentFragment();
        PaintingSourceHolder painting = null;
        if (parentFragment instanceof PaintingSourceHolder) {
            painting = (PaintingSourceHolder) parentFragment;
        }

        if (painting != null) {
            PaintingSourceHolder.ItemListener listener = painting.itemListener;
            if (listener != null) {
                int pos = this.tasks.indexOf(taskInfo);
                listener.onItemSelected(pos, taskInfo);
            }
        }

        return kotlin.Unit.INSTANCE;
    }

    public DailyTaskSelectListener(DailyCalendarDialog owner, ArrayList tasks) {
        super(1);
        this.owner = owner;
        this.tasks = tasks;
    }

}
