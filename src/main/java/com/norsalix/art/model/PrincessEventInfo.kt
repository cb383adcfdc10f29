package com.norsalix.art.model

/**
 * The princess event: pictures unlocked with hearts (300 each, a local wallet that finished
 * pictures fill), kept in the "event_save_info" preferences.
 */
class PrincessEventInfo(
    var heartCount: Int = 0,
    var unlockedTaskIdList: MutableList<String> = ArrayList(),
    var taskIdList: MutableList<String> = ArrayList(),
    var shownGuideDialog: Boolean = false,
    /** The event pictures whose finishing has filled the wallet. */
    var rewardedTaskIdList: MutableList<String> = ArrayList()
) {
    fun isAllUnlocked(): Boolean = taskIdList.isNotEmpty() && unlockedTaskIdList.containsAll(taskIdList)

    fun recordShownGuideDialog() {
        shownGuideDialog = true
        save()
    }

    fun updateTaskIdList(ids: List<String>) {
        taskIdList = ArrayList(ids)
        save()
    }

    /** A finished event picture fills the wallet once. */
    fun rewardFinishedTask(taskId: String) {
        if (taskId in rewardedTaskIdList) return
        rewardedTaskIdList.add(taskId)
        addHearts(HEARTS_PER_REWARD)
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
        const val HEARTS_PER_UNLOCK = 300
        /** Hearts for a finished event picture or a watched video. */
        const val HEARTS_PER_REWARD = 100
        /** The store's hearts pack. */
        const val HEARTS_SKU = "1.99usd_princess_hearts"
        private var info: PrincessEventInfo? = null

        val princessEventInfo: PrincessEventInfo
            get() = info ?: EventSaveStore.load(KEY, PrincessEventInfo::class.java) { PrincessEventInfo() }.also { info = it }
    }
}
