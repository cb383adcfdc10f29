package com.norsalix.art.model

/**
 * One scratch-card slot's reward: 0/1 hints, 2 ad ticket, 3 thanks, 4 a picture ([taskBrief]),
 * 5 card-event props, 6/7 story keys, 8/9/10 subscription discounts (year, month, week).
 */
class ScratchcardReward(val index: Int, val rewardType: Int, val taskBrief: PaintingTaskBrief? = null)
