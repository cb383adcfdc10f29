package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.fragment.UnlockRewardDialog
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The "unlock_pics" purchases of [UnlockRewardDialog]: remove ads, and the weekly plan that unlocks every picture. */
private const val REMOVE_ADS_SKU = "6.99_remove_ads"

/** UnlockRewardDialog's close (0) and ad-ticket (1) buttons. A ticket unlocks the picture in place of the video. */
class DialogClickListener(private val dialog: UnlockRewardDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.trackClick("close")
                dialog.dismissAllowingStateLoss()
            }
            1 -> {
                val activity = dialog.activity ?: return
                dialog.trackClick("ticket")
                val tickets = ViewModelProvider(activity, AdTicketViewModelFactory(activity.application))
                    .get(AdTicketViewModel::class.java)
                if (tickets.consume(1)) {
                    dialog.listener?.onUnlockDone()
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}

/** UnlockRewardDialog's watch-ad button (0): the listener shows the video; and its remove-ads button (1). */
class WatchClickListener(private val dialog: UnlockRewardDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.trackClick("watch")
                val listener = dialog.listener
                if (listener != null && listener.hasAdReady()) {
                    listener.onLoadStart()
                    dialog.dismissAllowingStateLoss()
                } else {
                    Toast.makeText(view.context, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                dialog.trackClick("remove_ads")
                dialog.onSkuPurchased(PurchaseDetails(REMOVE_ADS_SKU, "inapp", false))
            }
        }
    }
}

/** UnlockRewardDialog's unlock-all button (0: the weekly plan) and remove-ads price (1). */
class PurchaseClickListener(private val dialog: UnlockRewardDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                dialog.trackClick("unlock_all")
                dialog.onSkuPurchased(PurchaseDetails(PlanType.WEEKLY.productId, PlanType.WEEKLY.productType, false))
            }
            1 -> {
                dialog.trackClick("remove_ads")
                dialog.onSkuPurchased(PurchaseDetails(REMOVE_ADS_SKU, "inapp", false))
            }
        }
    }
}

/**
 * UnlockRewardDialog's "watch" button of the hint layouts (11): the same as its watch-ad button. 22: runs the given
 * function (the search screen's refresh of its suggested words). 5: the princess event guide's close.
 */
class IapClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 11) WatchClickListener(target as UnlockRewardDialog, 0).onClick(view)
        @Suppress("UNCHECKED_CAST")
        if (kind == 22) (target as () -> Unit)()
        if (kind == 5) (target as androidx.fragment.app.DialogFragment).dismissAllowingStateLoss()
    }
}

/** The diamonds an unlock through UnlockRewardDialog costs. */
object DiamondCosts {
    @JvmField
    val unlockCost = 20
}
