package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.PaintingTipDialogFragment

/** 15 s after the screen starts, the painting tip shows (once the picture is loaded and in front). */
class TipDialogRunnable(private val activity: PaintingTaskActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (!activity.isResumedState || activity.isLoadingVisible() || activity.paintingTask == null ||
            activity.isFinishing || activity.tipDialog != null
        ) {
            return
        }
        val dialog = PaintingTipDialogFragment()
        activity.tipDialog = dialog
        dialog.show(activity.supportFragmentManager, "painting_tip_dialog")
    }
}
