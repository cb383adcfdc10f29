/*
 * Feeds each frame of a float ValueAnimator into one slot of a ScaleBarIndicator's scales array,
 * then asks the indicator to refresh so the bar at that index redraws at its new scale.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScaleBarIndicator indicator;
    public final int index;

    public BarUpdateListener(ScaleBarIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.indicator.scales[this.index] = (Float) animation.getAnimatedValue();
        this.indicator.refresh();
    }
}
