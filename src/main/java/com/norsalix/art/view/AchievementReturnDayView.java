/*
 * Drives the return-day achievement popup: `ShowCondition` decides whether it should appear, and
 * the view draws the reward track for achievement 1. `shouldShow` returns false if any of three
 * platform skip flags is set, if the achievement is fully achieved, or if the saved close day is
 * today. The view inflates its layout and maps levels 1–8 to child containers. It then calls
 * `refreshLevels`, which reads achievement 1 and sets the progress bar and one of three visual
 * states for each level. Clicks on the view go to a `ReturnDayClickListener` built around this
 * instance.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AchievementHelper;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.ReturnDayClickListener;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.Achievement;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class AchievementReturnDayView extends ConstraintLayout {

    public interface Listener {

        void onLevelClaimed(@NotNull Achievement achievement);

        void onLevelSelected(@NotNull Achievement achievement);
    }

    public static final class ShowCondition {

        public static boolean shouldShow(@NotNull FragmentActivity context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (PlatformFlags.shouldSkipAchievementPopup() || PlatformFlags.shouldSkipRewardPopup()
                    || PlatformFlags.shouldSkipDailyPopup()) {
                return false;
            }

            Achievement achievement = AchievementHelper.getAchievement(1);
            // `areEqual` is null-safe, so a missing achievement gives null on both sides, counts
            // as equal and hides the popup; for example, achieve level 8 of max 8 also hides it.
            if (Intrinsics.areEqual(
                    achievement != null ? Integer.valueOf(achievement.getAchieveLevel()) : null,
                    achievement != null ? Integer.valueOf(achievement.getMaxLevel()) : null
            )) {
                return false;
            } else {
                // Today is formatted as `yyyy-MM-dd` in the default locale and compared with the
                // saved close day. Closing the popup therefore hides it only until the date
                // changes. A saved value that is null or absent never matches, so the popup shows.
                String formatString = "yyyy-MM-dd";
                Locale locale = Locale.getDefault();
                Date calendar = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString, locale);
                String day = simpleDateFormat.format(calendar);
                Intrinsics.checkNotNullExpressionValue(day, "simpleDateFormat.format(Date())");
                return !Intrinsics.areEqual(day, PreferenceUtils.getString(context, "pref_achievement_return_day_close_day"));
            }
        }
    }

    /**
     * Passed to the superclass as the default style attribute, so no theme style is applied.
     */
    public static final int initialCount = 0;

    @NotNull
    public final LinkedHashMap<Integer, View> levelViews = new LinkedHashMap<>();

    public ProgressBar progress;

    @Nullable
    public Listener listener;

    @Nullable
    public Achievement achievement;

    public AchievementReturnDayView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, initialCount);
        Intrinsics.checkNotNullParameter(context, "context");

        LayoutInflater.from(context).inflate(
                R.layout.view_achievement_return_day,
                this,
                true
        );

        View findViewById = findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.progress)");
        progress = (ProgressBar) findViewById;

        // Each key is the achievement level number that `refreshLevels` passes to
        // `getIndexByLevel`, so keys and container ids must stay paired.
        levelViews.put(
                1,
                findViewById(R.id.cl_level_1)
        );
        levelViews.put(
                2,
                findViewById(R.id.cl_level_2)
        );
        levelViews.put(
                3,
                findViewById(R.id.cl_level_3)
        );
        levelViews.put(
                4,
                findViewById(R.id.cl_level_4)
        );
        levelViews.put(
                5,
                findViewById(R.id.cl_level_5)
        );
        levelViews.put(
                6,
                findViewById(R.id.cl_level_6)
        );
        levelViews.put(
                7,
                findViewById(R.id.cl_level_7)
        );
        levelViews.put(
                8,
                findViewById(R.id.cl_level_8)
        );

        setOnClickListener(new ReturnDayClickListener(this));
        // Populating the view in the constructor means it shows current data as soon as it is
        // inflated, without the caller refreshing first.
        refreshLevels();
    }

    @Nullable
    public final Listener getListener() {
        return listener;
    }

    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Re-reads achievement 1 on every call, so call it again after a claim or level change. When
     * the achievement is null, nothing is updated and the previous level states remain on screen.
     */
    public final void refreshLevels() {
        Achievement achievement = AchievementHelper.getAchievement(1);
        this.achievement = achievement;
        if (achievement != null) {
            // Progress is zero-based against the achieve level; for example, achieve level 3 sets
            // progress 2, and achieve level 1 sets 0.
            progress.setProgress(achievement.getAchieveLevel() - 1);
            for (Map.Entry<Integer, View> entry : levelViews.entrySet()) {
                int level = ((Number) entry.getKey()).intValue();
                Object value = entry.getValue();
                ConstraintLayout viewElement = (ConstraintLayout) value;
                achievement.getRewardCountAtLevel(level);
                // The day count shown for a level is the target amount at that level's index in
                // the achievement's target list.
                int targetAmount = ((Number) achievement.getTargetAmount().get(
                        achievement.getIndexByLevel(level)
                )).intValue();

                // Claimed is checked before achieved, so the ranges nest. For example, collected
                // level 2 and achieve level 4 show levels 1–2 as claimed, 3–4 as claimable and 5–8
                // as not achieved. Each branch shows exactly one of the three sub-containers.
                if (level <= achievement.getCollectedLevel()) {
                    // Claimed
                    viewElement.findViewById(R.id.cl_claimed).setVisibility(View.VISIBLE);
                    viewElement.findViewById(R.id.cl_achieved).setVisibility(View.GONE);
                    viewElement.findViewById(R.id.cl_not_achieved).setVisibility(View.GONE);

                    AppCompatImageView ivClaimedIcon =
                            viewElement.findViewById(R.id.iv_claimed_icon);
                    // Resource id 0 clears the image, so the claimed icon is left empty.
                    ivClaimedIcon.setImageResource(0);

                    AppCompatTextView tvClaimedDay =
                            viewElement.findViewById(R.id.tv_claimed_day);
                    tvClaimedDay.setText(
                            getContext().getString(
                                    R.string.achievement_return_day_day,
                                    Integer.valueOf(targetAmount)
                            )
                    );

                } else if (level <= achievement.getAchieveLevel()) {
                    // Achieved
                    viewElement.findViewById(R.id.cl_claimed).setVisibility(View.GONE);
                    viewElement.findViewById(R.id.cl_achieved).setVisibility(View.VISIBLE);
                    viewElement.findViewById(R.id.cl_not_achieved).setVisibility(View.GONE);

                    AppCompatImageView ivAchieveIcon =
                            viewElement.findViewById(R.id.iv_achieved_icon);
                    ivAchieveIcon.setImageResource(0);

                    AppCompatTextView tvClaim =
                            viewElement.findViewById(R.id.tv_achieved_claim);
                    tvClaim.setText(
                            getContext().getString(R.string.achievement_return_day_claim)
                    );

                } else {
                    // Not achieved
                    viewElement.findViewById(R.id.cl_claimed).setVisibility(View.GONE);
                    viewElement.findViewById(R.id.cl_achieved).setVisibility(View.GONE);
                    viewElement.findViewById(R.id.cl_not_achieved).setVisibility(View.VISIBLE);

                    AppCompatImageView ivNotAchieveIcon =
                            viewElement.findViewById(R.id.iv_not_achieved_icon);
                    ivNotAchieveIcon.setImageResource(0);

                    AppCompatTextView tvNotAchieveDay =
                            viewElement.findViewById(R.id.tv_not_achieved_day);
                    tvNotAchieveDay.setText(
                            getContext().getString(
                                    R.string.achievement_return_day_day,
                                    Integer.valueOf(targetAmount)
                            )
                    );

                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported to `DetectTouchUtils` before normal dispatch, and the dispatch
        // result is returned unchanged.
        DetectTouchUtils.viewOnTouch("bolts", this, me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
