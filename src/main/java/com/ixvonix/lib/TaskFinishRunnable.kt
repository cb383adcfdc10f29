package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** After the 2 s wait for the finished ad (kind 3): opens the finished screen and leaves. */
class TaskFinishRunnable(private val kind: Int, private val activity: PaintingTaskActivity, private val taskId: String) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.openTaskFinishedPage(taskId, activity.getTaskType(taskId))
        activity.finish()
    }
}
