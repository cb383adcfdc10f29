package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** Kind 2: shows the loaded enter interstitial, once, while the screen is in front. */
class DelayedAdRunnable(private val activity: PaintingTaskActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (!activity.isStarted || !activity.enterAd.isLoaded() || !activity.enterAd.canShow(true)) return
        if (activity.enterAd.show(activity, null)) {
            Analytics.logAdShow("enter")
            PaintingTaskActivity.enterAdTaskId = ""
        }
    }
}
