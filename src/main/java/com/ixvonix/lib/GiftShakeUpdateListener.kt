package com.ixvonix.lib

import android.animation.ValueAnimator

/** Turns a shake animator's value into the gift's rotation (kind 6: the painting screen's gift, 2: the reward screen's). */
class GiftShakeUpdateListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            6 -> (target as GiftShakeAnimation).giftView?.rotation = animation.animatedValue as Float
            2 -> (target as com.norsalix.art.activity.DiamondRewardFinishActivity).ivAnimationGift?.rotation =
                12f * animation.animatedValue as Float
        }
    }
}
