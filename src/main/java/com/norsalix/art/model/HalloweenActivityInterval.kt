package com.norsalix.art.model

import java.util.Calendar

/** The Halloween sale: from 24 October to the end of 31 October, device time. */
class HalloweenActivityInterval {
    companion object {
        @JvmStatic
        fun isInHalloweenIAPInterval(): Boolean {
            val now = Calendar.getInstance()
            return now.get(Calendar.MONTH) == Calendar.OCTOBER && now.get(Calendar.DAY_OF_MONTH) >= 24
        }
    }
}
