/*
 * Shows one circular entry per GroupIdItem; submitList replaces the whole list and redraws
 * everything. Each bind draws the item's colour as an oval, picks black or white text by that
 * colour's brightness, and takes the active group's counts from groupExecutedCount and
 * groupSectionCount instead of from the item. Taps and long presses report the group id to
 * onGroupClickListener. Setting activatedGroup, isLocked or the counts does not redraw; the caller
 * must notify.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The colour strip under the canvas: one numbered colour per group with its done count. A tap
 * activates the group, a long press asks to fill it; a group behind the unlock ad shows "AD" while
 * [isLocked].
 */
class GroupIdAdapter(private val context: Context) : RecyclerView.Adapter<GroupIdAdapter.GroupViewHolder>() {

    interface OnGroupClickListener {
        fun onGroupClick(groupId: Int)

        fun onGroupLongClick(groupId: Int)
    }

    class GroupViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    var onGroupClickListener: OnGroupClickListener? = null
    /**
     * -1 means no group is active, as long as no item has id -1.
     */
    var activatedGroup: Int = -1
    var isLocked: Boolean = false

    /** The active group's size and done count, shown on its entry. */
    var groupSectionCount: Int = 0
    var groupExecutedCount: Int = 0

    var items: List<GroupIdItem> = emptyList()
        private set

    fun submitList(list: List<GroupIdItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        // 56dp in pixels, e.g. 140 at density 2.5; each margin is an eighth of that, 17 pixels
        // there.
        val size = (56 * context.resources.displayMetrics.density).toInt()
        val view = TextView(context)
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins(size / 8, size / 8, size / 8, size / 8) }
        view.gravity = Gravity.CENTER
        view.textSize = 13f
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val item = items[position]
        val active = item.groupId == activatedGroup
        // The active group shows the live counts, so it updates without a new list.
        val executed = if (active) groupExecutedCount else item.executedCount
        val total = if (active) groupSectionCount else item.sectionCount
        val view = holder.textView
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(item.color)
        shape.setStroke(if (active) 6 else 1, if (active) Color.BLACK else Color.LTGRAY)
        view.background = shape
        // Weighted brightness scaled by 1000, against a threshold of 150 on a 0–255 scale: yellow
        // (255,255,0) gives 225930 and black text, blue (0,0,255) gives 29070 and white.
        view.setTextColor(if (Color.red(item.color) * 299 + Color.green(item.color) * 587 + Color.blue(item.color) * 114 > 150000) Color.BLACK else Color.WHITE)
        view.text = when {
            // When both the item and the adapter are locked only "AD" shows; a locked item while
            // the adapter is unlocked keeps its number above "AD".
            item.isLocked && isLocked -> "AD"
            item.isLocked -> "${item.groupId}\nAD"
            // A check mark once the done count reaches the total, which includes an empty group at
            // 0/0.
            executed >= total -> "\u2713"
            else -> "${item.groupId}\n$executed/$total"
        }
        view.isSelected = active
        view.setOnClickListener { onGroupClickListener?.onGroupClick(item.groupId) }
        view.setOnLongClickListener {
            onGroupClickListener?.onGroupLongClick(item.groupId)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
