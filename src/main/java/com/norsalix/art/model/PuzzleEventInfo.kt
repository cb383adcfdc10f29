/*
 * Holds one puzzle event's server data and reads and writes the user's progress in it. The
 * progress object loads lazily from EventSaveStore under a key built from the event id, then stays
 * cached in a field. Each record or update method changes that cached object and stores the whole
 * of it back at once. The companion map lets screens look up a loaded event by its id.
 */
package com.norsalix.art.model

/**
 * A puzzle event: six pictures whose finishing reveals the poster's pieces, with the images of its
 * screen, as the game server sends it. The user's progress is [puzzleEventSaveInfo].
 */
class PuzzleEventInfo(
    var id: String? = null,
    var isFromServer: Boolean = true,
    var posterId: String? = null,
    var resList: List<PaintingTaskBrief> = emptyList(),
    var puzzleBg: String? = null,
    var puzzleBgArea: String? = null,
    var puzzleBgAreaSquare: String? = null,
    var puzzleBgAreaWallpaper: String? = null,
    var puzzleColorButton: String? = null,
    var puzzleColorButtonUnable: String? = null,
    var puzzleImgBorderOverall: String? = null,
    var puzzleImgDesc: String? = null,
    var puzzleImgTitleDate: String? = null,
    var puzzleTopBg: String? = null,
    var puzzleMaskLeft1: String? = null,
    var puzzleMaskLeft2: String? = null,
    var puzzleMaskLeft3: String? = null,
    var puzzleMaskRight1: String? = null,
    var puzzleMaskRight2: String? = null,
    var puzzleMaskRight3: String? = null,
    var puzzleUnlockLeft1: String? = null,
    var puzzleUnlockLeft2: String? = null,
    var puzzleUnlockLeft3: String? = null,
    var puzzleUnlockRight1: String? = null,
    var puzzleUnlockRight2: String? = null,
    var puzzleUnlockRight3: String? = null
) {
    class PuzzleEventSaveInfo(
        var finishedTaskIdSet: MutableSet<String> = LinkedHashSet(),
        var taskIdList: MutableList<String> = ArrayList(),
        var unlockFirstPic: Boolean = false,
        var shownGuideDialog: Boolean = false
    )

    /**
     * Transient, so Gson leaves the cached progress out when it serializes the event itself; the
     * progress is stored under its own key instead.
     */
    @Transient
    private var saved: PuzzleEventSaveInfo? = null

    /**
     * The first read loads from the store, or starts empty progress when nothing is saved; later
     * reads reuse the cache. A null id still builds a key, "puzzle_null".
     */
    val puzzleEventSaveInfo: PuzzleEventSaveInfo
        get() = saved ?: EventSaveStore.load("puzzle_$id", PuzzleEventSaveInfo::class.java) { PuzzleEventSaveInfo() }
            .also { saved = it }

    private fun save() = EventSaveStore.store("puzzle_$id", puzzleEventSaveInfo)

    /** Every picture of the event but the poster is finished. */
    fun isFinishedAllTasks(): Boolean {
        // A saved task id list takes priority; when it is empty, the ids come from resList,
        // skipping briefs without an id. The poster is filtered out, so with ids A, B and poster
        // P, finishing A and B is enough.
        val ids = puzzleEventSaveInfo.taskIdList.ifEmpty { resList.mapNotNull { it.id } }.filter { it != posterId }
        // An event whose only picture is the poster never counts as finished.
        return ids.isNotEmpty() && puzzleEventSaveInfo.finishedTaskIdSet.containsAll(ids)
    }

    fun recordTaskDone(taskId: String) {
        // A repeated id leaves the set unchanged, but the progress is still saved.
        puzzleEventSaveInfo.finishedTaskIdSet.add(taskId)
        save()
    }

    fun recordUnlockFirstPic() {
        puzzleEventSaveInfo.unlockFirstPic = true
        save()
    }

    fun recordShownGuideDialog() {
        puzzleEventSaveInfo.shownGuideDialog = true
        save()
    }

    fun updateTaskIdList(ids: ArrayList<String>) {
        // This list then replaces resList in isFinishedAllTasks, even if it leaves out pictures
        // that resList holds.
        puzzleEventSaveInfo.taskIdList = ids
        save()
    }

    companion object {
        /** The puzzle events the app knows, by id; filled as they load. */
        val puzzleInfoMap = LinkedHashMap<String, PuzzleEventInfo>()

        /**
         * A null or unknown key returns null.
         */
        fun getEvent(key: String?): PuzzleEventInfo? = puzzleInfoMap[key]
    }
}
