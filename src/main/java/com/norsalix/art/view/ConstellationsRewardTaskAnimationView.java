package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The overlay an event shows over a picture it has just rewarded; the screens show and hide it. */
public final class ConstellationsRewardTaskAnimationView extends FrameLayout {
    public ConstellationsRewardTaskAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
