/*
 * Given the device's resource_status rows, adds a row for the opened picture, built from its brief
 * in the loaded task lists, unless the rows already hold that id.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.ResourceState

/** The opened picture gets its record in resource_status (title, preview, type) when it has none. */
class TaskResourceCallback(private val activity: PaintingTaskActivity, private val taskId: String) : (List<ResourceState>?) -> Unit {
    override fun invoke(resources: List<ResourceState>?) {
        // Null rows, an existing row or a brief not found in any loaded list all mean nothing is
        // saved.
        if (resources == null || resources.any { it.id == taskId }) return
        val brief = TaskRepository.findBrief(taskId) ?: return
        val state = ResourceState(taskId, brief.title ?: "", brief.preview ?: "")
        state.taskType = brief.taskType
        state.subScript = brief.subScript
        // Runs on the shared single-thread executor, so the database write stays off the calling
        // thread.
        TaskResourceViewModel.IO.execute { AppDataBase.getDatabase().getResourceDao().save(state) }
    }
}
