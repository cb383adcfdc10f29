/*
 * Acts as a callable that shows the swim fragment's rewarded unlock ad when it is loaded and
 * closes the unlock dialog. If the ad is not loaded, it only shows a failure toast.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.UnlockAdCallback
import android.widget.Toast
import com.paint.color.by.number.coloring.pages.pixel.art.R

class UnlockRewardAction(
    private val fragment: SwimEventFragment,
    private val dialog: UnlockDialogFragment,
    private val activity: FragmentActivity
) : () -> Unit {
    override operator fun invoke() {
        // Shows the ad on the fragment's current activity and is skipped if the fragment is
        // detached. The dialog is dismissed either way. When the ad is not loaded, the toast uses
        // the constructor's activity and the dialog stays open.
        if (fragment.rewardedAd.isLoaded()) {
            val activity = fragment.getActivity()
            if (activity != null) {
                fragment.rewardedAd.show(
                    activity,
                    UnlockAdCallback(fragment)
                )
            }
            dialog.dismissAllowingStateLoss()
        } else {
            Toast.makeText(
                activity,
                R.string.toast_message_unlock_fail,
                0
            ).show()
        }
    }
}
