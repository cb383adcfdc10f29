/*
 * Builds each day's tile in code as a plain centred TextView and passes taps on to the registered
 * OnItemClickListener. setItems swaps the whole list and redraws every tile, and each bind reads
 * the item's status to choose the tile's text and opacity.
 */
package com.ixvonix.lib

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.ItemSignInfo
import com.norsalix.art.model.SignStatusEnum
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The check-in week: one tile a day with its reward; the day that can be checked in today is fully shown. */
class SignInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Click listeners read this list by position, so it changes only through setItems, which also
     * redraws.
     */
    var items: List<ItemSignInfo> = emptyList()
        private set
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(adapter: SignInfoAdapter, view: View, position: Int)
    }

    fun setItems(list: List<ItemSignInfo>?) {
        // A null list becomes empty, so getItemCount returns 0 and no tiles are bound.
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val tile = TextView(parent.context)
        tile.gravity = Gravity.CENTER
        tile.setPadding(12, 12, 12, 12)
        tile.compoundDrawablePadding = 4
        return object : RecyclerView.ViewHolder(tile) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val tile = holder.itemView as TextView
        val context = tile.context
        // The reward text is the hint count when it is above zero, otherwise the ad text:
        // hintCount 3 gives sign_reward_hints with 3, and 0 gives sign_reward_ad. It only appears
        // on days not yet signed.
        val reward = if (item.hintCount > 0) context.getString(R.string.sign_reward_hints, item.hintCount) else context.getString(R.string.sign_reward_ad)
        tile.text = if (item.status == SignStatusEnum.SIGN_STATUS_SIGNED.value) {
            context.getString(R.string.sign_day_signed, item.dayIndex)
        } else {
            context.getString(R.string.sign_day, item.dayIndex, reward)
        }
        // A resource id of 0 leaves the tile's current background as it is.
        if (item.ivBgResId != 0) tile.setBackgroundResource(item.ivBgResId)
        tile.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0)
        // Only the enabled status is fully opaque; signed days and all other statuses are drawn at
        // half opacity.
        tile.alpha = if (item.status == SignStatusEnum.SIGN_STATUS_ENABLED.value) 1f else 0.5f
        // The position is read when the tap happens, not at bind time. It can be NO_POSITION (-1),
        // which SignItemClickListener's getOrNull turns into null.
        tile.setOnClickListener { onItemClickListener?.onItemClick(this, it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
