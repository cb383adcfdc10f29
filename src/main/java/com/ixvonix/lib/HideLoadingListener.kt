package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** The loading cover may go now: hide it and start the hint offer countdown. */
class HideLoadingListener(private val activity: PaintingTaskActivity) : Runnable {
    override fun run() {
        activity.loadingView.visibility = View.GONE
        activity.loadingAnimation.hide()
        if (activity.isResumedState) activity.startDoubleHintsCountDown()
    }
}
