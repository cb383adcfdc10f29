package com.norsalix.art.model

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The constellation event's state, kept in the "event_save_info" preferences: the constellations
 * whose picture is finished (each earns [STARS_PER_FINISH] stars), those redeemed with the star
 * button ([REDEEM_COST] stars each), and whether the all-finished dialog was shown. The event runs
 * from [startDate] to [endDate] ("yyyy/MM/dd", both days included), as the events list gives them.
 */
class ConstellationInfo(
    var finished: MutableSet<String> = LinkedHashSet(),
    var redeemed: MutableSet<String> = LinkedHashSet(),
    var stars: Int = 0,
    var shownFinishDialog: Boolean = false,
    var startDate: String? = null,
    var endDate: String? = null
) {
    val isAllFinished: Boolean
        get() = Constellation.values().all { it.name in finished }

    val isAllRedeemed: Boolean
        get() = Constellation.values().all { it.name in redeemed }

    val isInInterval: Boolean
        get() {
            val start = startDate ?: return false
            val end = endDate ?: return false
            val today = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(System.currentTimeMillis())
            return today in start..end
        }

    fun hasEnoughStar(count: Int): Boolean = stars >= count

    fun isRedeemed(constellation: Constellation): Boolean = constellation.name in redeemed

    /** Marks the constellation's picture finished; the first time, it earns its stars. */
    fun finish(constellation: Constellation) {
        if (finished.add(constellation.name)) {
            stars += STARS_PER_FINISH
            save()
        }
    }

    /** Redeems the constellation for [REDEEM_COST] stars; false, changing nothing, when short or done. */
    fun redeem(constellation: Constellation): Boolean {
        if (!hasEnoughStar(REDEEM_COST) || constellation.name in redeemed) return false
        stars -= REDEEM_COST
        redeemed.add(constellation.name)
        save()
        return true
    }

    /** The stars a watched video earns. */
    fun addStars(count: Int) {
        stars += count
        save()
    }

    fun setInterval(start: String?, end: String?) {
        startDate = start
        endDate = end
        save()
    }

    fun markFinishDialogShown() {
        shownFinishDialog = true
        save()
    }

    private fun save() = EventSaveStore.store(KEY, this)

    companion object {
        const val STARS_PER_FINISH = 100
        const val REDEEM_COST = 400
        const val STARS_PER_VIDEO = 100
        private const val KEY = "constellation"
        private var info: ConstellationInfo? = null

        val constellationInfo: ConstellationInfo
            get() = info ?: EventSaveStore.load(KEY, ConstellationInfo::class.java) { ConstellationInfo() }.also { info = it }
    }
}
