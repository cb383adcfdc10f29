/*
 * Holds the double reward dialog layout's root and its three text views as typed fields; the
 * constructor stores them, and getRoot returns the root.
 */
package com.ixvonix.lib;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.norsalix.art.view.FredokaOneRegularTextView;
import com.norsalix.art.view.RobotoMediumTextView;

import org.jetbrains.annotations.NotNull;

/**
 * View binding of layout/dialog_get_double_reward_layout.xml, as ViewBinding generates it.
 */
public final class DialogGetDoubleRewardLayoutBinding implements ViewBinding {

    @NotNull
    private final ConstraintLayout rootView;

    @NotNull
    public final FredokaOneRegularTextView tvAdCount;

    @NotNull
    public final FredokaOneRegularTextView tvHintCount;

    @NotNull
    public final RobotoMediumTextView tvRewardTip;

    /**
     * Takes views already found in the inflated layout; it neither inflates nor looks up nor
     * null-checks them, so callers must pass the non-null views the annotations promise.
     */
    public DialogGetDoubleRewardLayoutBinding(@NotNull ConstraintLayout rootView, @NotNull FredokaOneRegularTextView tvAdCount, @NotNull FredokaOneRegularTextView tvHintCount, @NotNull RobotoMediumTextView tvRewardTip) {
        this.rootView = rootView;
        this.tvAdCount = tvAdCount;
        this.tvHintCount = tvHintCount;
        this.tvRewardTip = tvRewardTip;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
