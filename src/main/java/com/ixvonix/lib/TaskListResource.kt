package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager
import java.util.concurrent.Executor

/**
 * One task list of the game server (by key: library, a category, theme or module, daily, an event's
 * or a product's list), paged from the server into a [PagedList] held in [resultLiveData].
 */
class TaskListResource(@JvmField val key: String) {
    @JvmField
    val resultLiveData = MutableLiveData<ResultWrapper<PagedList<PaintingTaskBrief>>>()

    /** Loads the list again; without [force], a list already loaded and not empty is kept. */
    fun refresh(force: Boolean) {
        val current = resultLiveData.value
        if (!force && current?.status == ResultStatus.SUCCESS && !current.data.isNullOrEmpty()) return
        resultLiveData.value = ResultWrapper.loading(current?.data)
        ArchTaskExecutor.getIOThreadExecutor().execute {
            val source = ServerTaskDataSource(key)
            val list = PagedList.Builder(source, CONFIG)
                .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
                .setNotifyExecutor(MAIN)
                .build()
            val error = source.error
            resultLiveData.postValue(if (error == null) ResultWrapper.success(list) else ResultWrapper.error(error.message, null))
            source.addInvalidatedCallback { resultLiveData.postValue(ResultWrapper.error(source.error?.message, list)) }
        }
    }

    fun containsTask(taskId: String): Boolean = findTask(taskId) != null

    /** A loaded task of this list by id. */
    fun findTask(taskId: String): PaintingTaskBrief? =
        resultLiveData.value?.data?.snapshot()?.firstOrNull { it != null && it.id == taskId }

    companion object {
        const val PAGE_SIZE = 20

        private val CONFIG = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()

        private val MAIN = Executor { Handler(Looper.getMainLooper()).post(it) }
    }
}

/** Reads pages of one task list from the game server (offset and limit). */
class ServerTaskDataSource(private val key: String) : PositionalDataSource<PaintingTaskBrief>(), LiveDataSource {
    /** How the first page went. */
    override val loadState = MutableLiveData(ResultStatus.LOADING)

    /** The failure of a page, if one failed. */
    @Volatile
    var error: Throwable? = null

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<PaintingTaskBrief>) {
        try {
            // The size is left open: pages are appended until the server sends an empty one.
            callback.onResult(fetch(params.requestedStartPosition, params.requestedLoadSize).list, params.requestedStartPosition)
            loadState.postValue(ResultStatus.SUCCESS)
        } catch (e: Exception) {
            error = e
            loadState.postValue(ResultStatus.ERROR)
            callback.onResult(emptyList(), 0)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<PaintingTaskBrief>) {
        try {
            callback.onResult(fetch(params.startPosition, params.loadSize).list)
        } catch (e: Exception) {
            error = e
            invalidate()
        }
    }

    private fun fetch(offset: Int, limit: Int): PaintingTaskBriefList {
        val response = RequestManager.apiService.getTaskList(key, offset, limit).execute()
        val body = response.body()
        return body?.data ?: throw java.io.IOException("task list $key: HTTP ${response.code()}")
    }
}
