package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.fragment.ConstellationsFinishDialogFragment

/** Click listeners on an activity: 0 = the constellations event's gift, which shows the event's reward. */
class ActivityClickHandler(private val activity: FragmentActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            ConstellationsFinishDialogFragment().show(activity.supportFragmentManager, "constellations_finish")
        }
    }
}
