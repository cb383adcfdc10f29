package com.ixvonix.lib

import android.animation.ValueAnimator

/** The gift's pulse (kind 6): scales the gift and the hint picture behind it. */
class DoubleHintsScaleUpdateListener(private val animation: DoubleHintsAnimation, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        for (view in listOf(animation.openGiftView, animation.hintTipsView)) {
            view?.scaleX = scale
            view?.scaleY = scale
        }
    }
}
