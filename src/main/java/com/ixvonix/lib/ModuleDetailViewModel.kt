/*
 * Wraps the repository's paged picture list for one module id. Both the list and refresh go
 * through TaskRepository.getTaskList(moduleId), so they address the same key. The opened picture
 * and the theme switch are plain fields that only the screen's calls change. The factory passes
 * its three constructor values straight through.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/** A module's (or its theme's) pictures from the game server, paged, and the picture last opened from it. */
class ModuleDetailViewModel(application: Application, val moduleId: String, val moduleType: Int) : AndroidViewModel(application) {
    var themeFilter = false
        private set
    var lastOpenedTaskId: String? = null
        private set

    /**
     * Computed through taskLiveData on each read, not stored, so every access asks the repository
     * again.
     */
    val themeTasks: LiveData<ResultWrapper<PagedList<PaintingTaskBrief>>>
        get() = taskLiveData()

    fun taskLiveData(): LiveData<ResultWrapper<PagedList<PaintingTaskBrief>>> =
        TaskRepository.getTaskList(moduleId).resultLiveData

    fun recordTaskOpen(taskId: String) {
        lastOpenedTaskId = taskId
    }

    fun setThemeFilter(enabled: Boolean) {
        themeFilter = enabled
    }

    /** Loads the module's pictures again from the server. */
    fun refresh() = TaskRepository.getTaskList(moduleId).refresh(true)
}

class ModuleDetailViewModelFactory(
    private val application: Application,
    private val moduleId: String,
    private val moduleType: Int
) : ViewModelProvider.Factory {
    /**
     * Whatever class is requested, a ModuleDetailViewModel is returned under this cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ModuleDetailViewModel(application, moduleId, moduleType) as T
}
