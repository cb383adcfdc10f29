package com.ixvonix.lib

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import com.norsalix.art.activity.fragment.MyWorkDetailFragment
import com.norsalix.art.model.PaintingTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A finished picture on MyWorkDetailFragment (ActionRunnable 15): its saved picture is read, then shown. */
class FinishedPreviewJob(
    private val task: PaintingTask,
    private val activity: Activity,
    private val fragment: MyWorkDetailFragment,
    private val unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = BitmapFactory.decodeFile(PaintingTask.getPreviewPath(activity, task.id))
        withContext(Dispatchers.Main) {
            if (bitmap != null && ActivityRouter.isContextValid(activity)) fragment.ivPreviewAnimation.setImageBitmap(bitmap)
            fragment.onPreviewLoaded()
        }
    }
}

/** A finished picture's menu on MyWorkDetailFragment (ActionRunnable 15): the badge shows in the flavours that show it. */
class FinishedMenuJob(private val fragment: MyWorkDetailFragment, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val shows = PlatformFlags.showsBadge()
        withContext(Dispatchers.Main) {
            fragment.ivBadge?.visibility = if (shows) View.VISIBLE else View.GONE
            fragment.updateMenu()
        }
    }
}
