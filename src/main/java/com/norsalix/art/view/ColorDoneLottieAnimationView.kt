package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Covers the colour strip for a moment when a colour group is finished (the strip doesn't scroll
 * meanwhile).
 */
class ColorDoneLottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs) {

    fun play() {
        visibility = View.VISIBLE
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 800L)
    }

    private val hideRunnable = Runnable { visibility = View.GONE }
}
