/*
 * Sets PrincessEventFragment.animating to true when the animator starts and to false when it ends.
 */
package com.norsalix.art.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Keeps the princess event's animating flag while its start button pulses. */
public final class StartButtonAnimatorListener extends AnimatorListenerAdapter {
    private final PrincessEventFragment fragment;

    public StartButtonAnimatorListener(PrincessEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also reached after a cancel, because Animator calls onAnimationEnd after
        // onAnimationCancel, so the flag is cleared either way.
        fragment.animating = false;
    }
}
