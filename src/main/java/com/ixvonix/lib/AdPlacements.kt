package com.ixvonix.lib

/** The app's ad slots, each on its own ad unit. */
object AdPlacements {

    @JvmStatic
    fun rewardedVideo() = AdPlacement("rewarded_video", true)

    @JvmStatic
    fun propsRewardedVideo() = AdPlacement("rewarded_props", true)

    @JvmStatic
    fun enterInterstitial() = AdPlacement("interstitial_enter", false)

    @JvmStatic
    fun openAd() = AdPlacement("interstitial_open", false)

    @JvmStatic
    fun appOpenAd() = AdPlacement("app_open", false)

    @JvmField
    val interstitial = AdPlacement("interstitial_detail", false)

    @JvmField
    val reward = AdPlacement("rewarded_detail", true)

    @JvmField
    val nativeAd = AdPlacement("native_detail", false)

    @JvmField
    val unlockColor: Lazy<AdPlacement> = lazy { AdPlacement("rewarded_unlock_color", true) }

    @JvmField
    val exitInterstitial: Lazy<AdPlacement> = lazy { AdPlacement("interstitial_exit", false) }

    @JvmField
    val finishExitInterstitial: Lazy<AdPlacement> = lazy { AdPlacement("interstitial_finish_exit", false) }

    @JvmField
    val taskFinishedInterstitial: Lazy<AdPlacement> = lazy { AdPlacement("interstitial_task_finished", false) }
}
