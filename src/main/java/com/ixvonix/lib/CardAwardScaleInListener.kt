package com.ixvonix.lib

import android.animation.ValueAnimator
import android.app.Activity
import android.view.animation.Animation

/** The scale-in flavour of the card award: after the card grows in, its exit starts. */
class CardAwardScaleInListener(
    private val activity: Activity,
    private val award: CardAwardAnimation,
    private val exitAnimator: ValueAnimator
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        if (activity.isFinishing || award.isInterrupted) award.finish() else exitAnimator.start()
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
