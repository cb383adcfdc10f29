package com.ixvonix.lib

import android.content.Context

/**
 * Whether unlocking a picture of a kind ("ad_special_card", "ad_unlock_anim", "ad_unlock_inter")
 * asks for an ad. After an ad of a kind is watched, that kind's next unlocks are free for the
 * kind's grace period (none by default), counted from the watch.
 */
object UnlockAdTracker {

    private val gracePeriodMillis = mapOf<String, Long>()
    private val lastWatched = HashMap<String, Long>()

    /** True when this unlock asks for an ad; defaultValue is the answer outside a grace period. */
    @JvmStatic
    fun shouldShowAd(context: Context, key: String, defaultValue: Boolean): Boolean {
        val watched = lastWatched[key] ?: return defaultValue
        val grace = gracePeriodMillis[key] ?: 0L
        return if (System.currentTimeMillis() - watched < grace) false else defaultValue
    }

    @JvmStatic
    fun onAdWatched(key: String) {
        lastWatched[key] = System.currentTimeMillis()
    }
}
