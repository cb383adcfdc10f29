package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A loading overlay (for example while an ad loads): a spinner over a dim that takes the touches,
 * so the screen under it can't be used meanwhile. A caller may clear the dim with
 * setBackgroundColor.
 */
public final class LoadingView extends FrameLayout {

    public LoadingView(@NotNull Context context) {
        this(context, null);
    }

    public LoadingView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
        setClickable(true);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
