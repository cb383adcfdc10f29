package com.norsalix.art.view

import android.view.View
import com.norsalix.art.model.HotWord

/** A tap on a recent search word: searches it again. */
class RecentQueryClickListener(
    private val holder: SearchResultAdapter.RecentQueryViewHolder,
    private val queries: List<String>
) : MultipleTextViewGroup.OnMultipleTVItemClickListener {
    override fun onMultipleTVItemClick(view: View, position: Int) {
        holder.listener?.onQuerySelected(queries[position])
    }
}

/** A tap on a suggested word: searches its query. */
class RecommendQueryClickListener(
    private val listener: SearchResultAdapter.SearchClickListener?,
    private val queries: List<HotWord>,
    private val holder: SearchResultAdapter.RecommendQueryViewHolder
) : MultipleTextViewGroup.OnMultipleTVItemClickListener {
    override fun onMultipleTVItemClick(view: View, position: Int) {
        listener?.onQuerySelected(queries[position].query)
    }
}
