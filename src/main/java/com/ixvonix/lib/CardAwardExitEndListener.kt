package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The card reached its offer: the animation ends and the offer shows. */
class CardAwardExitEndListener(private val award: CardAwardAnimation) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        award.ivBg?.translationX = 0f
        award.ivBg?.translationY = 0f
        award.ivBg?.alpha = 1f
        award.finish()
    }
}
