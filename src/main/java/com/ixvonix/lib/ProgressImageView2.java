package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tile's progress label: below 100 it draws the painted share of the picture as a ring (which
 * the jigsaw style keeps turning through waveShiftRatio); at 100 it shows its image, the done
 * mark.
 */
public final class ProgressImageView2 extends AppCompatImageView {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private float waveShiftRatio;

    public ProgressImageView2(@NotNull Context context) {
        this(context, null);
    }

    public ProgressImageView2(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3f * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x6A, 0x4C, 0xFF));
    }

    /** The painted share, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Turns the ring, 0 to 1 for one full turn; animated by the jigsaw style. */
    public void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 100) {
            super.onDraw(canvas);
            return;
        }
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        canvas.drawArc(bounds, -90f + 360f * waveShiftRatio, 360f * progress / 100f, false, progressPaint);
    }
}
