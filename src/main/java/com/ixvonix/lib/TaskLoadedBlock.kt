package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.ExecuteStatus
import kotlinx.coroutines.CoroutineScope

/**
 * Runs once the picture is loaded: a picture opened for the first time is marked as started in the
 * lists, so My Work and the library show it as in progress.
 */
class TaskLoadedBlock(private val activity: PaintingTaskActivity, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val task = activity.paintingTask ?: return
        val brief = TaskRepository.findBrief(task.id) ?: return
        if (brief.executeStatus == null || brief.executeStatus == ExecuteStatus.None) {
            brief.executeStatus = task.executeStatus
        }
    }
}
