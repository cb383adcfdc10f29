package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Whether ads load only when needed (remote config "ad_lazy_loading") rather than when a screen opens. */
object AdLoadPolicy {
    @JvmStatic
    val lazyLoading: Boolean by lazy { FirebaseRemoteConfigManager.getInstance().getBoolean("ad_lazy_loading") }
}
