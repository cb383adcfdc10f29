/*
 * Holds the daily calendar dialog layout's root and its check-in text view as typed fields; the
 * constructor stores them unchecked, and getRoot returns the root.
 */
package com.ixvonix.lib;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.norsalix.art.view.RobotoBlackTextView;

import org.jetbrains.annotations.NotNull;

/**
 * View binding of layout/dialog_daily_calendar_layout.xml, as ViewBinding generates it.
 */
public final class DialogDailyCalendarLayoutBinding implements ViewBinding {

    @NotNull
    private final ConstraintLayout rootView;

    /**
     * The one child view this binding exposes; other views of the layout are reached only through
     * the root.
     */
    @NotNull
    public final RobotoBlackTextView tvCheckIt;

    public DialogDailyCalendarLayoutBinding(@NotNull ConstraintLayout rootView, @NotNull RobotoBlackTextView tvCheckIt) {
        this.rootView = rootView;
        this.tvCheckIt = tvCheckIt;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
