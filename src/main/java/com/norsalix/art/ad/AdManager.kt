package com.norsalix.art.ad

import android.app.Activity
import android.content.Context
import com.ixvonix.lib.AdLocation

/**
 * The ads shown from a list of ad locations (the networks' units of a placement): loads them,
 * tells whether one is ready and shows the first that is, reporting to the caller's listener.
 */
object AdManager {

    /** Whether the placement key's ads come as the key's rewarded video (RewardedAdManager). */
    @JvmStatic
    fun isRewardedEnabled(key: String): Boolean = true

    @JvmStatic
    fun isAvailable(context: Context, locations: List<AdLocation>): Boolean =
        locations.any { com.ixvonix.lib.AdManager.instance.isLoaded(it.adUnit) }

    @JvmStatic
    fun loadAd(activity: Activity, key: String, locations: List<AdLocation>) {
        locations.forEach { com.ixvonix.lib.AdManager.instance.preload(activity, it.adUnit, false) }
    }

    /** Shows the first ready location's ad as a rewarded ad; false when none is ready. */
    @JvmStatic
    fun showAd(activity: Activity, key: String, locations: List<AdLocation>,
               listener: com.ixvonix.lib.AdManager.Listener?): Boolean {
        val core = com.ixvonix.lib.AdManager.instance
        val location = locations.firstOrNull { core.isLoaded(it.adUnit) } ?: return false
        return core.show(activity, location.adUnit, com.ixvonix.lib.AdManager.ListenerCallback(listener), true)
    }

    /** The ad unit id of a named ad slot. */
    @JvmStatic
    fun adKey(name: String): String = name
}
