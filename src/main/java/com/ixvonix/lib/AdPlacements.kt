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

    /** A new slot each time: each picture window owns its slots and destroys them when it closes. */
    @JvmStatic
    val interstitial: AdPlacement
        get() = AdPlacement("interstitial_detail", false)

    /** A new slot each time: each picture window owns its slots and destroys them when it closes. */
    @JvmStatic
    val reward: AdPlacement
        get() = AdPlacement("rewarded_detail", true)

    /** A new slot each time: each picture window owns its slots and destroys them when it closes. */
    @JvmStatic
    val nativeAd: AdPlacement
        get() = AdPlacement("native_detail", false)

    @JvmField
    val unlockColor: Lazy<AdPlacement> = lazy { AdPlacement("rewarded_unlock_color", true) }

    @JvmField
    val exitInterstitial: Lazy<AdPlacement> = lazy { AdPlacement("interstitial_exit", false) }

    @JvmField
    val finishExitInterstitial: Lazy<AdPlacement> = lazy { AdPlacement("interstitial_finish_exit", false) }

    @JvmField
    val taskFinishedInterstitial: Lazy<AdPlacement> = lazy { AdPlacement("interstitial_task_finished", false) }
}
