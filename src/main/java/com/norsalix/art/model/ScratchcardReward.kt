package com.norsalix.art.model

/**
 * One scratch-card slot's reward: 0/1 hints, 2 ad ticket, 3 a picture ([taskBrief]), 4 a
 * subscription discount, 5 card-event props, 6/7 story keys, 8-10 more discounts, 11 thanks.
 */
class ScratchcardReward(val index: Int, val rewardType: Int, val taskBrief: PaintingTaskBrief? = null)
