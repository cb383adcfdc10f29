package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view in the Roboto Medium typeface (assets/fonts/Roboto-Medium.ttf), loaded once and shared.
 */
public class RobotoMediumTextView extends AppCompatTextView {

    @Nullable
    private static Typeface typeface;

    public RobotoMediumTextView(@NotNull Context context) {
        this(context, null);
    }

    public RobotoMediumTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RobotoMediumTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        setTypeface(typeface);
    }
}
