package com.ixvonix.lib;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;

/** Whether ads are shown, from remote config (read once, when first used). */
public final class AdConfig {
    public static final boolean isAdEnabled = FirebaseRemoteConfigManager.getInstance().getBoolean("ad_enable");
    public static final boolean nativeAdEnabled = FirebaseRemoteConfigManager.getInstance().getBoolean("native_ad_enable");

    private AdConfig() {
    }
}
