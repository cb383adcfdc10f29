package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** Whether pictures with music play it (the painting screen's music switch, on by default). */
object MusicManager {
    @JvmStatic
    fun isMusicEnabled(): Boolean =
        MusicPlayer.isSupported() && PreferenceUtils.getBoolean(PaintingApplication.context, "prefPlayPaintingMusic", true)
}
