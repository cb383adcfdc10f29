package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief
import java.util.concurrent.Callable

/** Kind 0: the brief of one task (from the lists loaded, else from the game server). */
class TaskBriefCallable(private val taskId: String, private val kind: Int) : Callable<PaintingTaskBrief> {
    override fun call(): PaintingTaskBrief =
        TaskRepository.findBrief(taskId)
            ?: com.norsalix.art.request.RequestManager.apiService.getTaskBrief(taskId).execute().body()?.data
            ?: throw NoSuchElementException("task $taskId")
}
