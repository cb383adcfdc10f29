/*
 * A horizontal `RecyclerView` that advances itself through an `AutoScrollTask` run on a
 * `java.util.Timer` every four seconds. `startAutoScroll` replaces any running timer. Detaching
 * the view cancels the timer and clears the field. Touch handling is turned off on the list
 * itself: it neither consumes nor intercepts events, so gestures pass to its children or fall back
 * to the parent instead of scrolling it.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.AutoScrollTask;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class AutoScrollRecyclerView extends RecyclerView {

    @Nullable
    public Timer autoScrollTimer;

    public AutoScrollRecyclerView(@NotNull Context context,
                                  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollRecyclerView(
            @NotNull Context context,
            @Nullable AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");

        // Items run left to right in a single horizontal row, not reversed.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public static void startAutoScroll(AutoScrollRecyclerView recyclerView) {
        // Callers start it on every list update: the previous timer stops, so only one scrolls.
        if (recyclerView.autoScrollTimer != null) {
            recyclerView.autoScrollTimer.cancel();
        }
        Timer timer = new Timer();
        // The first run happens immediately, with zero delay, then every 4000 ms on the timer's
        // own background thread.
        timer.schedule(new AutoScrollTask(recyclerView), 0, 4000);
        recyclerView.autoScrollTimer = timer;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Timer timer = autoScrollTimer;
        // A cancelled `Timer` cannot accept new tasks. Nulling the field after cancel and purge
        // makes the next `startAutoScroll` create a fresh timer instead of scheduling on a dead
        // one.
        if (timer != null) timer.cancel();
        Timer timer2 = autoScrollTimer;
        if (timer2 != null) timer2.purge();
        autoScrollTimer = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(@Nullable MotionEvent event) {
        // Returning false leaves touches unconsumed, so dragging does not scroll the list by hand.
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(@Nullable MotionEvent event) {
        // Never intercepting means child item views still receive their own touch events.
        return false;
    }
}
