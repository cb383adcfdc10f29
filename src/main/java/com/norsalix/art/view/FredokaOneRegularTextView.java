/*
 * A text view that sets its typeface from TypefaceHelper in its two-argument constructor. The
 * one-argument constructor forwards there with null attributes, so the font applies both in code
 * and in inflated layouts. Because it is set after super, it replaces any typeface the attributes
 * applied.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvonix.lib.TypefaceHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view in the Fredoka One typeface (assets/fonts/FredokaOne-Regular.ttf), shared through TypefaceHelper.
 */
public final class FredokaOneRegularTextView extends AppCompatTextView {

    public FredokaOneRegularTextView(@NotNull Context context) {
        this(context, null);
    }

    public FredokaOneRegularTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceHelper.getTypeface(context, "FredokaOne-Regular.ttf"));
    }
}
