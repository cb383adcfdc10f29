/*
 * Hides a view when an animation ends by setting it to GONE. The start and repeat callbacks do
 * nothing, so the view stays visible for the whole animation.
 */
package com.ixvonix.lib;

import android.view.View;
import android.view.animation.Animation;

import org.jetbrains.annotations.Nullable;

public final class AnimationHideListener implements Animation.AnimationListener {
    public AnimationHideListener(View view) {
        this.view = view;
    }

    public final View view;

    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {
    }

    @Override
    public void onAnimationEnd(@Nullable Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(@Nullable Animation animation) {
    }
}
