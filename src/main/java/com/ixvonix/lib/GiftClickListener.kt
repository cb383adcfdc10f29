package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.fragment.LongPressGuideDialogFragment

/** Index-dispatch click listener of several screens (the kind picks the job): 3 = the long-press guide's "got it". */
class GiftClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val dialog = target as LongPressGuideDialogFragment
                Analytics.logEvent("LongPress_GuideWindow_GotIt_onClick")
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
