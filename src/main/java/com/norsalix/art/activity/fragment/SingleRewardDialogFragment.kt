/*
 * Builds a centred TextView in code rather than from a layout. onViewCreated uses isHintReward to
 * choose both the message and the inventory to credit, and credits it on first creation only. It
 * then posts a 2300 ms timer that closes the dialog and calls rewardCallback.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvonix.lib.AdRewardInventory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.HintInventory
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * Shows one reward ("rewardCount" hints, or ad tickets when "isHintReward" is false), credits it when
 * shown, and closes after 2.3 s, then runs [rewardCallback]; the one-reward form of [DoubleRewardDialogFragment].
 */
class SingleRewardDialogFragment : BaseDialogFragment() {
    var rewardCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        text.id = R.id.tv_reward_tip
        text.gravity = Gravity.CENTER
        text.setBackgroundResource(R.drawable.ui_placeholder_card)
        // setPadding takes pixels, so this 48 is not scaled for screen density.
        text.setPadding(48, 48, 48, 48)
        text.textSize = 20f
        return text
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent("Task_GiftDialog_show")
        val count = arguments?.getInt("rewardCount") ?: 0
        // The default is hints only when there is no bundle at all. A bundle without the key reads
        // false and pays ad tickets instead.
        val isHintReward = arguments?.getBoolean("isHintReward") ?: true
        (view as TextView).text = getString(if (isHintReward) R.string.reward_dialog_reward_hint_tip else R.string.reward_dialog_reward_ad_tip, count)
        // Credits only on first creation, so a re-created dialog shows the message again without
        // paying twice.
        if (savedInstanceState == null) {
            if (isHintReward) HintInventory.addHints(count) else AdRewardInventory.addRewards(count)
        }
        view.postDelayed({
            // If the fragment is already gone, the dismiss is skipped but rewardCallback still
            // runs.
            if (isAdded) dismissAllowingStateLoss()
            rewardCallback?.invoke()
        }, 2300)
    }
}
