package com.ixvonix.lib

/** Hints granted by a purchase result that only says "make reward". */
object HintRewardConfig {
    @JvmStatic
    val rewardCount: Int = 3
}
