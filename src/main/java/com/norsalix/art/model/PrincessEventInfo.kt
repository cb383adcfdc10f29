package com.norsalix.art.model

/**
 * The princess event: pictures unlocked with hearts (300 each, a local wallet that finished
 * pictures fill), kept in the "event_save_info" preferences.
 */
class PrincessEventInfo(
    var heartCount: Int = 0,
    var unlockedTaskIdList: MutableList<String> = ArrayList(),
    var taskIdList: MutableList<String> = ArrayList(),
    var shownGuideDialog: Boolean = false
) {
    fun isAllUnlocked(): Boolean = taskIdList.isNotEmpty() && unlockedTaskIdList.containsAll(taskIdList)

    fun recordShownGuideDialog() {
        shownGuideDialog = true
        save()
    }

    fun addHearts(count: Int) {
        heartCount += count
        save()
    }

    /** Unlocks the picture for [cost] hearts; false, changing nothing, when the hearts are short. */
    fun unlock(taskId: String, cost: Int): Boolean {
        if (heartCount < cost) return false
        heartCount -= cost
        unlockedTaskIdList.add(taskId)
        save()
        return true
    }

    private fun save() = EventSaveStore.store(KEY, this)

    companion object {
        private const val KEY = "princess"
        private var info: PrincessEventInfo? = null

        val princessEventInfo: PrincessEventInfo
            get() = info ?: EventSaveStore.load(KEY, PrincessEventInfo::class.java) { PrincessEventInfo() }.also { info = it }
    }
}
