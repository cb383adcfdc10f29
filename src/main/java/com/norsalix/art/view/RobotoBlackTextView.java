package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view in the Roboto Black typeface (assets/fonts/Roboto-Black.ttf), loaded once and shared.
 */
public final class RobotoBlackTextView extends AppCompatTextView {

    @Nullable
    private static Typeface typeface;

    public RobotoBlackTextView(@NotNull Context context) {
        this(context, null);
    }

    public RobotoBlackTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf");
        }
        setTypeface(typeface);
    }
}
