/*
 * Fetches the daily picture list from the server and keeps only the entries of one daily tag that
 * the local database marks Done. Loading, success and error states are published through one
 * LiveData. Reading getTaskData starts the first load and retries after an error.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The daily pictures of one daily tag (1, 2 or 4) that the user finished, today's first, as the game server lists them. */
class DailyTaskViewModel(application: Application, private val dailyTag: Int) : AndroidViewModel(application) {
    private val taskData = MutableLiveData<ResultWrapper<PaintingTaskBriefList>>()

    fun getTaskData(): LiveData<ResultWrapper<PaintingTaskBriefList>> {
        // Loads only when nothing is held yet or the last attempt failed; a loading or successful
        // result is returned as it is, so repeated reads do not fetch again.
        if (taskData.value == null || taskData.value?.status == ResultStatus.ERROR) load()
        return taskData
    }

    private fun load() {
        // setValue rather than postValue, so observers see loading at once; setValue has to be
        // called on the main thread.
        taskData.value = ResultWrapper.loading(null)
        RequestManager.apiService.getTaskList(DAILY_LIST_KEY, 0, MAX_DAYS).enqueue(object : Callback<ResultData<PaintingTaskBriefList>> {
            override fun onResponse(call: Call<ResultData<PaintingTaskBriefList>>, response: Response<ResultData<PaintingTaskBriefList>>) {
                val list = response.body()?.data
                // A null body or null data counts as a failure, reported with the HTTP status
                // code, for example "daily list: HTTP 404".
                if (list == null) {
                    taskData.postValue(ResultWrapper.error("daily list: HTTP ${response.code()}", null))
                } else Schedulers.io().scheduleDirect {
                    val done = AppDataBase.getDatabase().executeStateDao.getByStatus(ExecuteStatus.Done.name).map { it.taskId }
                    // Server order is kept; for example, tag 2 keeps only the tag-2 pictures whose
                    // id has a Done row.
                    list.list = list.list.filter { it.dailyTag == dailyTag && it.id in done }
                    taskData.postValue(ResultWrapper.success(list))
                }
            }

            override fun onFailure(call: Call<ResultData<PaintingTaskBriefList>>, t: Throwable) {
                taskData.postValue(ResultWrapper.error(t.message, null))
            }
        })
    }

    companion object {
        const val DAILY_LIST_KEY = "daily"
        const val MAX_DAYS = 100
    }
}

/** Makes a [DailyTaskViewModel] for one daily tag. */
class AppViewModelFactory(private val application: Application, private val dailyTag: Int) : ViewModelProvider.Factory {
    /**
     * Ignores the requested class and always builds a DailyTaskViewModel for its tag.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DailyTaskViewModel(application, dailyTag) as T
}
