/*
 * EventRowAdapter binds each EventItem into the shared card layout, using the tag drawable its
 * subclass passes in, and routes a card tap to the open onItemClick hook. CardEventAdapter and
 * ThemeEventAdapter differ only in that drawable. Each forwards the hook to its own nullable
 * listener, so with none set a tap does nothing. setItems replaces the whole list and redraws
 * every card.
 */
package com.norsalix.art.activity.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvonix.lib.ActivityRouter
import com.norsalix.art.model.EventItem
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** A horizontal list of events (the events tab's history rows): banner, title, dates; a tap opens the event. */
open class EventRowAdapter(private val context: Context, private val tagRes: Int) :
    RecyclerView.Adapter<EventRowAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(item: EventItem)
    }

    /**
     * Public and mutable; only setItems also refreshes the view, so changing the list directly
     * needs its own notify call.
     */
    val items = ArrayList<EventItem>()

    fun setItems(list: List<EventItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    open fun onItemClick(item: EventItem) {}

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPreview: AppCompatImageView = view.findViewById(R.id.iv_preview)
        val ivTag: AppCompatImageView = view.findViewById(R.id.iv_event_tag)
        val tvTitle: AppCompatTextView = view.findViewById(R.id.tv_title)
        val tvDuration: AppCompatTextView = view.findViewById(R.id.tv_duration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.layout_event_first_card, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = item.name
        // Only the start date is shown on the card.
        holder.tvDuration.text = item.startDate
        holder.ivTag.setImageResource(tagRes)
        // Skips the image load when ActivityRouter judges the context invalid; a recycled card
        // then keeps whatever image it showed before.
        if (ActivityRouter.isContextValid(context)) {
            Glide.with(context).load(item.banner).into(holder.ivPreview)
        }
        // Calls the hook with the item bound here, so a subclass gets the event itself rather than
        // a position.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}

/** The past card events. */
class CardEventAdapter(context: Context) : EventRowAdapter(context, R.drawable.bg_card_label) {
    /**
     * Each subclass declares its own listener type so callers can name it per adapter; it adds
     * nothing to the base interface.
     */
    interface OnItemClickListener : EventRowAdapter.OnItemClickListener

    var onItemClickListener: OnItemClickListener? = null

    override fun onItemClick(item: EventItem) {
        onItemClickListener?.onItemClick(item)
    }
}

/** The past theme (puzzle, badge and other) events. */
class ThemeEventAdapter(context: Context, val newEventUiEnabled: Boolean) : EventRowAdapter(context, R.drawable.bg_theme_label) {
    interface OnItemClickListener : EventRowAdapter.OnItemClickListener

    var onItemClickListener: OnItemClickListener? = null

    override fun onItemClick(item: EventItem) {
        onItemClickListener?.onItemClick(item)
    }
}
