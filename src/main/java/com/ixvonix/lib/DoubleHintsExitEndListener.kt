package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The gift reached the offer: the animation ends and the offer shows. */
class DoubleHintsExitEndListener(private val animation: DoubleHintsAnimation) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        animation.openGiftView?.translationX = 0f
        animation.openGiftView?.translationY = 0f
        animation.openGiftView?.alpha = 1f
        animation.finish()
    }
}
