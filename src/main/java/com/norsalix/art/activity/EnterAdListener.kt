package com.norsalix.art.activity

import com.ixvonix.lib.AdManager

/** The enter interstitial loaded: it shows shortly (delayedAdRunnable) unless the screen stops first. */
class EnterAdListener(private val activity: PaintingTaskActivity) : AdManager.AdCallback() {
    override fun onLoaded(ad: Any?) {
        activity.handler.postDelayed(activity.delayedAdRunnable, 500L)
    }
}
