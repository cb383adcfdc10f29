package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** Grants [count] hints (or, from the card offer, event props) and tells the user. */
class HintRewardRunnable(private val count: Int, private val activity: PaintingTaskActivity, private val fromCard: Boolean) : Runnable {
    override fun run() {
        if (fromCard) {
            val props = PreferenceUtils.getInt(activity, 0, "prefEventsPropsCount")
            if (props != -1) PreferenceUtils.putInt("prefEventsPropsCount", props + count)
            activity.rewardNotifyView.show("+$count")
        } else {
            activity.hintRewardViewModel.addHints(count)
            activity.rewardNotifyView.show("+$count")
        }
    }
}
