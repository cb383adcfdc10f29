package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.norsalix.art.activity.ThemeDetailActivity

/** A paged list's data source that tells how its first page went. */
interface LiveDataSource {
    val loadState: LiveData<ResultStatus>
}

/**
 * Watches a list's load state (kind 10): once the first page is in or failed, the tiles stop their loading wait.
 * On the theme page: 0 = its pictures' load state (loading, shown, or empty after a failure); 1 = the
 * subscription, which halves diamond prices.
 */
class StateObserver private constructor(
    private val adapter: PaintingTaskListAdapter?,
    private val theme: ThemeDetailActivity?,
    private val kind: Int
) : Observer<Any?> {
    constructor(adapter: PaintingTaskListAdapter, kind: Int) : this(adapter, null, kind)

    constructor(theme: ThemeDetailActivity, kind: Int) : this(null, theme, kind)

    override fun onChanged(value: Any?) {
        if (adapter != null) {
            adapter.loadingState.value = value != null && value != ResultStatus.LOADING
        } else if (theme != null && kind == 0) {
            when (value) {
                ResultStatus.LOADING -> theme.showLoadingState()
                ResultStatus.SUCCESS -> theme.showContentState()
                ResultStatus.ERROR -> theme.showEmptyState()
            }
        } else if (theme != null && kind == 1) {
            theme.halfPriceEnabled = value == true
        }
    }
}
