package com.norsalix.art.model

/**
 * A daily-badge achievement on the calendar's shelf: its drawables before, at and after reaching
 * [target] stamps, the stamps collected, and whether it was reached (kept per title in preferences).
 */
class ItemDailyAchieveInfo(
    val title: String,
    val description: String,
    val defaultIconResId: Int,
    val iconResId: Int,
    val badgeResId: Int,
    var progress: Int,
    val target: Int,
    var isFinished: Boolean
)
