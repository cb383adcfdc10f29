package com.norsalix.art.model

/**
 * A badge event: up to six pictures that, all finished, earn a badge poster to share or save,
 * with the images of its screen, as the game server sends it. The user's progress is
 * [badgeEventSaveInfo].
 */
class BadgeEventInfo(
    var id: String? = null,
    var resList: List<PaintingTaskBrief> = emptyList(),
    var badgeBg: String? = null,
    var badgeImgBorder: String? = null,
    var badgeBgArea: String? = null,
    var badgeTopBg: String? = null,
    var badgeTopImgBright: String? = null,
    var badgeTopImgGray: String? = null,
    var badgeStartButton: String? = null,
    var badgeStartButtonUnable: String? = null,
    var badgeDownloadButton: String? = null,
    var badgeDownloadButtonUnable: String? = null
) {
    class BadgeEventSaveInfo(
        var finishedTaskIdSet: MutableSet<String> = LinkedHashSet(),
        var taskIdList: MutableList<String> = ArrayList(),
        var shownGuideDialog: Boolean = false
    )

    @Transient
    private var saved: BadgeEventSaveInfo? = null

    val badgeEventSaveInfo: BadgeEventSaveInfo
        get() = saved ?: EventSaveStore.load("badge_$id", BadgeEventSaveInfo::class.java) { BadgeEventSaveInfo() }
            .also { saved = it }

    /** Every picture of the event is finished. */
    fun isFinishedAllTasks(): Boolean {
        val ids = badgeEventSaveInfo.taskIdList.ifEmpty { resList.mapNotNull { it.id } }
        return ids.isNotEmpty() && badgeEventSaveInfo.finishedTaskIdSet.containsAll(ids)
    }

    fun recordTaskDone(taskId: String) {
        badgeEventSaveInfo.finishedTaskIdSet.add(taskId)
        EventSaveStore.store("badge_$id", badgeEventSaveInfo)
    }

    fun recordShownGuideDialog() {
        badgeEventSaveInfo.shownGuideDialog = true
        EventSaveStore.store("badge_$id", badgeEventSaveInfo)
    }

    fun updateTaskIdList(ids: ArrayList<String>) {
        badgeEventSaveInfo.taskIdList = ids
        EventSaveStore.store("badge_$id", badgeEventSaveInfo)
    }

    companion object {
        /** The badge events the app knows, by id; filled as they load. */
        val badgeInfoMap = LinkedHashMap<String, BadgeEventInfo>()

        fun getEvent(key: String?): BadgeEventInfo? = badgeInfoMap[key]
    }
}
