/*
 * Once the animation it listens to ends, animates the view back to scale 1 over 300 ms; it first
 * clears itself from the animator, because view.animate() reuses that animator and the restore
 * animation would otherwise trigger it again.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

class ScaleRestoreListener(
    private val animator: ViewPropertyAnimator,
    private val view: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animator.setListener(null)
        view.animate().scaleX(1f).scaleY(1f).duration = 300L
    }
}
