/*
 * Shows a full-screen daily-calendar guide dialog with one button. Tapping the button logs a click
 * event, opens the painting task list screen and closes the dialog. onCreateView inflates the
 * layout and builds the binding. onViewCreated then styles the window, marks the guide as shown in
 * preferences, attaches the button handler and logs the show event. The binding is set in
 * onCreateView and read in onViewCreated, so the two must run in that order.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.ClickUtils;
import com.ixvonix.lib.DialogDailyCalendarLayoutBinding;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.PreferenceUtils;
import kotlin.Unit;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.view.RobotoBlackTextView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DailyCalendarDialogFragment extends BaseDialogFragment {
    /**
     * Null until onCreateView succeeds; onViewCreated reads it without a null check.
     */
    public DialogDailyCalendarLayoutBinding binding;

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
        View view = inflater.inflate(R.layout.dialog_daily_calendar_layout, container, false);
        // missingId holds the last required child checked, so the exception below names the first
        // one not found. If iv_content exists but tv_check_it does not, missingId ends as
        // tv_check_it.
        int missingId = R.id.iv_content;
        // iv_content is only checked for presence; it is not kept in the binding.
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_content) != null) {
            missingId = R.id.tv_check_it;
            RobotoBlackTextView tvCheckIt = (RobotoBlackTextView) ViewBindings.findChildViewById(view, R.id.tv_check_it);
            if (tvCheckIt != null) {
                // The layout root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                ConstraintLayout root = (ConstraintLayout) view;
                binding = new DialogDailyCalendarLayoutBinding(root, tvCheckIt);
                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                return root;
            }
        }
        // Reached only when a required child is missing; the method throws instead of returning a
        // partial view.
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
                // The transparent background replaces the default dialog frame, so only the
                // layout's own drawing shows.
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    // -1 is the value of MATCH_PARENT, so width and height are both set to fill
                    // the screen.
                    params.width = -1;
                    params.height = -1;
                }
            }
        }

        // The flag is written whenever the view is built, including on re-creation, so the guide
        // counts as shown once it appears, not when the button is tapped.
        PreferenceUtils.putBoolean("prefDailyCalendarDialogShown", true);

        RobotoBlackTextView tvCheckIt = binding.tvCheckIt;
        Intrinsics.checkNotNullExpressionValue(tvCheckIt, "binding.tvCheckIt");
        // The handler is attached through ClickUtils.setDebounceOnClickListener rather than a
        // plain click listener.
        ClickUtils.setDebounceOnClickListener(tvCheckIt, new DailyCalendarButtonAction());

        Analytics.logEvent("Daily_GuideDialog_onCreate");
    }

    /**
     * Click handler for tv_check_it. It receives the clicked View and returns Unit.
     */
    private class DailyCalendarButtonAction extends Lambda implements Function1 {
        /**
         * Arity 1 passed to Lambda matches Function1's single argument.
         */
        DailyCalendarButtonAction() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            // The argument is the tapped view; its context is used to build the intent.
            View view = (View) o;
            Intrinsics.checkNotNullParameter(view, "it");
            Bundle bundle = BundleUtils.of("button", "Check it out");
            Analytics.logEvent(bundle, "Daily_GuideDialog_onClick");
            // The activity is started before the dialog is dismissed. dismissAllowingStateLoss
            // does not throw if the host has already saved its state.
            startActivityWithAdCheck(DailyCalendarDialogFragment.this,
                    PaintingTaskListActivity.Companion.newIntent(view.getContext(), null, false, true));
            dismissAllowingStateLoss();
            return Unit.INSTANCE;
        }
    }

    // Reports the intent to SafeDK brand safety before starting it; a null intent is ignored.
    public static void startActivityWithAdCheck(Fragment fragment, Intent intent) {
        // The call is logged even when the intent turns out to be null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The intent is passed to detectAdClick with the label "bolts" before the fragment starts
        // it.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }

}
