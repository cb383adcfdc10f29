package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.Achievement;
import com.norsalix.art.view.AchievementReturnDayView;

import org.jetbrains.annotations.NotNull;

/**
 * A tap on the return-day strip: with a reached level still to claim, the strip's listener claims
 * it; otherwise it opens the achievement.
 */
public final class ReturnDayClickListener implements View.OnClickListener {

    @NotNull
    private final AchievementReturnDayView view;

    public ReturnDayClickListener(@NotNull AchievementReturnDayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Achievement achievement = view.achievement;
        AchievementReturnDayView.Listener listener = view.listener;
        if (achievement == null || listener == null) {
            return;
        }
        if (achievement.getCollectedLevel() < achievement.getAchieveLevel()) {
            listener.onLevelClaimed(achievement);
        } else {
            listener.onLevelSelected(achievement);
        }
    }
}
