package com.ixvonix.lib

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.ScaleAnimation
import com.norsalix.art.activity.fragment.UnlockRewardDialog
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlin.jvm.internal.Ref

/** UnlockRewardDialog's ad-ticket button (15): a short pulse that shows the user holds a ticket. */
class TicketAnimRunnable(private val dialog: UnlockRewardDialog, private val kind: Int) : Runnable {
    override fun run() {
        val view = dialog.view ?: return
        val button = ViewLookup.findByName(view.context, view.resources, "cl_use_ad_ticket", "id", view) ?: return
        val pulse = ScaleAnimation(1f, 1.08f, 1f, 1.08f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 400
        pulse.repeatCount = 1
        pulse.repeatMode = ScaleAnimation.REVERSE
        button.startAnimation(pulse)
    }
}

/**
 * The diamond spend of UnlockRewardDialog: over the animation the "-N" cost rises and fades; at its
 * end [isEnd] is set, which tells the dialog's listener the unlock is paid.
 */
class AnimationUpdateListener(
    private val alpha: Ref.ObjectRef<Float>,
    private val textY: Ref.ObjectRef<Float>,
    private val dialog: UnlockRewardDialog,
    private val textAlpha: Ref.ObjectRef<Float>,
    private val textVisible: Ref.ObjectRef<Boolean>,
    private val waitForAd: Ref.BooleanRef,
    private val isEnd: Ref.BooleanRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        val text = dialog.view?.findViewById<View>(R.id.tv_consume_diamond_count)
        if (text != null) {
            if (textY.element == null) textY.element = text.translationY
            if (alpha.element == null) alpha.element = text.alpha
            text.translationY = textY.element!! - fraction * text.height
            textAlpha.element = alpha.element!! * (1f - fraction)
            text.alpha = textAlpha.element!!
            textVisible.element = fraction < 1f
        }
        if (fraction >= 1f) isEnd.element = true
    }
}
