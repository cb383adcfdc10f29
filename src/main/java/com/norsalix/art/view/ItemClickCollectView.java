package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "collected" animation that a screen places over the tile a user drags to collect: it is
 * shown and played at the touch point, then hidden and cancelled.
 */
public final class ItemClickCollectView extends LottieAnimationView {

    public ItemClickCollectView(@NotNull Context context) {
        super(context);
    }

    public ItemClickCollectView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
