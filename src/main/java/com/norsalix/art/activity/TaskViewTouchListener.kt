package com.norsalix.art.activity

import android.view.View
import com.ixvonix.lib.PaintSection
import com.norsalix.art.view.PaintingTaskView

/**
 * The canvas's taps: a tap on an unfilled region of the active colour group fills it; a region of
 * another group (or no group chosen) fills nothing.
 */
class TaskViewTouchListener(private val activity: PaintingTaskActivity) : PaintingTaskView.TouchListener {

    override fun onSectionTap(section: PaintSection?) {
        val task = activity.paintingTask ?: return
        val controller = activity.paintingController ?: return
        if (section == null || section.isExecuted || activity.isLoadingVisible() || activity.isBucketAutoPainting) {
            return
        }
        if (section.groupId != task.activatedGroup) {
            return
        }
        controller.fillSection(section, activity.sectionFillCallback, true)
    }

    override fun onTouchDown() {
        activity.hintGuideView?.visibility = View.GONE
        activity.cancelDoubleHintsCountDown()
        activity.startDoubleHintsCountDown()
    }
}
