/*
 * Holds boolean switches read from remote config. Each value is read once, when the class is first
 * initialized. Because the fields are static final, values fetched later never reach them for the
 * rest of the process.
 */
package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/** Features switched on or off in remote config (read once, when first used). */
public final class FeatureFlags {
    /**
     * Boolean lookup by remote config key, shared by every flag except disableIAB.
     */
    private static boolean on(String key) {
        return FirebaseRemoteConfigManager.getInstance().getBoolean(key);
    }

    public static final boolean iabDiamond = on("iab_diamond_enable");
    public static final boolean enableNewEventTab = on("new_event_tab_enable");
    public static final boolean enterAdEnabled = on("enter_ad_enable");
    public static final boolean enableAdTicket = on("ad_ticket_enable");
    public static final boolean enableAchievement = on("achievement_enable");
    /**
     * Inverted: true means in-app billing is turned off.
     */
    public static final boolean disableIAB = !FirebaseRemoteConfigManager.getInstance().isIabEnabled();
    public static final boolean showVideoAdLabel = on("video_ad_label_enable");
    public static final boolean showCollectionTab = on("collection_tab_enable");
    public static final boolean halloweenStore = on("halloween_store_enable");
    public static final boolean enableCollect = on("collect_enable");
    public static final boolean skipPromotion = on("skip_promotion_enable");
    public static final boolean enableModule = on("module_enable");
    public static final boolean enableBadgeQuest = on("badge_quest_enable");
    public static final boolean christmasEnabled = on("christmas_enable");

    /**
     * Private constructor, so the class is never instantiated.
     */
    private FeatureFlags() {
    }
}
