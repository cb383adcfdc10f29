package com.norsalix.art.activity

import android.view.View
import com.norsalix.art.view.PaintingTaskView

/** Shows the reset-zoom button while the canvas is zoomed in. */
class TaskViewStateListener(private val activity: PaintingTaskActivity) : PaintingTaskView.StateListener {

    override fun onScaleChanged(scale: Float) {
        activity.ivResetScale.visibility = if (scale > 1f) View.VISIBLE else View.GONE
    }
}
