package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.fragment.DailyBadgeFragment
import com.norsalix.art.activity.fragment.LongPressGuideDialogFragment
import com.norsalix.art.activity.fragment.PaintingPreviewDialogFragment
import com.norsalix.art.activity.fragment.UnlockRewardDialog
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * Index-dispatch click listener of several screens (the kind picks the job): 3 = the long-press guide's "got it";
 * 13 = the unlock dialog's diamond button (spends the unlock's diamonds, refused when short); 1 = the long-press
 * preview's "color it" (opens the previewed picture through its list); 7 = the daily badge tab's rules close button.
 */
class GiftClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val dialog = target as LongPressGuideDialogFragment
                Analytics.logEvent("LongPress_GuideWindow_GotIt_onClick")
                dialog.dismissAllowingStateLoss()
            }
            13 -> {
                val dialog = target as UnlockRewardDialog
                val activity = dialog.activity ?: return
                dialog.trackClick("diamond")
                if (ViewModelProvider(activity).get(DiamondViewModel::class.java).consume(DiamondCosts.unlockCost)) {
                    dialog.progressAnimator.start()
                } else {
                    Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                }
            }
            1 -> {
                val preview = target as PaintingPreviewDialogFragment
                val task = preview.task ?: return
                PaintingPreviewDialogFragment.sInstance = null
                preview.dismissAllowingStateLoss()
                preview.callback?.onTaskClick(preview.position, task)
            }
            7 -> {
                val fragment = target as DailyBadgeFragment
                fragment.binding.ruleView.visibility = View.GONE
                fragment.binding.cancelRuleIv.visibility = View.GONE
            }
        }
    }
}
