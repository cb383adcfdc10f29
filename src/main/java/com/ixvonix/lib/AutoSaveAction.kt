package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/**
 * One save of the painting screen's progress (a throttled auto save, or [isAuto] false for the save
 * on leaving to the background, which also writes the progress picture). A save asked for meanwhile
 * runs when this one completes.
 */
class AutoSaveAction(private val activity: PaintingTaskActivity, private val isAuto: Boolean) : () -> Unit {
    override fun invoke() {
        val task = activity.paintingTask ?: return
        activity.isSaving = true
        activity.paintingViewModel.saveTask(task, activity.paintingController, false, object : TaskRepository.SaveCallback {
            override fun onComplete(success: Boolean) {
                activity.isSaving = false
                val pending = activity.pendingSaveAction
                activity.pendingSaveAction = null
                pending?.invoke()
            }
        }, !isAuto)
    }
}
