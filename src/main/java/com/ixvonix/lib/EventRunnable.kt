package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.fragment.LongPressGuideDialogFragment

/**
 * Index-dispatch runnable and click listener of several screens (the kind picks the job):
 * 3 = the long-press guide's close button.
 */
class EventRunnable(private val target: Any, private val kind: Int) : Runnable, View.OnClickListener {
    override fun run() {
        when (kind) {
            3 -> {
                val dialog = target as LongPressGuideDialogFragment
                Analytics.logEvent("LongPress_GuideWindow_Close_onClick")
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun onClick(view: View) = run()
}
