/*
 * Pulses the iv_double_hints view. play clears any queued run and posts playRunnable on the main
 * looper. Each run scales the view to 1.15 over 250 ms, shrinks it back, and reposts itself one
 * second later while isStopped is false.
 */
package com.ixvonix.lib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** Draws the eye to the double-hints offer: its icon pulses every second until stopped. */
class DoubleHintsLottie {
    val handler: Handler = Handler(Looper.getMainLooper())
    var isStopped: Boolean = true
    var lottieView: LottieAnimationView? = null
    val playRunnable: Runnable = Runnable {
        val view = lottieView
        if (!isStopped && view != null) {
            view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(250L).withEndAction {
                view.animate().scaleX(1f).scaleY(1f).setDuration(250L).start()
            }.start()
            handler.postDelayed(this.playRunnable, 1000L)
        }
    }

    fun bind(activity: Activity) {
        lottieView = activity.findViewById(R.id.iv_double_hints)
    }

    fun play() {
        isStopped = false
        // Removing first keeps repeated play calls to a single loop.
        handler.removeCallbacks(playRunnable)
        handler.post(playRunnable)
    }
}
