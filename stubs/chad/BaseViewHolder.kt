// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (a third-party library not served by the
// registries reached here): only what the app calls, a RecyclerView holder over one item view.
package com.chad.library.adapter.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
