package com.ixvonix.lib

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The rewarded videos by placement key ("unlock", "continue", ...): each key has its own ad unit
 * and listener. load starts loading the key's video, isReady tells whether one is loaded, show
 * plays it on the screen that loaded it and tells the key's listener of its show, reward and close.
 */
object RewardedAdManager {

    private val listeners = HashMap<String, AdManager.Listener?>()
    private var activityRef: WeakReference<Activity>? = null

    private fun adUnit(key: String) = "rewarded_$key"

    @JvmStatic
    fun load(activity: Activity, key: String) {
        activityRef = WeakReference(activity)
        AdManager.instance.load(adUnit(key), KeyCallback(key))
    }

    /** Loads the key's next video from the screen that loaded the last one, while it is there. */
    @JvmStatic
    fun reload(key: String) {
        activityRef?.get()?.takeUnless { it.isFinishing }?.let { load(it, key) }
    }

    @JvmStatic
    fun isReady(key: String): Boolean = AdManager.instance.isLoaded(adUnit(key))

    /** The listener that hears the key's next show, reward and close. */
    @JvmStatic
    fun setListener(listener: AdManager.Listener?, key: String) {
        listeners[key] = listener
    }

    /** Shows the key's loaded video; false when none is loaded or its screen is gone. */
    @JvmStatic
    fun show(key: String): Boolean {
        val activity = activityRef?.get()
        if (activity == null || activity.isFinishing) {
            listeners[key]?.onAdClosed()
            return false
        }
        return AdManager.instance.show(activity, adUnit(key), KeyCallback(key), true)
    }

    /** Sets the key's listener and shows its video; reload loads the next one once it closes. */
    @JvmStatic
    fun show(listener: AdManager.Listener?, key: String, reload: Boolean): Boolean {
        setListener(listener, key)
        val shown = show(key)
        if (shown && reload) activityRef?.get()?.let { load(it, key) }
        return shown
    }

    /** Hands an ad's events to the listener the key has at that moment. */
    private class KeyCallback(private val key: String) : AdManager.AdCallback() {
        override fun onLoaded(ad: Any?) { listeners[key]?.onAdLoaded(ad) }
        override fun onLoadFailed(message: String?) { listeners[key]?.onAdLoadFailed(message) }
        override fun onShown() { listeners[key]?.onAdShown() }
        override fun onShowFailed(code: Int, message: String?) { listeners[key]?.onAdClosed() }
        override fun onRewarded(code: Int, message: String?) { listeners[key]?.onRewarded(code, message) }
        override fun onDismissed() { listeners[key]?.onAdClosed() }
    }
}
