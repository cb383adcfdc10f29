/*
 * Loading indicator that draws a 3 by 3 grid of circles, each pulsing in scale and alpha.
 * createAnimators starts two animators for each dot, one for scale and one for alpha, sharing a
 * duration and start delay. Their update listeners write into the scales and alphas arrays at
 * index row * 3 + col, and draw reads those arrays on each frame. Both arrays must keep nine
 * entries to match the grid and the animator loop.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public final class NineDotsIndicator extends BaseIndicator {
    /**
     * Paint alpha for each dot, 0 to 255; all nine start fully opaque.
     */
    public int[] alphas;
    /**
     * Scale factor for each dot; all nine start at 1, the full radius.
     */
    public float[] scales;
    public NineDotsIndicator() {
        int[] initialAlphas = new int[9];
        initialAlphas[0] = 255;
        initialAlphas[1] = 255;
        initialAlphas[2] = 255;
        initialAlphas[3] = 255;
        initialAlphas[4] = 255;
        initialAlphas[5] = 255;
        initialAlphas[6] = 255;
        initialAlphas[7] = 255;
        initialAlphas[8] = 255;
        this.alphas = initialAlphas;

        float[] initialScales = new float[9];
        initialScales[0] = 1.0f;
        initialScales[1] = 1.0f;
        initialScales[2] = 1.0f;
        initialScales[3] = 1.0f;
        initialScales[4] = 1.0f;
        initialScales[5] = 1.0f;
        initialScales[6] = 1.0f;
        initialScales[7] = 1.0f;
        initialScales[8] = 1.0f;
        this.scales = initialScales;
    }

    @Override
    public ArrayList createAnimators() {
        ArrayList animatorList = new ArrayList();
        // Unequal durations and delays per dot keep the nine pulses out of phase.
        int[] durations = new int[]{720, 1020, 1280, 1420, 1450, 1180, 870, 1450, 1060};
        int[] delays = new int[]{-60, 250, -170, 480, 310, 30, 460, 780, 450};

        for (int i = 0; i < 9; ++i) {
            // Each cycle shrinks the dot to half size and back, repeating without end.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f);
            scaleAnimator.setDuration(durations[i]);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setStartDelay(delays[i]);
            ScaleUpdateListener scaleListener = new ScaleUpdateListener(this, i);
            scaleAnimator.addUpdateListener(scaleListener);
            scaleAnimator.start();

            // Alpha goes from 255 through 210 and 122 back to 255, over the same duration as the
            // dot's scale animation.
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 210, 122, 255);
            alphaAnimator.setDuration(durations[i]);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setStartDelay(delays[i]);
            AlphaUpdateListener alphaListener = new AlphaUpdateListener(this, i);
            alphaAnimator.addUpdateListener(alphaListener);
            alphaAnimator.start();

            // The returned list holds 18 animators, a scale animator then an alpha animator for
            // each dot.
            animatorList.add(scaleAnimator);
            animatorList.add(alphaAnimator);
        }

        return animatorList;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // For a width of 100, the radius is (100 - 16) / 6 = 14 and the grid starts at 50 - 28 - 4
        // = 18. The centres then fall at 18, 50 and 82: each step is a 28 diameter plus a 4 gap,
        // which leaves a 4 margin on each side.
        float circleRadius = (this.getWidth() - 16.0F) / 6.0F;
        float startX = this.getWidth() / 2 - circleRadius * 2.0F - 4.0F;
        // The vertical start also uses the width, so the grid assumes a square drawing area.
        float startY = this.getWidth() / 2 - circleRadius * 2.0F - 4.0F;

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // save and restore keep each dot's translate and scale from carrying over into the
                // next dot.
                canvas.save();
                float translateX = startX + circleRadius * (float) col * 2.0F + (float) col * 4.0F;
                float translateY = startY + circleRadius * (float) row * 2.0F + (float) row * 4.0F;
                canvas.translate(translateX, translateY);
                float scale = this.scales[row * 3 + col];
                // Scaling about the translated origin shrinks the circle around its own centre.
                canvas.scale(scale, scale);
                int alpha = this.alphas[row * 3 + col];
                paint.setAlpha(alpha);
                canvas.drawCircle(0.0F, 0.0F, circleRadius, paint);
                canvas.restore();
            }
        }
    }
}
