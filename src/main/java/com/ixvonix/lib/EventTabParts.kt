package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.norsalix.art.activity.EventStoreActivity
import com.norsalix.art.activity.fragment.EventFragment
import com.norsalix.art.model.EventAllItemList
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlin.math.abs

/** The events tab's switches: the go buttons pulse, the recommended event shows as one card, no coupon button. */
object EventConfig {
    @JvmField
    var goButtonAnimationEnabled = true
    @JvmField
    var newRecommendStyle = false

    @JvmStatic
    fun isCouponButtonEnabled(): Boolean = false
}

/** Whether the events tab is locked (its overlay swallows every touch); nothing in this build locks it. */
class EventLockViewModel : ViewModel() {
    fun isLocked(context: Context): Boolean = false
}

/** A float that a listener keeps between calls. */
class FloatBox {
    @JvmField
    var value = 0f
}

/** Shows or hides a section's full list of events (the "more" controls): 0 and 2 the card events, 1 and 23 the theme events. */
open class MoreClickListener(private val fragment: EventFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val list = if (mode == 0 || mode == 2) fragment.rvCardEventList else fragment.rvThemeEventList
        list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}

class CardMoreClickListener(fragment: EventFragment, mode: Int) : MoreClickListener(fragment, mode)

class PuzzleMoreClickListener(fragment: EventFragment, mode: Int) : MoreClickListener(fragment, mode)

/** The coupon button (25) opens the event store. */
class CouponClickListener(private val fragment: EventFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        activity.startActivity(Intent(activity, EventStoreActivity::class.java))
    }
}

/** Drags the coupon button with the finger; a touch that does not move stays a click. */
class CouponDragTouchListener(
    private val fragment: EventFragment,
    private val lastRawX: FloatBox,
    private val lastRawY: FloatBox
) : View.OnTouchListener {
    private var dragged = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragged = false
                lastRawX.value = event.rawX
                lastRawY.value = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastRawX.value
                val dy = event.rawY - lastRawY.value
                if (abs(dx) + abs(dy) > 0f) {
                    fragment.floatAnimator.cancel()
                    dragged = true
                    v.x += dx
                    v.y += dy
                    lastRawX.value = event.rawX
                    lastRawY.value = event.rawY
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragged) {
                    v.isPressed = false
                    return true
                }
            }
        }
        return false
    }
}

/** A first card (card or theme section) opens its event. */
class EventCardClickListener(
    private val fragment: EventFragment,
    private val item: EventItem,
    private val isCard: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showEventWithAd(item, "event")
        Analytics.logEvent(android.os.Bundle().apply {
            putString("eventKey", item.id)
            putString("type", if (isCard) "card" else "puzzle")
            putString("from", "first")
        }, "EventPage_Event_onClick")
    }
}

/** Collects the running card (or theme) events into the recommend pager. */
open class CardEventsCallback(
    private val recommendEndList: ArrayList<EventItem>,
    private val fragment: EventFragment,
    private val isCardEvent: Boolean = true
) : (ResultWrapper<EventAllItemList>) -> Unit {
    override fun invoke(result: ResultWrapper<EventAllItemList>) {
        if (result.status != ResultStatus.SUCCESS) return
        val items = result.data?.eventItemList.orEmpty()
        recommendEndList.removeAll { old -> (old.type == EventType.CARD.type) == isCardEvent }
        recommendEndList.addAll(items)
        fragment.recommendAdapter?.setItems(recommendEndList)
        EventFragment.onRecommendEventsLoaded(fragment, items, isCardEvent)
    }
}

class ThemeEventsCallback(recommendEndList: ArrayList<EventItem>, fragment: EventFragment) :
    CardEventsCallback(recommendEndList, fragment, false)

/**
 * The events tab's page data: the first card and theme events fill the first cards, the others the
 * history lists; the tab then opens an event its arguments name.
 */
open class EventListObserver(private val fragment: EventFragment, private val mode: Int) :
    Observer<ResultWrapper<EventAllItemList>> {
    override fun onChanged(result: ResultWrapper<EventAllItemList>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                fragment.hideLoading()
                val items = result.data?.eventItemList.orEmpty()
                if (!fragment.hasEventListChanged(items)) return
                fragment.currentEventList.clear()
                fragment.currentEventList.addAll(items)
                val cards = items.filter { it.type == EventType.CARD.type }
                val themes = items.filter { it.type != EventType.CARD.type }
                fragment.clCardFirst.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
                fragment.clThemeEventContainer.visibility = if (themes.isEmpty()) View.GONE else View.VISIBLE
                cards.firstOrNull()?.let { fragment.bindEventCard(it, true) }
                themes.firstOrNull()?.let { fragment.bindEventCard(it, false) }
                fragment.cardEventAdapter.setItems(cards.drop(1))
                fragment.themeEventAdapter.setItems(themes.drop(1))
                fragment.handleArguments()
            }
            ResultStatus.ERROR -> fragment.hideLoadingIndicator()
            else -> {}
        }
    }
}

class NewUiEventObserver(fragment: EventFragment, mode: Int) : EventListObserver(fragment, mode)

/** Starts the recommend pager's auto scroll (15). */
class PagerRunnable(private val fragment: EventFragment, private val mode: Int) : Runnable {
    override fun run() {
        fragment.startAutoScroll()
    }
}

/** The recommend pager: the running events, one card each, endless to the right. */
class RecommendEventAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecommendEventAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(item: EventItem)
    }

    val itemList = ArrayList<EventItem>()
    val recommendIds = HashSet<String>()

    fun setItems(items: List<EventItem>) {
        itemList.clear()
        itemList.addAll(items)
        recommendIds.clear()
        items.mapTo(recommendIds) { it.id }
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPreview: AppCompatImageView = view.findViewById(R.id.iv_preview)
        val ivTag: AppCompatImageView = view.findViewById(R.id.iv_tag)
        val tvTitle: AppCompatTextView = view.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.layout_event_recommend_card, parent, false))

    override fun getItemCount(): Int = if (itemList.size > 2) Int.MAX_VALUE else itemList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = itemList[position % itemList.size]
        holder.tvTitle.text = item.name
        holder.ivTag.setImageResource(if (item.type == EventType.CARD.type) R.drawable.bg_event_card else R.drawable.bg_event_puzzle)
        if (ActivityRouter.isContextValid(context)) {
            Glide.with(context).load(item.banner).into(holder.ivPreview)
        }
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
    }
}

/** Keeps the auto scroll going on from the page the user turned to. */
class RecommendPageChangeCallback(private val fragment: EventFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.autoScrollPage = position
    }
}

/** Draws the neighbouring pages [nextItemVisibleWidth] px in, a little smaller. */
class RecommendPageTransformer(private val nextItemVisibleWidth: Float) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -nextItemVisibleWidth * position
        val scale = 1f - 0.15f * abs(position)
        page.scaleY = scale
    }
}

/** The recommended event's card opens the event. */
class RecommendEventClickListener(
    private val fragment: EventFragment,
    private val item: EventItem,
    private val eventText: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showEventWithAd(item, "event")
        Analytics.logEvent(android.os.Bundle().apply {
            putString("eventKey", item.id)
            putString("type", eventText)
            putString("from", "recommend")
        }, "EventPage_Event_onClick")
    }
}

/** The recommend pager's page opens its event. */
class RecommendItemClickListener(private val fragment: EventFragment) : RecommendEventAdapter.OnItemClickListener {
    override fun onItemClick(item: EventItem) {
        fragment.showEventWithAd(item, "event")
    }
}
