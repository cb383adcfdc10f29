package com.ixvonix.lib

import android.widget.Toast
import com.norsalix.art.activity.PaintingTaskActivity

/**
 * A rewarded video for [count] hints (or, [fromCard], event props): shown as soon as it loads; its
 * reward is granted when watched. A video that can't load says so.
 */
class RewardedAdCallback(
    private val placement: AdPlacement,
    private val activity: PaintingTaskActivity,
    private val fromCard: Boolean,
    private val count: Int
) : AdManager.AdCallback() {
    private var shown = false

    override fun onLoaded(ad: Any?) {
        if (shown || activity.isFinishing) return
        shown = true
        if (placement.show(activity, this)) Analytics.logAdShow(if (fromCard) "props" else "reward")
    }

    override fun onLoadFailed(message: String?) {
        Toast.makeText(activity, "No video available now", Toast.LENGTH_SHORT).show()
    }

    override fun onRewarded(code: Int, message: String?) {
        activity.handler.post(HintRewardRunnable(count, activity, fromCard))
    }

    override fun onDismissed() {
        activity.startDoubleHintsCountDown()
    }
}
