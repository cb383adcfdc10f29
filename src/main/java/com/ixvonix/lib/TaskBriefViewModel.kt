package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One picture's brief: [briefLiveData] from the lists loaded so far (else the server), and [detailLiveData],
 * the brief as the game server has it now, fetched on first use.
 */
class TaskBriefViewModel(application: Application, val taskId: String) : AndroidViewModel(application) {
    val briefLiveData = MutableLiveData<PaintingTaskBrief?>()

    val detailLiveData: Lazy<LiveData<ResultWrapper<PaintingTaskBrief>>> = lazy {
        MutableLiveData<ResultWrapper<PaintingTaskBrief>>(ResultWrapper.loading(null)).also { fetch(taskId, it) }
    }

    init {
        updateBrief(taskId, null)
    }

    /** Shows the brief of [id], looked up first in the list it was opened from ([source], a list key). */
    fun updateBrief(id: String, source: String?) {
        val cached = source?.let { TaskRepository.taskLists[it]?.findTask(id) } ?: TaskRepository.findBrief(id)
        if (cached != null) {
            briefLiveData.value = cached
        } else {
            fetch(id, null)
        }
    }

    private fun fetch(id: String, result: MutableLiveData<ResultWrapper<PaintingTaskBrief>>?) {
        RequestManager.apiService.getTaskBrief(id).enqueue(object : Callback<ResultData<PaintingTaskBrief>> {
            override fun onResponse(call: Call<ResultData<PaintingTaskBrief>>, response: Response<ResultData<PaintingTaskBrief>>) {
                val brief = response.body()?.data
                if (brief != null) briefLiveData.postValue(brief)
                result?.postValue(if (brief != null) ResultWrapper.success(brief) else ResultWrapper.error("task $id: HTTP ${response.code()}", null))
            }

            override fun onFailure(call: Call<ResultData<PaintingTaskBrief>>, t: Throwable) {
                result?.postValue(ResultWrapper.error(t.message, null))
            }
        })
    }
}

class TaskBriefViewModelFactory(private val application: Application, private val taskId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskBriefViewModel(application, taskId) as T
}
