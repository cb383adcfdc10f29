package com.ixvonix.lib

/**
 * The ad locations of each placement, in the order they are tried. A placement's setting is
 * "type:unit" entries separated by commas.
 */
object AdLocationRegistry {

    private val placements = mapOf(
        "ad_location_unlock" to "admob_rewarded_ad:unlock_admob,applovin_rewarded_ad:unlock_max",
        "ad_location_continue" to "admob_rewarded_ad:continue_admob",
        "ad_location_native_banner" to "admob_native_ad:native_banner_admob,applovin_native_ad:native_banner_max",
        "ad_location_finish" to "admob_interstitial_ad:finish_admob,applovin_rewarded_ad:finish_max",
    )

    @JvmStatic
    fun forPlacement(key: String): List<AdLocation> =
        placements[key].orEmpty().split(',').filter { it.contains(':') }.map {
            AdLocation(it.substringAfter(':'), it.substringBefore(':'))
        }
}
