package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** A paged list's data source that tells how its first page went. */
interface LiveDataSource {
    val loadState: LiveData<ResultStatus>
}

/** Watches a list's load state (kind 10): once the first page is in or failed, the tiles stop their loading wait. */
class StateObserver(private val adapter: PaintingTaskListAdapter, private val kind: Int) : Observer<ResultStatus> {
    override fun onChanged(status: ResultStatus?) {
        adapter.loadingState.value = status != null && status != ResultStatus.LOADING
    }
}
