/*
 * Starts loading the painting screen's two finish-time ad slots early, skipping a slot that is
 * already loaded or not allowed to show.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** Kind 7: loads the painting screen's finish ads ahead of time. */
class AdPreloadRunnable(private val activity: PaintingTaskActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        if (activity.taskFinishedAd.canShow(false) && !activity.taskFinishedAd.isLoaded()) {
            activity.taskFinishedAd.load(activity, null)
        }
        // canShow(true) skips this interstitial for a premium user, while the task-finished slot
        // above ignores premium.
        if (activity.finishExitAd.canShow(true) && !activity.finishExitAd.isLoaded()) {
            activity.finishExitAd.load(activity, null)
        }
    }
}
