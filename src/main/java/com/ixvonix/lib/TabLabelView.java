package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A My Work tab's label: bold while its tab is selected. */
public class TabLabelView extends AppCompatTextView {
    public TabLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applySelectedStyle() {
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void applyUnselectedStyle() {
        setTypeface(Typeface.DEFAULT);
    }
}
