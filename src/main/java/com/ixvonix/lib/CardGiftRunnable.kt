package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Shows the card gift on the progress bar at its threshold (percent). */
class CardGiftRunnable(private val activity: PaintingTaskActivity, private val threshold: Int, private val kind: Int) : Runnable {
    override fun run() {
        val gift = activity.ivCardGift
        gift.translationX = activity.progressBar.width * threshold / 100f - gift.width / 2f
        gift.visibility = View.VISIBLE
    }
}
