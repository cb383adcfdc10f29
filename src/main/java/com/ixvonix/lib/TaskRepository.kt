package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.tasklist.LibraryTaskData

/** The game server's task lists, one [TaskListResource] per key, kept while the app runs. */
object TaskRepository {
    @JvmField
    val taskLists = HashMap<String, TaskListResource>()

    /** The list of [key], created and loaded on first use. */
    @JvmStatic
    @Synchronized
    fun getTaskList(key: String): TaskListResource =
        taskLists.getOrPut(key) { TaskListResource(key).also { it.refresh(true) } }

    /** A task brief by id, from the lists loaded so far. */
    @JvmStatic
    @Synchronized
    fun findBrief(taskId: String): PaintingTaskBrief? =
        taskLists.values.firstNotNullOfOrNull { it.findTask(taskId) }

    /** Loads the library's lists again, e.g. when the daily goal changes what it shows. */
    @JvmStatic
    fun refreshLibrary(library: LibraryTaskData) {
        for (key in library.listKeys) getTaskList(key).refresh(true)
    }

    /** Told when a picture's progress has been saved (or saving failed). */
    interface SaveCallback {
        fun onComplete(success: Boolean)
    }
}
