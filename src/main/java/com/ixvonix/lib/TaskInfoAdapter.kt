/*
 * Binds the daily task rows: each row's title is picked from its task's target page, and clicks on
 * any view whose id is in childClickViewIds go to onItemChildClickListener with the row's current
 * position. Listeners are attached when a row is bound, so ids added afterwards only take effect
 * on rows bound later. setItems swaps the whole list and redraws every row.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.TargetPageEnum
import com.norsalix.art.utils.TaskListConfig
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The daily tasks: what to paint, and a button to the page where it is painted. */
class TaskInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<TaskListConfig.Task> = emptyList()
        private set

    /** Ids of the row views whose clicks go to [onItemChildClickListener]. */
    val childClickViewIds = ArrayList<Int>()
    var onItemChildClickListener: OnItemChildClickListener? = null

    interface OnItemChildClickListener {
        fun onItemChildClick(adapter: TaskInfoAdapter, view: View, position: Int)
    }

    fun setItems(list: List<TaskListConfig.Task>?) {
        // A null list counts as empty, so getItemCount returns 0.
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_task_info, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Category and recommend pages have their own titles; any other target value falls back to
        // the library title.
        val title = when (items[position].targetPage) {
            TargetPageEnum.TARGET_PAGE_CATEGORY.value -> R.string.task_paint_category
            TargetPageEnum.TARGET_PAGE_RECOMMEND.value -> R.string.task_paint_recommend
            else -> R.string.task_paint_library
        }
        holder.itemView.findViewById<TextView>(R.id.tv_task_title).setText(title)
        for (id in childClickViewIds) {
            // An id missing from this row's layout is skipped. Each bind replaces the previous
            // listener, so a reused row never holds two.
            holder.itemView.findViewById<View>(id)?.setOnClickListener {
                // The position is read when the click happens, not at bind time, so a row that has
                // moved reports where it is now. A removed row reports RecyclerView.NO_POSITION
                // (-1).
                onItemChildClickListener?.onItemChildClick(this, it, holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
