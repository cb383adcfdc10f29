package com.norsalix.art.model

import com.ixvonix.lib.PreferenceUtils
import com.norsalix.art.PaintingApplication

/**
 * A card event: pictures that, finished, earn the event's props ([cardEventSaveInfo] itemCount)
 * towards its cards; as the game server sends it (id, startTime/endTime ms, resList, the props
 * icons, adFreePropsNum per rewarded ad, lotteryPropsNum per lottery).
 */
class CardEventInfo(
    var id: String? = null,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var resList: List<PaintingTaskBrief> = emptyList(),
    var topPropsIcon: String? = null,
    var topGatherPropsIcon: String? = null,
    var adFreePropsNum: Int = 0,
    var lotteryPropsNum: Int = 0,
    var cardCount: Int = 0
) {
    class CardEventSaveInfo(
        var unlockedCards: MutableSet<Int> = LinkedHashSet()
    ) {
        /** The props: one count for every card event, the preference the painting screen's props reward adds to. */
        var itemCount: Int
            get() = PreferenceUtils.getInt(PaintingApplication.context, 0, "prefEventsPropsCount")
            set(value) = PreferenceUtils.putInt("prefEventsPropsCount", value)
    }

    @Transient
    private var saved: CardEventSaveInfo? = null

    val cardEventSaveInfo: CardEventSaveInfo
        get() = saved ?: EventSaveStore.load("card_$id", CardEventSaveInfo::class.java) { CardEventSaveInfo() }
            .also { saved = it }

    /** Props are collected while the event runs. */
    val isEnableCollecting: Boolean
        get() = System.currentTimeMillis() in startTime..endTime

    val isAllUnlocked: Boolean
        get() = cardCount > 0 && cardEventSaveInfo.unlockedCards.size >= cardCount

    /** Adds props to the event's count. */
    fun addItem(count: Int) {
        cardEventSaveInfo.itemCount += count
        EventSaveStore.store("card_$id", cardEventSaveInfo)
    }

    /** Spends [lotteryPropsNum] props on a card not yet unlocked; its index, or null when the props are too few. */
    fun drawCard(): Int? {
        val save = cardEventSaveInfo
        val locked = (0 until cardCount).filter { it !in save.unlockedCards }
        if (locked.isEmpty() || save.itemCount < lotteryPropsNum) return null
        val card = locked.random()
        save.itemCount -= lotteryPropsNum
        save.unlockedCards.add(card)
        EventSaveStore.store("card_$id", save)
        return card
    }

    companion object {
        /** The card events the app knows, by id; filled as they load. */
        val cardInfoMap = LinkedHashMap<String, CardEventInfo>()

        fun getEvent(key: String?): CardEventInfo? = cardInfoMap[key]

        /** The card event collecting now, if any. */
        val activateEvent: CardEventInfo?
            get() = cardInfoMap.values.firstOrNull { it.isEnableCollecting }

        /** The latest-ending card event that has started. */
        val lastCollectingEvent: CardEventInfo?
            get() = cardInfoMap.values.filter { it.startTime <= System.currentTimeMillis() }.maxByOrNull { it.endTime }
    }
}
