package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A theme's pictures (the server's list under the theme id), paged: [pagedTasks] gets each loaded list, or null
 * when the load failed or found nothing; [getTasks] the load's state.
 */
class TaskModel(application: Application, val themeId: String, val kind: Int) : AndroidViewModel(application) {
    /** The place the pictures are opened from, for the unlock click log. */
    @JvmField
    val source = "theme_detail"
    var collectEnabled = false
    private val resource = TaskRepository.getTaskList(themeId)

    @JvmField
    val pagedTasks: Lazy<MutableLiveData<PagedList<PaintingTaskBrief>?>> = lazy {
        MediatorLiveData<PagedList<PaintingTaskBrief>?>().apply {
            addSource(resource.resultLiveData) {
                if (it.status == ResultStatus.SUCCESS) value = it.data?.takeIf { list -> list.isNotEmpty() }
                if (it.status == ResultStatus.ERROR) value = null
            }
        }
    }

    fun getTasks(): LiveData<ResultStatus> = Transformations.map(resource.resultLiveData) { it.status }

    /** Loads the theme's pictures again. */
    fun refresh() = resource.refresh(true)

    companion object {
        /** Records that [taskId] was opened from this theme. */
        @JvmStatic
        fun markTaskOpened(model: TaskModel, taskId: String) {
            Analytics.logEvent(BundleUtils.of("from", model.source).apply { putString("id", taskId) }, "Task_Open")
        }
    }
}

class TaskModelFactory(private val application: Application, private val themeId: String, private val kind: Int) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskModel(application, themeId, kind) as T
}
