package com.ixvonix.lib

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/** Flies the double-hints gift from the progress bar's gift to the centre, fading in. */
class DoubleHintsEnterUpdateListener(
    private val animation: DoubleHintsAnimation,
    private val startX: Ref.FloatRef,
    private val startY: Ref.FloatRef,
    private val endX: Ref.FloatRef,
    private val endY: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val target = animation.openGiftView
        FlyAnimation.update(target, animation.giftView, animation.clContainer, animator.animatedFraction, startX, startY, endX, endY)
        target?.alpha = animator.animatedValue as Float
    }
}
