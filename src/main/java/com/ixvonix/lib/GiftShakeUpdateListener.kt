package com.ixvonix.lib

import android.animation.ValueAnimator

/** Turns a shake animator's value into the gift's rotation (kind 6: the painting screen's gift). */
class GiftShakeUpdateListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            6 -> (target as GiftShakeAnimation).giftView?.rotation = animation.animatedValue as Float
        }
    }
}
