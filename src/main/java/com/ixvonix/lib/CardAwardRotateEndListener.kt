package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** After the card's turn, starts its exit, unless interrupted. */
class CardAwardRotateEndListener(private val award: CardAwardAnimation, private val next: ValueAnimator) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (award.isInterrupted) award.finish() else next.start()
    }
}
