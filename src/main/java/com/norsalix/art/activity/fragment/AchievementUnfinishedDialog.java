/*
 * Shows a dialog for an achievement the user has not finished, built from an achievement id in the
 * fragment arguments and looked up through AchievementHelper. onCreateView inflates the layout and
 * styles the dialog window, then onViewCreated binds the badge image, badge level image,
 * description and action button to the next level after the one already collected. The close
 * button only dismisses, while the action button first hands the achievement to the optional
 * listener and then dismisses. Once a found achievement is bound, an analytics event carrying the
 * badge id is logged.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.AchievementHelper;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DialogWindowUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.Achievement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class AchievementUnfinishedDialog extends BaseDialogFragment {

    public static final int mode = 0;

    /**
     * Assigned by whoever opens the dialog after construction; if it stays null, the action button
     * just closes the dialog.
     */
    @Nullable
    public AchievementClickListener listener;

    public AppCompatImageView badgeView;

    public AppCompatImageView badgeLevelView;

    public AppCompatTextView goButton;

    public interface AchievementClickListener {
        void onSelect(@NotNull Achievement achievement);
    }

    public AchievementUnfinishedDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the base class's dialog setup in onCreate, before any view is inflated.
        initDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_achievement_unfinished, container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A DialogFragment already has its Dialog when onCreateView runs, so the window
                // can be styled here; both null checks skip styling rather than fail.
                DialogWindowUtils.setupWindow(window);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity act = getActivity();
        // With no activity, or a destroyed one, binding stops and the layout stays unfilled, since
        // Glide and getString below need a live activity.
        if (act == null) {
            return;
        }
        if (act.isDestroyed()) {
            return;
        }

        final Bundle args = getArguments();
        // A null bundle gives id 0, and getInt also returns 0 for a missing key; if the lookup
        // returns null, binding stops with the layout left empty.
        final int id = args == null ? 0 : args.getInt("achievement_id");
        final Achievement achievement = AchievementHelper.getAchievement(id);
        if (achievement == null) {
            return;
        }

        /*
         * View Zone
         */
        View ivBadge = view.findViewById(R.id.iv_badge);
        Intrinsics.checkNotNullExpressionValue(ivBadge, "view.findViewById(R.id.iv_badge)");
        badgeView = (AppCompatImageView) ivBadge;
        if (ActivityRouter.isContextValid(act)) {
            // The artwork is for getCollectedLevel() + 1, the next level to earn: with 2 levels
            // collected, level 3 is shown. The context is checked again before each Glide call.
            Glide.with(act)
                    .load(achievement.getBadgeBitmap(act, (achievement.getCollectedLevel() + 1), false))
                    .into(badgeView);
        }

        View ivBadgeLevel = view.findViewById(R.id.iv_badge_level);
        Intrinsics.checkNotNullExpressionValue(ivBadgeLevel, "view.findViewById(R.id.iv_badge_level)");
        badgeLevelView = (AppCompatImageView) ivBadgeLevel;
        if (ActivityRouter.isContextValid(act)) {
            Glide.with(act)
                    .load(achievement.getBadgeLevelBitmap(act, (achievement.getCollectedLevel() + 1), false))
                    .into(badgeLevelView);
        }

        View ivClose = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(ivClose, "view.findViewById(R.id.iv_close)");
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity's
        // state is saved.
        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());

        View tvDesc = view.findViewById(R.id.tv_description);
        Intrinsics.checkNotNullExpressionValue(tvDesc, "view.findViewById(R.id.tv_description)");
        ((AppCompatTextView) tvDesc).setText(
                achievement.getSubtitleWithAppend(
                        act,
                        achievement.getCollectedLevel() + 1,
                        R.string.achievement_to_get_badge));

        View tvGoButton = view.findViewById(R.id.btn_confirm);
        Intrinsics.checkNotNullExpressionValue(tvGoButton, "view.findViewById(R.id.btn_confirm)");
        goButton = (AppCompatTextView) tvGoButton;
        // Achievement id 1 gets the OK label; every other id gets the go label.
        goButton.setText(act.getString(id == 1 ? R.string.action_ok : R.string.label_go_key));
        // The listener is called before the dismiss, so the caller receives the achievement first;
        // with no listener, the button only closes the dialog.
        goButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(achievement);
            }
            dismissAllowingStateLoss();
        });

        /*
         * Analytics Zone
         */
        Bundle params = new Bundle();
        // The logged badge value is the raw argument id, the same one used for the lookup.
        params.putInt("badge", id);
        Analytics.logEvent(params, "Honor_GuideWindow_onCreate");
    }

}
