package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.lifecycle.Observer
import com.norsalix.art.activity.DiamondRewardFinishActivity

/** The reward screen's gift has shaken: it stands still and opens to its full height. */
class RewardAnimatorListener(private val screen: DiamondRewardFinishActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        screen.ivAnimationGift?.rotation = 0f
        screen.ivAnimationGift?.scaleY = 1f
    }
}

/** 3: the reward screen's gift fades as its light, reward and "+N" grow to full size. */
class RewardRevealUpdateListener(private val screen: DiamondRewardFinishActivity, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        screen.ivAnimationGift?.alpha = 1f - value
        for (view in listOf(screen.ivAnimationLight, screen.ivAnimationDiamond, screen.tvDescription)) {
            view?.scaleX = value
            view?.scaleY = value
        }
    }
}

/** 2: the reward screen's light turns one full round per loop. */
class LightLoopUpdateListener(private val screen: DiamondRewardFinishActivity, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        screen.ivAnimationLight?.rotation = 360f * animation.animatedValue as Float
    }
}

/** 2: the reward screen's diamond counter shows the wallet's balance. */
class DiamondCountObserver(private val screen: DiamondRewardFinishActivity, private val kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        screen.tvDiamondCount?.text = value.toString()
    }
}

object MutableStateFactory {
    /** The daily quest's reward for a level: 5 a level, and 5 for the chest (level 0); this build's amounts. */
    @JvmStatic
    fun rewardForLevel(level: Int): Int = 5 * maxOf(1, level)
}
