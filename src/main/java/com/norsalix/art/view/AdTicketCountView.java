/*
 * Shows a single-line ad ticket count that starts hidden. Its size, text size range and padding
 * come from a large-screen flag read once when the class loads. The text sits on a fixed
 * background drawable and shrinks to fit a box whose size the view sets itself.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.TextViewCompat;

import androidx.core.content.ContextCompat;
import com.ixvonix.lib.DensityUtils;
import kotlin.math.MathKt;
import com.ixvonix.lib.PlatformFlags;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class AdTicketCountView extends RobotoMediumTextView {

    /**
     * Read once, when the class loads, and shared by every instance; a later change to the flag
     * does not affect them.
     */
    public static final boolean isLargeScreen = PlatformFlags.isLargeScreen();

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view always measures 90×33 dp on large screens and 70×26 dp otherwise, ignoring the
        // parent's measure spec.
        setMeasuredDimension(
                (int) (DensityUtils.dpToPx(isLargeScreen ? 90 : 70)),
                (int) (DensityUtils.dpToPx(isLargeScreen ? 33 : 26))
        );
    }

    private final int getBg() {
        return R.drawable.bg_ad_ticket_count_style_1;
    }

    private final int getTextColor() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return ContextCompat.getColor(context, R.color.default_ticket_count_text_color);
    }

    public AdTicketCountView(@NotNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");

        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setVisibility(View.GONE);
        setBackgroundResource(getBg());
        setTextColor(getTextColor());

        // Text auto-sizes in 1 sp steps between 8 sp and 18 sp on large screens, or 14 sp
        // otherwise, so a long count shrinks instead of being clipped.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, isLargeScreen ? 18 : 14, 1, TypedValue.COMPLEX_UNIT_SP);
        // The start padding (48 or 33 dp) is much larger than the end padding (11 or 3 dp), which
        // pushes the text toward the end of the background. Both values are rounded to whole
        // pixels.
        int goldStartEnd = MathKt.roundToInt(DensityUtils.dpToPx(isLargeScreen ? 48 : 33));
        int goldIconEnd = MathKt.roundToInt(DensityUtils.dpToPx(isLargeScreen ? 11 : 3));
        setPaddingRelative(
                goldStartEnd,
                0,
                goldIconEnd,
                0
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.viewOnTouch("bolts", this, me);
        return super.dispatchTouchEvent(me);
    }
}
