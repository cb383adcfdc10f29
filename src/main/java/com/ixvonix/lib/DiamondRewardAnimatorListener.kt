package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.AchievementFinishActivity
import com.norsalix.art.activity.fragment.UnlockRewardDialog
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.FloatRef

// The achievement screens' reward animations. On the finish screen the screen closes when its
// reward animation ends.

/** Moves the "+n" label up and away as the animation runs from 0 to 1. */
private fun flyAway(label: View, fraction: Float) {
    label.translationY = -2f * label.height * fraction
    label.scaleX = 1f - fraction / 2
    label.scaleY = 1f - fraction / 2
    label.alpha = 1f - fraction
}

/**
 * The achievement list's "+n" diamonds label (the holders keep its start position); or the diamond spend of
 * UnlockRewardDialog: over the animation the "-N" cost rises and fades; at its end [isEnd] is set, which tells the
 * dialog's listener the unlock is paid.
 */
class AnimationUpdateListener private constructor(
    private val achievement: AchievementActivity?,
    private val points: Array<FloatRef>,
    private val dialog: UnlockRewardDialog?,
    private val alpha: Ref.ObjectRef<Float>?,
    private val textY: Ref.ObjectRef<Float>?,
    private val textAlpha: Ref.ObjectRef<Float>?,
    private val textVisible: Ref.ObjectRef<Boolean>?,
    private val isEnd: Ref.BooleanRef?
) : ValueAnimator.AnimatorUpdateListener {
    constructor(startX: FloatRef, startY: FloatRef, activity: AchievementActivity, endX: FloatRef, endY: FloatRef) :
        this(activity, arrayOf(startX, startY, endX, endY), null, null, null, null, null, null)

    constructor(
        alpha: Ref.ObjectRef<Float>,
        textY: Ref.ObjectRef<Float>,
        dialog: UnlockRewardDialog,
        textAlpha: Ref.ObjectRef<Float>,
        textVisible: Ref.ObjectRef<Boolean>,
        waitForAd: Ref.BooleanRef,
        isEnd: Ref.BooleanRef
    ) : this(null, emptyArray(), dialog, alpha, textY, textAlpha, textVisible, isEnd)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        if (achievement != null) {
            val label = achievement.tvDiamondRewardNotifyView
            val (startX, startY, endX, endY) = points
            startX.element = label.left.toFloat()
            startY.element = label.top.toFloat()
            endX.element = startX.element
            endY.element = startY.element - 2f * label.height
            flyAway(label, fraction)
            return
        }
        val text = dialog!!.view?.findViewById<View>(R.id.tv_consume_diamond_count)
        if (text != null) {
            if (textY!!.element == null) textY.element = text.translationY
            if (alpha!!.element == null) alpha.element = text.alpha
            text.translationY = textY.element!! - fraction * text.height
            textAlpha!!.element = alpha.element!! * (1f - fraction)
            text.alpha = textAlpha.element!!
            textVisible!!.element = fraction < 1f
        }
        if (fraction >= 1f) isEnd!!.element = true
    }
}

/** The finish screen's "+n" diamonds label. */
class DiamondRewardUpdateListener(private val activity: AchievementFinishActivity, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        flyAway(activity.tvDiamondRewardNotifyView, animation.animatedValue as Float)
    }
}

/** Hides the "+n" diamonds label at the end (and closes the finish screen). */
class DiamondRewardAnimatorListener private constructor(private val label: View, private val finish: (() -> Unit)?) :
    AnimatorListenerAdapter() {
    constructor(activity: AchievementActivity) : this(activity.tvDiamondRewardNotifyView, null)
    constructor(activity: AchievementFinishActivity) : this(activity.tvDiamondRewardNotifyView, activity::finish)

    override fun onAnimationEnd(animation: Animator) {
        label.visibility = View.GONE
        label.alpha = 1f
        finish?.invoke()
    }
}

/** Hides the hint animation at its end (and closes the finish screen). */
class HintAnimationListener private constructor(private val container: View, private val finish: (() -> Unit)?) :
    Animation.AnimationListener {
    constructor(activity: AchievementActivity) : this(activity.hintAnimation, null)
    constructor(activity: AchievementFinishActivity) : this(activity.hintAnimation, activity::finish)

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        container.visibility = View.GONE
        finish?.invoke()
    }
}

/** The finish screen's badge grows in during the first half of the animation. */
class BadgeUpdateListener(private val activity: AchievementFinishActivity, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        for (badge in listOf(activity.ivFinishBadge, activity.ivFinishLevel)) {
            badge.scaleX = 0.5f + value / 2
            badge.scaleY = 0.5f + value / 2
            badge.alpha = value
        }
    }
}

/** Leaves the badge at full size when its animation ends or is cancelled. */
class BadgeAnimatorListener(private val activity: AchievementFinishActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        for (badge in listOf(activity.ivFinishBadge, activity.ivFinishLevel)) {
            badge.scaleX = 1f
            badge.scaleY = 1f
            badge.alpha = 1f
        }
    }
}

/** The claim button's pulse. */
class ButtonScaleUpdateListener(private val activity: AchievementFinishActivity, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.tvClaimButton.scaleX = animation.animatedValue as Float
        activity.tvClaimButton.scaleY = animation.animatedValue as Float
    }
}

/** Leaves the claim button at its size when the pulse ends or is cancelled. */
class ButtonAnimatorListener(private val activity: AchievementFinishActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.tvClaimButton.scaleX = 1f
        activity.tvClaimButton.scaleY = 1f
    }
}
