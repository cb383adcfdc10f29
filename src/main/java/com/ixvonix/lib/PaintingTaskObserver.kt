package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * Kind 3: the picture arrived. The canvas, the controller and the colour strip take it, the first
 * unfinished colour is chosen, the progress shows, and the loading cover goes. A picture that can't
 * be had closes the screen with a toast.
 */
class PaintingTaskObserver(private val activity: PaintingTaskActivity, private val kind: Int) : Observer<PaintingTask?> {
    override fun onChanged(task: PaintingTask?) {
        if (activity.isFinishing || activity.isDestroyed || activity.isTaskLoaded) return
        if (task == null) {
            Toast.makeText(activity, "The picture could not be loaded", Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        activity.paintingTask = task
        val controller = PaintingController(task, activity.taskView)
        activity.paintingController = controller
        activity.taskView.controller = controller
        task.onActivatedGroupChangedListener = activity.activatedGroupChangedListener
        // With the remote switch on, a non-subscriber's last colour waits for the unlock-colour ad.
        task.setNeedLockColor(
            FirebaseRemoteConfigManager.getInstance().getBoolean("unlock_color_enable") && !PaintingApplication.isVip
        )
        activity.refreshGroupList()
        val first = task.groupList.firstOrNull { !it.isDone }
        if (first != null) {
            task.setActivatedGroup(first.groupId)
        }
        activity.scrollToActivatedGroup()
        activity.isTaskLoaded = true
        activity.onTaskLoaded()
        // The paint guide (shown once) closes with its button, which stores that it was shown.
        activity.paintGuideView?.findViewById<View>(R.id.paint_guide_ok)?.setOnClickListener {
            activity.paintGuideView?.visibility = View.GONE
            activity.taskView.resumeGestures()
            PreferenceUtils.putBoolean(activity, "prefPaintGuideShown", true)
        }
        activity.hideLoading()
        activity.setupProgress()
    }
}
