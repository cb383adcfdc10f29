/*
 * Builds a two-button break dialog from the "rewardCount" argument. Watch passes that count to
 * onRewardListener's onReward, and No, thanks calls its onClose.
 */
package com.norsalix.art.activity.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** At the double-hints threshold: a break, with a video that gives "rewardCount" hints. */
class RewardBreakDialogFragment : DialogFragment() {

    interface OnRewardListener {
        fun onReward(count: Int)
        fun onClose()
    }

    /**
     * This is a plain field, so a dialog that the system re-creates has no listener, and both
     * buttons then only close it.
     */
    var onRewardListener: OnRewardListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no bundle or no such key the count is 0, and the message then reads 0 hints.
        val count = arguments?.getInt("rewardCount") ?: 0
        return AlertDialog.Builder(requireContext())
            .setTitle("Take a break")
            .setMessage("Watch a video and get $count hints.")
            .setPositiveButton("Watch") { _, _ -> onRewardListener?.onReward(count) }
            .setNegativeButton("No, thanks") { _, _ -> onRewardListener?.onClose() }
            .create()
    }
}
