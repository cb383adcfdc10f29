package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import com.ixvonix.standin.AdNetwork
import com.norsalix.art.ad.AutoCloseFullScreenAdActivity
import com.norsalix.art.ad.FbFullScreenAdActivity
import com.norsalix.art.ad.FullScreenAdActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad core: loads ads per ad unit from the ad networks (the stand-in in stubs/), shows a loaded
 * ad as a full-screen placeholder screen and reports load, show, reward and close to the caller's
 * callback and to every registered listener.
 */
class AdManager private constructor() {

    /** Told of every ad's events, whoever loaded or showed it. */
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    private val loadedAds = HashMap<String, String>()
    private val pendingLoads = HashMap<String, MutableList<AdCallback?>>()
    private val shownAds = HashMap<String, ShownAd>()

    private class ShownAd(val callback: AdCallback?, val rewarded: Boolean) {
        var rewardReported = false
    }

    /** Loads the unit's ad unless one is loaded or loading; force drops a loaded one first. */
    fun preload(context: Context?, adUnit: String, force: Boolean) {
        if (force) loadedAds.remove(adUnit)
        load(adUnit, null)
    }

    /** Loads one ad for the unit; the callback hears onLoaded or onLoadFailed. */
    fun load(adUnit: String, callback: AdCallback?) {
        val loaded = loadedAds[adUnit]
        if (loaded != null) {
            callback?.onLoaded(loaded)
            return
        }
        val waiting = pendingLoads[adUnit]
        if (waiting != null) {
            waiting.add(callback)
            return
        }
        pendingLoads[adUnit] = mutableListOf(callback)
        AdNetwork.request(adUnit, object : AdNetwork.FillCallback {
            override fun onFilled(adId: String) {
                loadedAds[adUnit] = adId
                pendingLoads.remove(adUnit)?.forEach { it?.onLoaded(adId) }
                listeners.forEach { it.onAdLoaded(adId) }
            }

            override fun onFailed(message: String) {
                pendingLoads.remove(adUnit)?.forEach { it?.onLoadFailed(message) }
                listeners.forEach { it.onAdLoadFailed(message) }
            }
        })
    }

    fun isLoaded(adUnit: String): Boolean = loadedAds.containsKey(adUnit)

    /** Takes the unit's loaded ad to show it inline (a native ad); null when none is loaded. */
    fun takeLoaded(adUnit: String): String? = loadedAds.remove(adUnit)

    /**
     * Shows the unit's loaded ad on its placeholder screen: a rewarded ad on the one whose close
     * button ends the watch, an interstitial on the one that closes itself after its countdown, an
     * ad of the "fb" network on the Facebook host. Returns false, after onShowFailed, when none is
     * loaded.
     */
    fun show(activity: Activity, adUnit: String, callback: AdCallback?, rewarded: Boolean): Boolean {
        val adId = loadedAds.remove(adUnit)
        if (adId == null) {
            callback?.onShowFailed(0, "ad not loaded")
            return false
        }
        shownAds[adId] = ShownAd(callback, rewarded)
        val intent = when {
            adUnit.startsWith("fb_") -> FbFullScreenAdActivity.newIntent(activity, adId)
            rewarded -> FullScreenAdActivity.newIntent(activity, adId)
            else -> FullScreenAdActivity.newIntent(activity, adId)
                .setClass(activity, AutoCloseFullScreenAdActivity::class.java)
        }
        activity.startActivity(intent)
        return true
    }

    /** The placeholder screen of this ad is showing. */
    fun onAdShown(adId: String?) {
        shownAds[adId]?.callback?.onShown()
        listeners.forEach { it.onAdShown() }
    }

    /** This ad was watched to its end: a rewarded ad grants its reward, once. */
    fun onAdCompleted(adId: String?) {
        val shown = shownAds[adId] ?: return
        if (!shown.rewarded || shown.rewardReported) return
        shown.rewardReported = true
        shown.callback?.onRewarded(1, "reward")
        listeners.forEach { it.onRewarded(1, "reward") }
    }

    /** The ad's screen is gone; reports the close once. */
    fun closeAd(context: Context?, adId: String?, showNext: Boolean) {
        val shown = shownAds.remove(adId) ?: return
        shown.callback?.onDismissed()
        listeners.forEach { it.onAdClosed() }
    }

    /** Load and show callback of one ad; override what you need. */
    abstract class AdCallback {
        open fun onLoaded(ad: Any?) {}
        open fun onLoadFailed(message: String?) {}
        open fun onShown() {}
        open fun onShowFailed(code: Int, message: String?) {}
        open fun onRewarded(code: Int, message: String?) {}
        open fun onDismissed() {}
    }

    /** Listener of the ads shown for a placement key or location list. */
    interface Listener {
        fun onAdLoaded(ad: Any?) {}
        fun onAdLoadFailed(message: String?) {}
        fun onAdShown() {}
        fun onRewarded(code: Int, message: String?) {}
        fun onAdClosed() {}
    }

    /** Hands an ad's events on to a Listener. */
    class ListenerCallback(private val listener: Listener?) : AdCallback() {
        override fun onLoaded(ad: Any?) { listener?.onAdLoaded(ad) }
        override fun onLoadFailed(message: String?) { listener?.onAdLoadFailed(message) }
        override fun onShown() { listener?.onAdShown() }
        override fun onShowFailed(code: Int, message: String?) { listener?.onAdClosed() }
        override fun onRewarded(code: Int, message: String?) { listener?.onRewarded(code, message) }
        override fun onDismissed() { listener?.onAdClosed() }
    }

    companion object {
        @JvmStatic
        val instance = AdManager()
    }
}
