/*
 * A ProgressBar put into indeterminate mode in its two-argument constructor. The one-argument
 * constructor reaches it too, so the bar spins with no progress value whether it is built in code
 * or inflated.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The spinner a list tile shows while its picture loads.
 */
public final class ItemLoadingView extends ProgressBar {

    public ItemLoadingView(@NotNull Context context) {
        this(context, null);
    }

    public ItemLoadingView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
