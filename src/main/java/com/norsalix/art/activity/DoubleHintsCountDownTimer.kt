package com.norsalix.art.activity

import android.os.CountDownTimer

/**
 * Counts down to the next double-hints offer (60 s). Then the offer shows when the rewarded ad is
 * loaded, or waits for it (pendingDoubleHints, picked up on the next start).
 */
class DoubleHintsCountDownTimer(private val activity: PaintingTaskActivity) : CountDownTimer(60000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if (!activity.isStarted || activity.hasUnlimitedHints) {
            return
        }
        if (activity.isRewardedAdLoaded()) {
            activity.showDoubleHintsAnimation(false)
        } else {
            activity.pendingDoubleHints = true
            activity.loadRewardedAd()
            activity.rewardedAdWaitTimer.start()
        }
    }
}
