/*
 * On each frame, passes the card image, the container, the card-award view, the animator's
 * fraction and the four coordinate holders to FlyAnimation.update, then sets the image's alpha to
 * the animator's value.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/** Flies the card award from the centre to its offer, fading out. */
class CardAwardExitUpdateListener(
    private val animation: CardAwardAnimation,
    private val startX: Ref.FloatRef,
    private val startY: Ref.FloatRef,
    private val endX: Ref.FloatRef,
    private val endY: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val target = animation.ivBg
        FlyAnimation.update(target, animation.clContainer, animation.clCardAward, animator.animatedFraction, startX, startY, endX, endY)
        // The cast needs a float animator; any other value type throws here.
        target?.alpha = animator.animatedValue as Float
    }
}
