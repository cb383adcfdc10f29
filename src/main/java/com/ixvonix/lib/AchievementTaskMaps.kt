package com.ixvonix.lib

import com.norsalix.art.model.Achievement

/**
 * Achievements earned on a task list: [byKey] by the list's key, [special] those of the whole
 * library. This version's achievements (returning, sharing) belong to no list, so both are empty.
 */
object AchievementTaskMaps {
    @JvmField
    val byKey: Map<String, Achievement> = emptyMap()

    @JvmField
    val special: Map<String, Achievement> = emptyMap()
}
