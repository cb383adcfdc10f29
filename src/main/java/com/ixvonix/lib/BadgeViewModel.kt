package com.ixvonix.lib

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The daily badge tab's pictures, the game server's "daily_badge" list, each with its progress from the database.
 * A day's badge is unlocked once that day's picture is finished.
 */
class BadgeViewModel : ViewModel() {
    private val statusById = HashMap<String, String>()

    @JvmField
    val pagedTasks: Lazy<MutableLiveData<ResultWrapper<PagedList<PaintingTaskBrief>>>> = lazy {
        val tasks = MediatorLiveData<ResultWrapper<PagedList<PaintingTaskBrief>>>()
        val source = TaskRepository.getTaskList(BADGE_LIST_KEY).resultLiveData
        tasks.addSource(source) { tasks.value = withProgress(it) }
        tasks.addSource(AppDataBase.getDatabase().executeStateDao.observeAll()) { states ->
            statusById.clear()
            states.forEach { statusById[it.taskId] = it.status }
            source.value?.let { tasks.value = withProgress(it) }
        }
        tasks
    }

    private fun withProgress(result: ResultWrapper<PagedList<PaintingTaskBrief>>): ResultWrapper<PagedList<PaintingTaskBrief>> {
        result.data?.snapshot()?.forEach { brief ->
            if (brief != null) brief.executeStatus = statusById[brief.id]?.let { ExecuteStatus.valueOf(it) } ?: ExecuteStatus.None
        }
        return result
    }

    /** Whether the picture that carries [badgeKey] is finished. */
    fun isBadgeUnlocked(badgeKey: String?): Boolean =
        pagedTasks.value.value?.data?.snapshot()?.any {
            it != null && it.referenceBadgeKey == badgeKey && it.executeStatus == ExecuteStatus.Done
        } == true

    /** Loads the list again (pull to refresh). */
    fun refresh() = TaskRepository.getTaskList(BADGE_LIST_KEY).refresh(true)

    companion object {
        const val BADGE_LIST_KEY = "daily_badge"
    }
}

/** Today's picture of the daily badge list. */
class TodayTaskViewModel : ViewModel() {
    companion object {
        /** The list's first picture: the game server lists the days newest first. */
        @JvmStatic
        fun getFirstTask(tasks: List<PaintingTaskBrief?>): PaintingTaskBrief = tasks.first { it != null }!!
    }
}
