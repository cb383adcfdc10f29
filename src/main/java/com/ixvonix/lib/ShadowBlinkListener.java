package com.ixvonix.lib;

import android.view.animation.Animation;

/**
 * The rare card's border blink: the animation itself does the work (it ends fully opaque), so
 * nothing is left to do at its start, repeats or end.
 */
public final class ShadowBlinkListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
