package com.ixvonix.lib

/** A colour group: its number (the id), its target colour and the regions painted with it. */
class SectionGroup(val id: Int, val color: Int) {
    val sections: MutableList<PaintSection> = ArrayList()

    val executedCount: Int
        get() = sections.count { it.isExecuted }
}
