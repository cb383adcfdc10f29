/*
 * Reacts to the end of the gift Lottie animation by hiding it and revealing the painting and the
 * light view found under the dialog's root; the other animator callbacks do nothing.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.paint.color.by.number.coloring.pages.pixel.art.R

class GiftAnimationListener(
    private val giftAnimation: LottieAnimationView,
    private val paintingImage: ShapeableImageView?,
    private val owner: BonusRewardDialogFragment,
    private val loadingView: View?,
    private val rootView: View,
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        giftAnimation.setVisibility(View.GONE)

        paintingImage?.setVisibility(View.VISIBLE)

        // The loading view appears only while the owning fragment's claimed flag is still false,
        // so a claim completed before the animation ends skips it.
        if (!owner.claimed) {
            loadingView?.setVisibility(View.VISIBLE)
        }

        rootView.findViewById<View>(R.id.lav_light)?.setVisibility(View.VISIBLE)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
