/*
 * A text view whose three-argument constructor sets its typeface from TypefaceHelper after super.
 * The shorter constructors forward to it, so every construction path gets the font. The class is
 * not final, so subclasses reach the same setup.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.TypefaceHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view in the Roboto Medium typeface (assets/fonts/Roboto-Medium.ttf), shared through TypefaceHelper.
 */
public class RobotoMediumTextView extends AppCompatTextView {

    public RobotoMediumTextView(@NotNull Context context) {
        this(context, null);
    }

    public RobotoMediumTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Passes the same default style attribute the platform TextView uses, so the theme's text
        // view style still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RobotoMediumTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceHelper.getTypeface(context, "Roboto-Medium.ttf"));
    }
}
