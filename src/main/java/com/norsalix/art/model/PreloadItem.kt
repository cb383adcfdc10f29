package com.norsalix.art.model

/** The picture a screen is about to open, kept so the painting screen can show it while it loads. */
class PreloadItem {
    private var brief: PaintingTaskBrief? = null

    val taskBrief: PaintingTaskBrief?
        get() = brief

    fun setTaskBrief(taskBrief: PaintingTaskBrief?) {
        brief = taskBrief
    }

    /** Wallpapers (task type 1) are tall pictures. */
    val isWallpaper: Boolean
        get() = brief?.taskType == 1

    val previewUrl: String?
        get() = brief?.preview
}
