package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The picture list of a product, event or store page on the game server ([taskListKey]), paged;
 * [source] tells where the list shows ("store", "recommend", …).
 */
class ProductViewModel(
    application: Application,
    @JvmField val taskListKey: String,
    @JvmField val source: String?,
    load: Boolean
) : AndroidViewModel(application) {

    init {
        if (load) TaskRepository.getTaskList(taskListKey)
    }

    fun getPagedListData(): LiveData<ResultWrapper<PagedList<PaintingTaskBrief>>> =
        TaskRepository.getTaskList(taskListKey).resultLiveData

    /** The pictures recommended beside a picture (the server's recommend list). */
    fun getRecommendList(taskId: String): LiveData<ResultWrapper<PagedList<PaintingTaskBrief>>> =
        TaskRepository.getTaskList(RECOMMEND_LIST_KEY).resultLiveData

    companion object {
        const val RECOMMEND_LIST_KEY = "recommend"
    }
}

/** Makes the [ProductViewModel] of one list key; [load] false leaves the key's list unloaded. */
class ViewModelFactory2 @JvmOverloads constructor(
    private val application: Application,
    private val key: String,
    private val source: String? = null,
    private val load: Boolean = true
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProductViewModel(application, key, source, load) as T
}
