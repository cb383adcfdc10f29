package com.norsalix.art.model

/**
 * A reward for finishing a theme: type 0 hints, 1 ad tickets, 2 card-event props; and how many.
 */
class ThemeReward(val rewardType: Int = 0, val rewardCount: Int = 0)
