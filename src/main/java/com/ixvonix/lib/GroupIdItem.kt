package com.ixvonix.lib

/** One entry of the colour strip: a group's number, colour, size and done count. */
data class GroupIdItem(
    val groupId: Int,
    val color: Int,
    val sectionCount: Int,
    val executedCount: Int,
    val isLocked: Boolean
) {
    val isDone: Boolean
        get() = executedCount >= sectionCount
}
