package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import com.norsalix.art.activity.fragment.DailyBadgeFragment
import com.norsalix.art.activity.fragment.LongPressGuideDialogFragment
import com.norsalix.art.activity.fragment.PrincessEventGuideDialogFragment
import com.norsalix.art.model.PrincessEventInfo
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * Index-dispatch runnable and click listener of several screens (the kind picks the job):
 * 3 = the long-press guide's close button; 7 = the princess event video offer's button, which shows the
 * video and, watched to its end, adds its hearts and closes the offer; 5 = the daily badge tab's rules button, which
 * shows the rules with their close button.
 */
class EventRunnable(private val target: Any, private val kind: Int) : Runnable, View.OnClickListener {
    override fun run() {
        when (kind) {
            3 -> {
                val dialog = target as LongPressGuideDialogFragment
                Analytics.logEvent("LongPress_GuideWindow_Close_onClick")
                dialog.dismissAllowingStateLoss()
            }
            7 -> {
                val dialog = target as PrincessEventGuideDialogFragment
                val activity = dialog.activity ?: return
                if (!dialog.videoController.isLoaded()) {
                    Toast.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                    dialog.videoController.load(activity, null)
                    return
                }
                dialog.videoController.show(activity, object : AdManager.AdCallback() {
                    private var rewarded = false

                    override fun onRewarded(code: Int, message: String?) {
                        rewarded = true
                    }

                    override fun onDismissed() {
                        if (!rewarded) return
                        PrincessEventInfo.princessEventInfo.addHearts(PrincessEventInfo.HEARTS_PER_REWARD)
                        dialog.dismissAllowingStateLoss()
                        dialog.listener?.onDismiss()
                    }
                })
            }
            5 -> {
                val fragment = target as DailyBadgeFragment
                fragment.binding.ruleView.visibility = View.VISIBLE
                fragment.binding.cancelRuleIv.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View) = run()
}
