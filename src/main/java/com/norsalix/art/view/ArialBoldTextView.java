/*
 * Renders text in a rounded bold font loaded from assets. A static weak reference lets every
 * instance share one `Typeface` while any of them still holds it. Once the typeface has been
 * garbage-collected, the next instance loads it again.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.TypefaceHelper;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ArialBoldTextView extends AppCompatTextView {

    /**
     * The reference is weak, so the cache never keeps the font alive by itself; a null result from
     * `get()` means it must be reloaded.
     */
    @Nullable
    public static WeakReference<Typeface> cachedTypeface;

    public ArialBoldTextView(@NotNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");

        WeakReference<Typeface> conf = cachedTypeface;
        Typeface getCachedTypeface = conf != null ? conf.get() : null;
        if (getCachedTypeface != null) {
            setTypeface(getCachedTypeface);
        } else {
            setTypeface(TypefaceHelper.getTypeface(context, "Arial-Rounded-MT-Bold.ttf"));
            // Caches the typeface the view actually ended up with, as returned by `getTypeface()`,
            // not the helper's return value directly.
            cachedTypeface = new WeakReference<>(getTypeface());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported to `DetectTouchUtils` before normal dispatch.
        DetectTouchUtils.viewOnTouch("bolts", this, me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
