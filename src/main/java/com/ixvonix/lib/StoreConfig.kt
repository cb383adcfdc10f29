package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Store settings from remote config: the picture list the test store shows (none: the flavour's). */
object StoreConfig {
    @JvmStatic
    val galleryPid: String?
        get() = FirebaseRemoteConfigManager.getInstance().getString("store_gallery_pid", null)
}
