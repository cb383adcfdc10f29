package com.ixvonix.lib

/**
 * The ad locations of each placement, in the order they are tried. A placement's setting is
 * "network:unit" entries separated by commas.
 */
object AdLocationRegistry {

    private val placements = mapOf(
        "ad_location_unlock" to "admob:unlock_admob,applovin:unlock_max",
        "ad_location_continue" to "admob:continue_admob",
        "ad_location_finish" to "admob:finish_admob,applovin:finish_max",
    )

    @JvmStatic
    fun forPlacement(key: String): List<AdLocation> =
        placements[key].orEmpty().split(',').filter { it.contains(':') }.map {
            AdLocation(it.substringAfter(':'), it.substringBefore(':'))
        }
}
