/*
 * Builds, once when the class loads, a map from each level number to its badge drawable and a list
 * of the same drawables in level order.
 */
package com.ixvonix.lib;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The level badges (levels 1 to 8) that the achievements draw beside their own badge.
 */
public final class BadgeLevels {
    public static final LinkedHashMap<Integer, Integer> levelMap = new LinkedHashMap<>();
    public static final List<Integer> badgeLevelResIds;

    static {
        int[] resIds = {R.drawable.img_badge_level_1, R.drawable.img_badge_level_2, R.drawable.img_badge_level_3,
                R.drawable.img_badge_level_4, R.drawable.img_badge_level_5, R.drawable.img_badge_level_6,
                R.drawable.img_badge_level_7, R.drawable.img_badge_level_8};
        for (int i = 0; i < resIds.length; i++) {
            // Levels count from 1, so resIds[0] becomes level 1 and resIds[7] becomes level 8.
            levelMap.put(i + 1, resIds[i]);
        }
        // LinkedHashMap keeps insertion order, so index i of this list holds the badge of level i
        // + 1.
        badgeLevelResIds = new ArrayList<>(levelMap.values());
    }

    private BadgeLevels() {
    }
}
