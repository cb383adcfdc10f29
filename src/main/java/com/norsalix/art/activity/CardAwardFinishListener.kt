package com.norsalix.art.activity

import android.view.View
import com.ixvonix.lib.CardAwardAnimation

/** The card award arrived: its offer shows for 15 s (cardAwardTimer). */
class CardAwardFinishListener(private val activity: PaintingTaskActivity) : CardAwardAnimation.OnFinishListener {
    override fun onFinish() {
        if (!activity.isStarted) {
            return
        }
        activity.cardAwardView.visibility = View.VISIBLE
        activity.cardAwardTimer.cancel()
        activity.cardAwardTimer.start()
    }
}
