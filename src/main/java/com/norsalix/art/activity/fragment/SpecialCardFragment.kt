/*
 * Shows picture cards in a three-column grid and decides which are locked using a preference set
 * of unlocked ids. setCards fills CardAdapter with the list and the locked ids. A tap on a locked
 * card loads the video for the first unlock ad location and shows it with a SpecialCardAdCallback;
 * any other card opens through ActivityRouter. unlockCard adds the id to the preference set and
 * opens the picture. The adapter's lock marks change only through setItems or updateItem.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.PreferenceUtils
import com.norsalix.art.model.DailyItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlin.jvm.internal.Ref

/**
 * The card event's pictures as cards. A picture with the video label, not started and never unlocked,
 * is a special card: a tap plays the unlock video ([SpecialCardAdCallback]); watched to its end, the
 * card unlocks and its picture opens. Any other card opens its picture.
 */
class SpecialCardFragment : Fragment() {

    /**
     * Assigned in onCreateView. Calling setLoading before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingView: View
    val adapter = CardAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_special_card, container, false)
        loadingView = view.findViewById(R.id.loading)
        val list = view.findViewById<RecyclerView>(R.id.rv_cards)
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
        return view
    }

    fun setCards(briefs: List<PaintingTaskBrief>) {
        val unlocked = PreferenceUtils.getStringSet(requireContext(), PREF_UNLOCKED)
        // A card is locked only when all three conditions hold. For example, a labelled picture
        // with status None and id "a" stays locked until "a" is in the stored set, while a picture
        // with any other status is never locked.
        adapter.setItems(briefs, briefs.filter {
            it.showVideoLabel && it.executeStatus == ExecuteStatus.None && it.id !in unlocked
        }.map { it.id })
    }

    fun onCardClick(brief: PaintingTaskBrief) {
        val activity = activity ?: return
        // The id is checked against the adapter's set, not the preference, so a card stays locked
        // until setItems or updateItem changes that set.
        if (brief.id !in adapter.lockedIds) {
            ActivityRouter.openTask(activity, brief.id, "card_event")
            return
        }
        val callback = SpecialCardAdCallback(this, activity, Ref.BooleanRef(), brief, DailyItem(brief.date), adapter)
        // Uses the first configured unlock location. first() throws NoSuchElementException if that
        // list is empty.
        val adUnit = PaintingTaskListFragment.unlockAdLocations.first().adUnit
        // The loading view covers the ad load. In this file it is hidden again only when the load
        // fails.
        setLoading(this, true)
        AdManager.instance.load(adUnit, object : AdManager.AdCallback() {
            override fun onLoaded(ad: Any?) {
                callback.onLoaded(ad)
                // The ad is shown only after it has loaded, and the card's callback receives its
                // show events.
                AdManager.instance.show(activity, adUnit, callback, true)
            }

            override fun onLoadFailed(message: String?) {
                callback.onLoadFailed(message)
                setLoading(this@SpecialCardFragment, false)
                Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** The video was watched: the card stays unlocked and its picture opens. */
    fun unlockCard(brief: PaintingTaskBrief, item: DailyItem) {
        val activity = activity ?: return
        // The set is read, extended and written back whole, so the next setCards leaves this card
        // unlocked.
        val unlocked = PreferenceUtils.getStringSet(activity, PREF_UNLOCKED)
        unlocked.add(brief.id)
        PreferenceUtils.putStringSet(activity, PREF_UNLOCKED, unlocked)
        ActivityRouter.openTask(activity, brief.id, "card_event")
    }

    /** The cards; a locked card shows the video mark. */
    class CardAdapter(private val fragment: SpecialCardFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<PaintingTaskBrief> = emptyList()
        val lockedIds = HashSet<String>()

        /**
         * Replaces both the items and the locked ids entirely, then redraws every row.
         */
        fun setItems(briefs: List<PaintingTaskBrief>, locked: List<String>) {
            items = briefs
            lockedIds.clear()
            lockedIds.addAll(locked)
            notifyDataSetChanged()
        }

        fun updateItem(taskId: String, locked: Boolean) {
            if (locked) lockedIds.add(taskId) else lockedIds.remove(taskId)
            // The set changes even when the id is not in the list. In that case indexOfFirst
            // returns -1 and the redraw is skipped.
            val position = items.indexOfFirst { it.id == taskId }
            if (position >= 0) notifyItemChanged(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_special_card, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val brief = items[position]
            ImageLoader.loadImage(holder.itemView.findViewById<ImageView>(R.id.iv_preview), brief.preview, null)
            holder.itemView.findViewById<View>(R.id.iv_lock).visibility =
                if (brief.id in lockedIds) View.VISIBLE else View.GONE
            // The click listener is set on every bind, so a recycled row opens the brief it
            // currently shows.
            holder.itemView.setOnClickListener { fragment.onCardClick(brief) }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        /** The pictures unlocked by their video, as the library keeps them. */
        private const val PREF_UNLOCKED = "prefTaskIdSetShownEnterAd"

        @JvmStatic
        fun setLoading(fragment: SpecialCardFragment, visible: Boolean) {
            fragment.loadingView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
