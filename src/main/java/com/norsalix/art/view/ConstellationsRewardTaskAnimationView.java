package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsalix.art.model.Constellation;
import com.norsalix.art.model.PaintingTaskBrief;

/** The overlay an event shows over a picture it has just rewarded; the screens show and hide it. */
public final class ConstellationsRewardTaskAnimationView extends FrameLayout {
    public ConstellationsRewardTaskAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    private Constellation constellation;
    @Nullable
    private PaintingTaskBrief taskBrief;

    @Nullable
    public Constellation getConstellation() {
        return constellation;
    }

    public void setConstellation(@Nullable Constellation constellation) {
        this.constellation = constellation;
    }

    @Nullable
    public PaintingTaskBrief getTaskBrief() {
        return taskBrief;
    }

    public void setTask(@Nullable PaintingTaskBrief brief) {
        taskBrief = brief;
    }

    /** A tap on the overlay. */
    public void setListener(@Nullable Runnable listener) {
        setOnClickListener(listener == null ? null : v -> listener.run());
    }

    /** Shows the overlay over the screen until the screen hides it. */
    public void play() {
        setVisibility(VISIBLE);
        bringToFront();
    }
}
