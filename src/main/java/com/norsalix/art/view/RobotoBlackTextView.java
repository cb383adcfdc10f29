/*
 * A text view that sets its typeface from TypefaceHelper in its two-argument constructor. The
 * one-argument constructor forwards there with null attributes, so both code-built and inflated
 * views get the font. Set after super, it replaces any typeface from the attributes.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.TypefaceHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view in the Roboto Black typeface (assets/fonts/Roboto-Black.ttf), shared through TypefaceHelper.
 */
public final class RobotoBlackTextView extends AppCompatTextView {

    public RobotoBlackTextView(@NotNull Context context) {
        this(context, null);
    }

    public RobotoBlackTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceHelper.getTypeface(context, "Roboto-Black.ttf"));
    }
}
