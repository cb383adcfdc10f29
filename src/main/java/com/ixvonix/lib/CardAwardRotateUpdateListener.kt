package com.ixvonix.lib

import android.animation.ValueAnimator

/** The card's turn (kind 7): rotates the card about its vertical axis. */
class CardAwardRotateUpdateListener(private val award: CardAwardAnimation, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        award.ivBg?.rotationY = animator.animatedValue as Float
    }
}
