package com.ixvonix.lib

import android.content.Context

/**
 * Opens a jigsaw picture, or a locked picture's preview in the preview flavour: on the painting screen, the one
 * screen that shows and paints pictures here.
 */
object NavigationHelper {
    @JvmStatic
    fun openPreview(context: Context, brief: com.norsalix.art.model.PaintingTaskBrief) {
        ActivityRouter.openTask(context, brief.id, "theme_detail")
    }

    @JvmStatic
    fun openJigsaw(context: Context, taskId: String, from: String) {
        ActivityRouter.openTask(context, taskId, from)
    }
}
