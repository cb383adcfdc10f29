/*
 * Shows the card event's props-video offer. newInstance puts the event id into the arguments. The
 * description shows that event's adFreePropsNum, or 0 when the id matches no event. The watch
 * button loads a rewarded video whose callback receives this dialog, the activity and the event.
 * The rewarded ad is created together with the dialog and released in onDestroy, so it lives no
 * longer than the dialog.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvonix.lib.AdPlacements
import com.norsalix.art.model.CardEventInfo
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The card event's props video: watched to its end, it adds the event's adFreePropsNum props
 * ([CardEventItemCallback]); the close tells [listener]. A video that fails to load shows the ad toast
 * ([CardEventRewardCallback]).
 */
class CardEventDialog : BaseDialogFragment() {

    interface Listener {
        fun onRewardReceived()
    }

    @JvmField
    var listener: Listener? = null

    @JvmField
    val rewardedAd = AdPlacements.rewardedVideo()

    lateinit var loadingView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_card_event, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or unknown id gives null here; the description then reads 0 and the watch
        // button does nothing.
        val eventInfo = CardEventInfo.getEvent(requireArguments().getString(ARG_EVENT_ID))
        loadingView = view.findViewById(R.id.loading)
        view.findViewById<TextView>(R.id.tv_description).text =
            getString(R.string.card_event_props_video, eventInfo?.adFreePropsNum ?: 0)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tv_watch_ad).setOnClickListener {
            if (eventInfo == null) return@setOnClickListener
            // Shown before the load starts, so the wait is visible while the video loads; nothing
            // in this class hides it again.
            loadingView.visibility = View.VISIBLE
            rewardedAd.load(requireActivity(), CardEventRewardCallback(this, requireActivity(), eventInfo))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd.destroy()
    }

    companion object {
        private const val ARG_EVENT_ID = "event_id"

        fun newInstance(eventId: String?) =
            CardEventDialog().apply { arguments = Bundle().apply { putString(ARG_EVENT_ID, eventId) } }
    }
}
