package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** After the pulse, starts the gift's exit, unless interrupted. */
class DoubleHintsScaleEndListener(private val animation: DoubleHintsAnimation, private val next: ValueAnimator) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (animation.isInterrupted) animation.finish() else next.start()
    }
}
