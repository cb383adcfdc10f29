/*
 * Plays a bundled Lottie animation once inside a fixed 290 dp square. Playback starts when the
 * view is attached to a window and is cancelled when it is detached, so it plays again each time
 * the view is re-attached. The view consumes every touch that reaches it, so taps do not fall
 * through to views underneath.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.DensityUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class AchievementFinishAnimationView extends LottieAnimationView {

    public AchievementFinishAnimationView(@NotNull Context context,
                                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementFinishAnimationView(@NotNull Context context,
                                          @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");

        setRepeatCount(0);
        setRepeatMode(1);
        // Turning off composition caching means each new instance parses the JSON asset again
        // instead of sharing a cached copy.
        setCacheComposition(false);
        setAnimation("achievement_finish_animation.json");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        playAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec is overridden, so the view is always 290 dp square whatever
        // its layout parameters ask for.
        setMeasuredDimension(
                (int) DensityUtils.dpToPx(290),
                (int) DensityUtils.dpToPx(290)
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.viewOnTouch("bolts", this, me);
        return super.dispatchTouchEvent(me);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(@Nullable MotionEvent event) {
        // Returning true consumes the whole gesture, even though the view has no click handling of
        // its own.
        return true;
    }
}
