package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import com.norsalix.art.view.PaintingTaskView

/**
 * Fills a picture's sections and tells the screen: each fill marks the section executed, redraws the
 * canvas and reports through the [FillCallback].
 */
class PaintingController(val task: PaintingTask, private var view: PaintingTaskView?) {

    interface FillCallback {
        /** A section was filled; [groupDone] when it was its group's last. */
        fun onSectionFilled(section: PaintSection, groupDone: Boolean)

        /** The sections a group fill will paint, nearest the view's centre first; null when not ready. */
        fun onSectionsReady(ready: Boolean, sections: List<PaintSection>?)
    }

    /** True while a fill has not been saved yet. */
    var isModified: Boolean = false

    private var released = false

    /** The picture point at the canvas centre (a group fill starts there). */
    val focusX: Float
        get() = view?.focusX ?: task.width / 2f

    val focusY: Float
        get() = view?.focusY ?: task.height / 2f

    fun isReady(): Boolean = !released

    /** Fills [section] when it is unfilled; [animate] lets the canvas play its fill reveal. */
    fun fillSection(section: PaintSection, callback: FillCallback?, animate: Boolean) {
        if (released || !task.executeSection(section)) return
        isModified = true
        view?.onSectionFilled(section, animate)
        val group = task.getSectionGroupById(section.groupId)
        callback?.onSectionFilled(section, group != null && group.executedCount == group.sections.size)
    }

    fun release() {
        released = true
        view = null
    }
}
