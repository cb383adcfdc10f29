package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.PaintingApplication

/**
 * One ad slot of a screen (a rewarded video or an interstitial) on its ad unit: loads its ad,
 * shows it and reports to the callback. isForeground follows the screen's resume and pause; an
 * interstitial is not shown to a premium user.
 */
class AdPlacement(val adUnit: String, val rewarded: Boolean) {

    @JvmField
    var isForeground = true
    private var destroyed = false

    fun load(activity: Activity, callback: AdManager.AdCallback?) {
        if (destroyed) return
        AdManager.instance.load(adUnit, callback)
    }

    fun isLoaded(): Boolean = !destroyed && AdManager.instance.isLoaded(adUnit)

    /** checkPremium: refuse an interstitial when the user is premium. */
    fun canShow(checkPremium: Boolean): Boolean =
        !destroyed && (rewarded || !checkPremium || !BillingViewModel.isPremium(PaintingApplication.context))

    fun show(activity: Activity, callback: AdManager.AdCallback?): Boolean {
        if (destroyed || !isForeground) {
            callback?.onShowFailed(0, "screen not in the foreground")
            return false
        }
        return AdManager.instance.show(activity, adUnit, callback, rewarded)
    }

    fun destroy() {
        destroyed = true
    }
}
