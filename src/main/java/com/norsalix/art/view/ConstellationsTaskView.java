/*
 * Shows a picture preview under a translucent dark layer whose visibility is the lock state.
 * setTaskBrief loads the preview through Glide, setLock shows or hides the layer, and isLocked
 * reads it back.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.PaintingTaskBrief;

/** A constellation's picture in the constellations event: its preview, under a lock until redeemed. */
public class ConstellationsTaskView extends FrameLayout {
    private final ImageView preview;
    private final View lock;
    @Nullable
    private PaintingTaskBrief taskBrief;

    public ConstellationsTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lock = new View(context);
        lock.setBackgroundColor(Color.parseColor("#B0263238"));
        // The lock layer is added after the preview, so it draws over it.
        addView(lock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public PaintingTaskBrief getTaskBrief() {
        return taskBrief;
    }

    public void setTaskBrief(@Nullable PaintingTaskBrief brief) {
        taskBrief = brief;
        // A null brief clears the stored brief but leaves the last loaded image on screen.
        if (brief != null) {
            Glide.with(this).load(brief.getPreview()).into(preview);
        }
    }

    public boolean isLocked() {
        // The layer is visible when created, so a new view reports locked until setLock(false).
        return lock.getVisibility() == VISIBLE;
    }

    public void setLock(boolean locked) {
        lock.setVisibility(locked ? VISIBLE : GONE);
    }
}
