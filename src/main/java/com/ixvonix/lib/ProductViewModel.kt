package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.SimilarResource
import com.norsalix.art.model.SimilarResourceQuery
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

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

    /** The pictures recommended beside a picture: the server's pictures like [taskId] (shared tags). */
    fun getRecommendList(taskId: String): LiveData<ResultWrapper<List<PaintingTaskBrief>>> {
        val result = MutableLiveData(ResultWrapper.loading<List<PaintingTaskBrief>>(null))
        val query = SimilarResourceQuery(listOf(taskId), if (SimilarQueryConfig.legacyMode) 0 else 1)
        RequestManager.apiService.getSimilarResources(query).enqueue(object : Callback<ResultData<SimilarResource>> {
            override fun onResponse(call: Call<ResultData<SimilarResource>>, response: Response<ResultData<SimilarResource>>) {
                result.postValue(ResultWrapper.success(response.body()?.data?.list))
            }

            override fun onFailure(call: Call<ResultData<SimilarResource>>, t: Throwable) {
                result.postValue(ResultWrapper.error(t.message, null))
            }
        })
        return result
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
