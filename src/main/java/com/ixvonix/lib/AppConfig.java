package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/** The finished-picture window's remote-config switches (read once, when first used). */
public final class AppConfig {
    /** A finished picture carries the watermark until a rewarded ad removes it. */
    public static final boolean enableWaterMarkAD = FirebaseRemoteConfigManager.getInstance().getBoolean("watermark_ad_enable");
    public static final boolean fullscreenDetailDialog = FirebaseRemoteConfigManager.getInstance().getBoolean("fullscreen_detail_dialog_enable");

    private AppConfig() {
    }
}
