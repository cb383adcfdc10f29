package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** After each wobble, waits a second and wobbles again unless the shake was cancelled. */
class GiftShakeEndListener(private val shake: GiftShakeAnimation) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        shake.giftView?.rotation = 0f
        if (!shake.isCancelled) shake.handler.postDelayed(shake.shakeRunnable, 1000L)
    }
}
