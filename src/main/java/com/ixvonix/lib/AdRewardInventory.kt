package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** Adds ad tickets (each unlocks a picture without its ad) to the local wallet ([AdTicketViewModel]'s balance). */
object AdRewardInventory {
    @JvmStatic
    fun addRewards(count: Int) {
        val context = PaintingApplication.getAppContext()
        PreferenceUtils.putInt("prefAdTicketCount", PreferenceUtils.getInt(context, 0, "prefAdTicketCount") + count)
    }
}
