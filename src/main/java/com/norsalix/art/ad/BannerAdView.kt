package com.norsalix.art.ad

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The banner ad of a screen: a native ad slot that follows the screen's lifecycle (observe it
 * with lifecycle.addObserver): it loads when the screen resumes without an ad and gives the ad up
 * when the screen is destroyed.
 */
class BannerAdView(context: Context, attrs: AttributeSet?) : NativeBannerView(context, attrs), LifecycleEventObserver {

    init {
        autoLoad = false
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> if (nativeAd == null) loadAd(context.applicationContext)
            Lifecycle.Event.ON_DESTROY -> {
                nativeAd?.destroy()
                nativeAd = null
                adContainer?.removeAllViews()
            }
            else -> Unit
        }
    }
}
