package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Painting screen: 0 = back; 1 = the double-hints offer (a rewarded video for 2 or 3 hints). */
class TopBarClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            1 -> {
                // The offer closes as its timer's dismiss does (that member isn't visible outside the activity).
                activity.clDoubleHints.visibility = View.GONE
                val lottie = activity.doubleHintsLottie
                lottie.handler.removeCallbacks(lottie.playRunnable)
                lottie.isStopped = true
                activity.doubleHintsTimer.cancel()
                activity.showRewardedAd(if (activity.isThreeHints) 3 else 2)
            }
        }
    }
}
