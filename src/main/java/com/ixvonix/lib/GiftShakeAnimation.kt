package com.ixvonix.lib

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View

/** The hint gift's wobble near the double-hints threshold; it repeats every second until cancelled. */
class GiftShakeAnimation {
    var giftView: View? = null
    lateinit var animator: ValueAnimator
    var isCancelled: Boolean = false
    val handler: Handler = Handler(Looper.getMainLooper())
    val shakeRunnable: Runnable = Runnable {
        if (!isCancelled && this::animator.isInitialized) animator.start()
    }
}
