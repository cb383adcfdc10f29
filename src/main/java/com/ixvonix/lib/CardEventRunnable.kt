package com.ixvonix.lib

import com.norsalix.art.activity.CardEventActivity
import com.norsalix.art.model.CardEventInfo
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** Kind 0 (posted by DispatchRunnable 1): the card event's draw button (tvPrice) shows the event's price in props. */
class CardEventRunnable(private val kind: Int, private val activity: CardEventActivity, private val info: CardEventInfo) : Runnable {
    override fun run() {
        activity.tvPrice.text = activity.getString(R.string.card_event_draw, info.lotteryPropsNum)
    }
}
