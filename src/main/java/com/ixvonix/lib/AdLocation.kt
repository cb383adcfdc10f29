package com.ixvonix.lib

import org.json.JSONObject

/** One place an ad can come from: an ad unit and its ad type; options are the type's settings. */
data class AdLocation(val adUnit: String, val type: String) {

    @JvmField
    var options: JSONObject? = null

    companion object {
        private val knownTypes = setOf(
            "admob_native_ad", "admob_rewarded_ad", "admob_interstitial_ad",
            "applovin_native_ad", "applovin_rewarded_ad", "fb_native_ad",
        )

        @JvmStatic
        fun isKnownType(type: String): Boolean = type in knownTypes
    }
}
