package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.TaskSignDialog
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** A daily task's button: closes the check-in dialog and shows the library, where the task's pictures are. */
class TaskItemChildClickListener(val kind: Int, val adapter: TaskInfoAdapter, val dialog: TaskSignDialog) : TaskInfoAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: TaskInfoAdapter, view: View, position: Int) {
        if (view.id != R.id.tv_operator) return
        Analytics.logEvent("TaskList_Task_onClick")
        dialog.dismissAllowingStateLoss()
        (dialog.activity as? PaintingTaskListActivity)?.openTab(TaskTab.TAB_INFO_LIBRARY)
    }
}
