/*
 * Holds five remote-config booleans as static final fields. All five are read together when the
 * class initialises, on first access to any of them.
 */
package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/** The painting screen's remote-config switches (read once, when first used). */
public final class RemoteFlags {
    private static boolean on(String key) {
        return FirebaseRemoteConfigManager.getInstance().getBoolean(key);
    }

    /**
     * A config value fetched after that moment does not reach these fields until the process
     * starts again.
     */
    public static final boolean enableBucket = on("paint_bucket_enable");
    public static final boolean paintAnimEffect = on("paint_anim_effect_enable");
    public static final boolean enableBreakReward = on("break_reward_enable");
    public static final boolean doubleHints = on("doublehints_enable");
    public static final boolean enableTaskResource = on("task_resource_enable");

    private RemoteFlags() {
    }
}
