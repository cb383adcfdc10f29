package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view in the Fredoka One typeface (assets/fonts/FredokaOne-Regular.ttf), loaded once and shared.
 */
public final class FredokaOneRegularTextView extends AppCompatTextView {

    @Nullable
    private static Typeface typeface;

    public FredokaOneRegularTextView(@NotNull Context context) {
        this(context, null);
    }

    public FredokaOneRegularTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FredokaOne-Regular.ttf");
        }
        setTypeface(typeface);
    }
}
