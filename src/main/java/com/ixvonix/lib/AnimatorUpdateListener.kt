package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.CoinBonusActivity

/** 1: the coin bonus's "+N" notice shrinks and rises away as the animator runs from 0 to 1. */
class AnimatorUpdateListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 1) {
            val view = (target as CoinBonusActivity).tvTotalCoinRewardNotifyView
            val value = animation.animatedValue as Float
            view.scaleX = 1f - value
            view.scaleY = 1f - value
            view.translationY = -value * view.height
        }
    }
}
