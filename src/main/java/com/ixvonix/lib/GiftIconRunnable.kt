package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Shows the hint gift on the progress bar at its threshold (percent). */
class GiftIconRunnable(private val activity: PaintingTaskActivity, private val threshold: Int, private val kind: Int) : Runnable {
    override fun run() {
        val gift = activity.ivGift
        gift.translationX = activity.progressBar.width * threshold / 100f - gift.width / 2f
        gift.visibility = View.VISIBLE
    }
}
