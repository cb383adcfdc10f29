package com.norsalix.art.model

import android.content.Context
import android.graphics.Color
import com.ixvonix.lib.GroupIdItem
import com.ixvonix.lib.PaintSection
import com.ixvonix.lib.SectionGroup
import org.json.JSONObject
import java.io.File

/**
 * A colour-by-number picture: its regions (sections) in colour groups, the active group, and which
 * regions are filled. It is read from the painting data file (see [fromJson]) and its progress is the
 * ordered list of filled sections.
 */
class PaintingTask(
    val id: String,
    val width: Int,
    val height: Int,
    val sections: List<PaintSection>,
    groups: List<SectionGroup>
) {
    interface OnActivatedGroupChangedListener {
        fun onActivatedGroupChanged(groupId: Int, locked: Boolean)
    }

    val sectionGroupSet: LinkedHashSet<SectionGroup> = LinkedHashSet(groups)

    /** The filled sections in the order they were filled (the finished screen replays them). */
    val executedSectionList: MutableList<PaintSection> = ArrayList()

    var executeStatus: ExecuteStatus = ExecuteStatus.None

    var onActivatedGroupChangedListener: OnActivatedGroupChangedListener? = null

    private var activated: Int = -1
    private var needLockColor: Boolean = false

    val activatedGroup: Int
        get() = activated

    val sectionCount: Int
        get() = sections.size

    val executedSectionCount: Int
        get() = executedSectionList.size

    /** The strip's entries, one per group, in the file's order. */
    val groupList: List<GroupIdItem>
        get() = sectionGroupSet.map {
            GroupIdItem(it.id, it.color, it.sections.size, it.executedCount, isGroupLocked(it.id))
        }

    /**
     * Activates a group (-1 = none). The listener hears of it with whether the group is behind the
     * unlock-colour ad.
     */
    fun setActivatedGroup(groupId: Int) {
        activated = groupId
        onActivatedGroupChangedListener?.onActivatedGroupChanged(groupId, isGroupLocked(groupId))
    }

    /** With the lock on, the picture's last colour group needs the unlock-colour ad. */
    fun setNeedLockColor(need: Boolean) {
        needLockColor = need
    }

    fun isGroupLocked(groupId: Int): Boolean =
        needLockColor && groupId != -1 && sectionGroupSet.lastOrNull()?.id == groupId

    fun getSectionGroupById(groupId: Int): SectionGroup? = sectionGroupSet.firstOrNull { it.id == groupId }

    fun getGroupSectionCount(groupId: Int): Int = getSectionGroupById(groupId)?.sections?.size ?: 0

    fun getGroupExecutedCount(groupId: Int): Int = getSectionGroupById(groupId)?.executedCount ?: 0

    /** The section of the active group (or, with none left there, of the whole picture) to fill next. */
    fun randomlySelectUnexecutedSection(): PaintSection? {
        val inGroup = getSectionGroupById(activated)?.sections?.filter { !it.isExecuted }.orEmpty()
        val candidates = inGroup.ifEmpty { sections.filter { !it.isExecuted } }
        return candidates.randomOrNull()
    }

    /** Marks a section filled; false when it was already filled. */
    fun executeSection(section: PaintSection): Boolean {
        if (section.isExecuted) return false
        section.isExecuted = true
        executedSectionList.add(section)
        checkExecuteStatus()
        return true
    }

    /** A painting data file is never a jigsaw. */
    fun isJigsaw(): Boolean = false

    fun checkExecuteStatus() {
        executeStatus = when {
            sections.isNotEmpty() && executedSectionCount >= sectionCount -> ExecuteStatus.Done
            executedSectionCount > 0 -> ExecuteStatus.Processing
            else -> ExecuteStatus.None
        }
    }

    fun findSection(x: Float, y: Float): PaintSection? = sections.lastOrNull { it.contains(x, y) }

    /** The filled section ids in fill order, comma-separated (the `executed_regions` column). */
    fun getExecutedRegions(): String = executedSectionList.joinToString(",") { it.id.toString() }

    /** Restores progress from [getExecutedRegions]'s form; unknown ids are skipped. */
    fun restoreExecutedRegions(regions: String?) {
        val byId = sections.associateBy { it.id }
        regions.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull()?.let(byId::get) }.forEach { executeSection(it) }
        checkExecuteStatus()
    }

    fun getPreviewPath(context: Context): String = getPreviewPath(context, id)

    companion object {
        /** The device folder holding a picture's cached data file and its images. */
        @JvmStatic
        fun getTaskFolder(context: Context, taskId: String): File = File(context.filesDir, "paint/$taskId")

        @JvmStatic
        fun getDataPath(context: Context, taskId: String): String = File(getTaskFolder(context, taskId), "data.json").path

        /** The picture as far as it is painted (written on each save). */
        @JvmStatic
        fun getPreviewPath(context: Context, taskId: String): String = File(getTaskFolder(context, taskId), "preview.png").path

        /** The unpainted picture: outlines and numbers. */
        @JvmStatic
        fun getContourImagePath(context: Context, taskId: String): String =
            File(getTaskFolder(context, taskId), "contour.png").path

        @JvmStatic
        fun getFinishedImagePath(context: Context, taskId: String): String =
            File(getTaskFolder(context, taskId), "finished.png").path

        @JvmStatic
        fun getAnimGif(context: Context, taskId: String): String = File(getTaskFolder(context, taskId), "anim.gif").path

        @JvmStatic
        fun getAnimData(context: Context, taskId: String): String = File(getTaskFolder(context, taskId), "anim.json").path

        @JvmStatic
        fun getAnimImagesFolder(context: Context, taskId: String): String =
            File(getTaskFolder(context, taskId), "anim_images").path

        /** Reads the painting data file (its form: /work/notes/paint-format.md, folded into the README). */
        @JvmStatic
        fun fromJson(json: String): PaintingTask {
            val root = JSONObject(json)
            val groups = LinkedHashMap<Int, SectionGroup>()
            val groupArray = root.getJSONArray("groups")
            for (i in 0 until groupArray.length()) {
                val g = groupArray.getJSONObject(i)
                groups[g.getInt("id")] = SectionGroup(g.getInt("id"), Color.parseColor(g.getString("color")))
            }
            val sections = ArrayList<PaintSection>()
            val sectionArray = root.getJSONArray("sections")
            for (i in 0 until sectionArray.length()) {
                val s = sectionArray.getJSONObject(i)
                val pts = s.getJSONArray("points")
                val section = PaintSection(s.getInt("id"), s.getInt("group"), FloatArray(pts.length()) { pts.getDouble(it).toFloat() })
                val group = groups[section.groupId] ?: throw IllegalArgumentException("section ${section.id}: no group ${section.groupId}")
                group.sections.add(section)
                sections.add(section)
            }
            return PaintingTask(root.getString("id"), root.getInt("width"), root.getInt("height"), sections, groups.values.toList())
        }
    }
}
