package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** A long press on the hint button tells how many hints are left. */
class HintLongClickListener(private val activity: PaintingTaskActivity) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val text = if (activity.hasUnlimitedHints) "\u221e" else activity.hintRewardCount.toString()
        activity.createHintPopup(false).show(text)
        return true
    }
}
