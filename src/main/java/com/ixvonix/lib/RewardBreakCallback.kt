package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.RewardBreakDialogFragment

/** The break reward dialog's answer: watch the video for the hints, or pass. */
class RewardBreakCallback(private val activity: PaintingTaskActivity) : RewardBreakDialogFragment.OnRewardListener {
    override fun onReward(count: Int) {
        activity.rewardBreakDialog = null
        activity.showRewardedAd(count)
    }

    override fun onClose() {
        activity.rewardBreakDialog = null
        activity.startDoubleHintsCountDown()
    }
}
