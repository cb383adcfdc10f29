package com.ixvonix.lib;

import com.norsalix.art.model.Achievement;

import java.util.Arrays;
import java.util.List;

/**
 * The app's achievements by id: 1 return to the app on different days, 2 share pictures.
 */
public final class AchievementHelper {
    public static final List<Achievement> achievements =
            Arrays.asList(ReturnToAppAchievement.INSTANCE, ShareAchievement.INSTANCE);

    private AchievementHelper() {
    }

    public static Achievement getAchievement(int achievementId) {
        for (Achievement achievement : achievements) {
            if (achievement.getAchievementId() == achievementId) {
                return achievement;
            }
        }
        return null;
    }
}
