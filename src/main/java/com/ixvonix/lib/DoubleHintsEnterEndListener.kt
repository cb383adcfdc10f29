package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** After the gift's entry, starts its pulse, unless interrupted. */
class DoubleHintsEnterEndListener(private val animation: DoubleHintsAnimation, private val next: ValueAnimator) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (animation.isInterrupted) animation.finish() else next.start()
    }
}
