/*
 * Applies each frame of a ValueAnimator to a screen's view, with kind choosing the view. Only kind
 * 4 is handled, so any other kind leaves every view unchanged.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

import com.norsalix.art.activity.fragment.PrincessEventFragment;

/** Animation frames of a screen's control: 4 = the princess event's start button pulse (its scale). */
public final class AnimatorUpdateCallback implements ValueAnimator.AnimatorUpdateListener {
    private final Object owner;
    private final int kind;

    public AnimatorUpdateCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 4) {
            // The animator must run over floats or this cast fails, and the same value scales both
            // axes evenly.
            float scale = (Float) animation.getAnimatedValue();
            PrincessEventFragment fragment = (PrincessEventFragment) owner;
            // Without the button, the frame is skipped.
            if (fragment.vgStart != null) {
                fragment.vgStart.setScaleX(scale);
                fragment.vgStart.setScaleY(scale);
            }
        }
    }
}
