/*
 * Sends a tap on a painting-screen control to the activity, choosing the action by the kind fixed
 * at construction; any kind other than 0, 1 or 2 does nothing.
 */
package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.OrientationSettingsDialog

/** Painting screen: 0 = the bucket gauge (paint with a full bucket); 1 = reset zoom; 2 = settings. */
class ControlClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Starts only with some bucket progress and no auto paint already running, so repeat
            // taps during a run are ignored.
            0 -> if (activity.bucketInfo.progress > 0f && !activity.isBucketAutoPainting) activity.startAutoPaint()
            1 -> activity.taskView.resetScale()
            2 -> {
                val dialog = OrientationSettingsDialog()
                dialog.onSettingsChangedListener = activity.settingsListener
                dialog.show(activity.supportFragmentManager, "settings_dialog")
            }
        }
    }
}
