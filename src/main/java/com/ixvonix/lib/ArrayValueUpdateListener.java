/*
 * Writes each frame's animated float into the owner's values array at a fixed index, then calls
 * onValueUpdated, so one AnimatedValues can be driven by several animators with one slot each.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class ArrayValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedValues owner;

    public final int index;

    public ArrayValueUpdateListener(AnimatedValues animatedValues, int i) {
        this.owner = animatedValues;
        this.index = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.index;
        AnimatedValues animatedValues = this.owner;
        Object animatedValue = valueAnimator.getAnimatedValue();
        animatedValues.values[i] = ((Float) animatedValue).floatValue();
        animatedValues.onValueUpdated();
    }
}
