/*
 * Fills the recommended-event banner of an EventFragment from the LiveData its view model returns
 * for the recommended event. Each emission that carries data sets the tag image, title and banner
 * picture, tells the view model which kind of event was recommended, attaches a click listener and
 * logs an analytics event.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.RecommendEventClickListener
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.model.EventType

class RecommendEventLoader(
    private val eventFragment: EventFragment,
    private val activity: FragmentActivity
) {
    suspend fun load() {
        // Returns without observing when either the view model or the LiveData it returns is null,
        // so the banner keeps its layout defaults.
        val liveData = eventFragment.eventListViewModel?.loadRecommendEvent() ?: return
        // Observing on the view lifecycle owner stops updates once the fragment's view is
        // destroyed; results whose data is null are ignored.
        liveData.observe(eventFragment.viewLifecycleOwner) { result ->
            result.data?.let { eventItem ->
                val eventText = when (eventItem.type) {
                    EventType.CARD.type -> {
                        eventFragment.ivRecommendTag?.setImageResource(R.drawable.bg_event_card)
                        "card"
                    }
                    else -> {
                        eventFragment.ivRecommendTag?.setImageResource(R.drawable.bg_event_puzzle)
                        "puzzle"
                    }
                }
                eventFragment.tvRecommendTitle?.text = eventItem.name
                // The banner is loaded only while the activity passes
                // ActivityRouter.isContextValid; otherwise the preview keeps whatever it showed
                // before.
                if (ActivityRouter.isContextValid(activity)) {
                    Glide.with(activity)
                        .load(eventItem.banner)
                        .into(eventFragment.ivRecommendPreview)
                }
                // This dispatch, unlike the tag choice, tells three types apart, and any other
                // type notifies nothing.
                when (eventItem.type) {
                    EventType.CARD.type -> {
                        eventFragment.eventListViewModel?.onCardEventRecommended(eventItem.id)
                    }
                    EventType.PUZZLE.type -> {
                        eventFragment.eventListViewModel?.onPuzzleEventRecommended(eventItem.id)
                    }
                    EventType.BADGE.type -> {
                        eventFragment.eventListViewModel?.onBadgeEventRecommended(eventItem.id)
                    }
                }

                // Each emission replaces the previous listener, so a click always uses the latest
                // event.
                eventFragment.clRecommendEventContainer.setOnClickListener(
                    RecommendEventClickListener(eventFragment, eventItem, eventText)
                )
                Analytics.logEvent(Bundle().apply {
                    putString("eventKey", eventItem.id)
                    putString("from", "recommend")
                    putString("type", eventText)
                }, "EventPage_Event_onCreate")
            }
        }
    }
}
