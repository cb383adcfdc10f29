package com.norsalix.art.model

import kotlin.random.Random

/**
 * The scratch card: which slots were scratched (and to what reward type), which were redeemed,
 * and the card event each props reward belongs to; kept in the "event_save_info" preferences.
 */
object ScratchcardInfo {
    const val REWARD_TYPE_COUNT = 11
    private const val KEY = "scratchcard"

    class ScratchcardSaveInfo(
        var scratched: MutableMap<Int, Int> = LinkedHashMap(),
        var redeemed: MutableSet<Int> = LinkedHashSet(),
        var cardEventKeyMapping: MutableMap<Int, String> = LinkedHashMap()
    )

    private var saved: ScratchcardSaveInfo? = null

    val scratchcardSaveInfo: ScratchcardSaveInfo
        get() = saved ?: EventSaveStore.load(KEY, ScratchcardSaveInfo::class.java) { ScratchcardSaveInfo() }.also { saved = it }

    fun isScratched(index: Int): Boolean = scratchcardSaveInfo.scratched.containsKey(index)

    fun isRedeemed(index: Int): Boolean = index in scratchcardSaveInfo.redeemed

    /** The reward the next scratch reveals, drawn at random among the reward types. */
    fun getNextScratchRewardType(): ScratchcardReward =
        ScratchcardReward(scratchcardSaveInfo.scratched.size, Random.nextInt(REWARD_TYPE_COUNT))

    /** Records the slot as scratched to [reward]; props rewards remember the collecting card event. */
    fun scratch(reward: ScratchcardReward) {
        scratchcardSaveInfo.scratched[reward.index] = reward.rewardType
        CardEventInfo.lastCollectingEvent?.id?.let { if (reward.rewardType == 5) scratchcardSaveInfo.cardEventKeyMapping[reward.index] = it }
        EventSaveStore.store(KEY, scratchcardSaveInfo)
    }

    /** Marks the slot's reward as claimed; false when it already was. */
    fun redeem(index: Int): Boolean {
        if (!scratchcardSaveInfo.redeemed.add(index)) return false
        EventSaveStore.store(KEY, scratchcardSaveInfo)
        return true
    }
}
