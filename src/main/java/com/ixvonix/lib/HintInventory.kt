package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** Adds hints to the local hint wallet ([HintViewModel]'s balance). */
object HintInventory {
    @JvmStatic
    fun addHints(count: Int) {
        val context = PaintingApplication.getAppContext()
        PreferenceUtils.putInt("prefHintCount", PreferenceUtils.getInt(context, 0, "prefHintCount") + count)
    }
}
