/*
 * Shows a full-screen reward dialog with two counts taken from the "hintRewardCount" and
 * "adRewardCount" arguments. It credits those counts to the hint and ad-reward inventories on
 * first creation and closes itself after a delay. onCreateView builds the binding; onViewCreated
 * styles the window, fills in two count labels and a three-line tip, then credits the counts and
 * starts the close timer. rewardCallback is read only when the timer fires, so a caller may set it
 * any time before then.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvonix.lib.AdRewardInventory;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DialogGetDoubleRewardLayoutBinding;
import com.ixvonix.lib.DoubleRewardCallback;
import com.ixvonix.lib.HintInventory;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.view.FredokaOneRegularTextView;
import com.norsalix.art.view.RobotoMediumTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class DoubleRewardDialogFragment extends BaseDialogFragment {
    /**
     * Null until onCreateView succeeds; onViewCreated reads it without a null check.
     */
    public DialogGetDoubleRewardLayoutBinding binding;
    /** Run when the dialog closes itself (the check-in records its day then). */
    @Nullable
    public DoubleRewardCallback rewardCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDialog comes from the base class and runs before any view is built.
        initDialog();
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_get_double_reward_layout, container, false);
        // Same missing-view chain as the other dialogs: the order of checks decides which id is
        // reported. The five image views are only checked for presence; only the three text views
        // are kept in the binding.
        int missingId = R.id.iv_ad_icon;
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_ad_icon) != null) {
            missingId = R.id.iv_ad_sunshine;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_ad_sunshine) != null) {
                missingId = R.id.iv_congratulation;
                if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_congratulation) != null) {
                    missingId = R.id.iv_hint_icon;
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_hint_icon) != null) {
                        missingId = R.id.iv_hint_sunshine;
                        if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_hint_sunshine) != null) {
                            missingId = R.id.tv_ad_count;
                            FredokaOneRegularTextView tvAdCount = (FredokaOneRegularTextView) ViewBindings.findChildViewById(view, R.id.tv_ad_count);
                            if (tvAdCount != null) {
                                missingId = R.id.tv_hint_count;
                                FredokaOneRegularTextView tvHintCount = (FredokaOneRegularTextView) ViewBindings.findChildViewById(view, R.id.tv_hint_count);
                                if (tvHintCount != null) {
                                    missingId = R.id.tv_reward_tip;
                                    RobotoMediumTextView tvRewardTip = (RobotoMediumTextView) ViewBindings.findChildViewById(view, R.id.tv_reward_tip);
                                    if (tvRewardTip != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws ClassCastException.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        binding = new DialogGetDoubleRewardLayoutBinding(root, tvAdCount, tvHintCount, tvRewardTip);
                                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent background removes the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    // -1 is the value of MATCH_PARENT, so the window fills the screen.
                    params.width = -1;
                    params.height = -1;
                }
            }
        }

        Analytics.logEvent("Task_GiftDialog_show");
        // Bundle.getInt returns 0 for a missing key, so both a missing key and a missing bundle
        // give 0.
        final int hintRewardCount = getArguments() != null ? getArguments().getInt("hintRewardCount") : 0;
        final int adRewardCount = getArguments() != null ? getArguments().getInt("adRewardCount") : 0;

        // Each count is the format argument of the same multiply_n string, so both labels share
        // one format.
        binding.tvHintCount.setText(getString(R.string.multiply_n, hintRewardCount));
        binding.tvAdCount.setText(getString(R.string.multiply_n, adRewardCount));

        TextView tvRewardTip = binding.tvRewardTip;
        // The tip is built as the hint text, a line holding "&", then the ad text. With counts 2
        // and 1 it becomes the hint tip formatted with 2, a newline, "&", a newline, and the ad
        // tip formatted with 1.
        StringBuilder rewardTip = new StringBuilder();
        rewardTip.append(getContext() != null ? getContext().getResources().getString(
                R.string.reward_dialog_reward_hint_tip, hintRewardCount) : null);
        rewardTip.append("\n&\n");
        rewardTip.append(getContext() != null ? getContext().getResources().getString(
                R.string.reward_dialog_reward_ad_tip, adRewardCount) : null);

        tvRewardTip.setText(rewardTip.toString());

        // Rewards are credited as soon as the view is first built, not on any user action nor
        // again when the dialog is re-created. A count of 0 is still passed through.
        if (savedInstanceState == null) {
            HintInventory.addHints(hintRewardCount);
            AdRewardInventory.addRewards(adRewardCount);
        }

        // Closes 2300 ms after display, then runs rewardCallback. State loss is allowed because the timer may fire after the
        // host has saved its state; a dialog already gone with its host is not dismissed again, but the callback still runs.
        view.postDelayed(() -> {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            // rewardCallback is read when the timer fires, not when it is posted, so a callback
            // set after display is still used.
            if (rewardCallback != null) {
                rewardCallback.invoke();
            }
        }, 2300);
    }

}
