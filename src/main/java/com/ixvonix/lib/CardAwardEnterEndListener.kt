package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** After the card's entry, starts its turn, unless interrupted. */
class CardAwardEnterEndListener(private val award: CardAwardAnimation, private val next: ValueAnimator) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (award.isInterrupted) award.finish() else next.start()
    }
}
