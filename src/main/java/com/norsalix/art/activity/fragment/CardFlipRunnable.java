/*
 * Spins the cover container half a turn about its Y axis over one second and hands the end of the
 * spin to CardFlipAnimatorListener. At the midpoint it has CoverHideRunnable swap the placeholder
 * for the loaded cover. LuckyFlopDialogFragment posts it one second after the scale-in starts.
 */
package com.norsalix.art.activity.fragment;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norsalix.art.model.PaintingTaskBrief;

public final class CardFlipRunnable implements Runnable {
    public final ConstraintLayout layout;

    public final LuckyFlopDialogFragment fragment;

    public final boolean isRewardTask;

    public final PaintingTaskBrief brief;

    @Override
    public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, View.ROTATION_Y, new float[]{0.0F, 180.0F});
        animator.setDuration(1000L);
        animator.start();
        // Added after start(). It still gets onAnimationEnd because the spin finishes on later
        // frames; only the start callback is missed, and that one is empty.
        animator.addListener(new CardFlipAnimatorListener(this.fragment, this.isRewardTask, this.brief));
        // getDuration()/2 is 500 ms. Under the default accelerate-decelerate curve that is about
        // 90°, when the card is edge-on and the swap is hardly visible.
        View view = this.layout;
        // swap the cover halfway through the flip
        view.postDelayed(new CoverHideRunnable(this.fragment), animator.getDuration() / 2);
    }

    public CardFlipRunnable(ConstraintLayout layout, LuckyFlopDialogFragment fragment, boolean isRewardTask,
            PaintingTaskBrief brief) {
        this.layout = layout;
        this.fragment = fragment;
        this.isRewardTask = isRewardTask;
        this.brief = brief;
    }
}
