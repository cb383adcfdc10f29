package com.norsalix.art.activity

import com.ixvonix.lib.PaintSection
import com.ixvonix.lib.PaintingController
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.RemoteFlags
import com.norsalix.art.model.ExecuteStatus

/**
 * After each fill: the strip's counts, the progress, the bucket, and on a finished group the next
 * unfinished one (with auto change colour on); on the last region the task is finished. A group
 * fill (long press) paints the sections it is handed one by one.
 */
class SectionFillCallback(private val activity: PaintingTaskActivity) : PaintingController.FillCallback {

    override fun onSectionFilled(section: PaintSection, groupDone: Boolean) {
        val task = activity.paintingTask ?: return
        activity.isModified = true
        if (RemoteFlags.enableBucket && !activity.bucketInfo.autoPainting) {
            activity.addBucketProgress(1.0f)
        }
        // every colour's count on the strip follows the fills, not only the active one's
        activity.refreshGroupList()
        if (groupDone) {
            activity.colorDoneAnimationView?.play()
            if (PreferenceUtils.getBoolean(activity, "prefAutoChangeColor", true)) {
                val next = task.groupList.firstOrNull { !it.isDone }
                if (next != null) {
                    task.setActivatedGroup(next.groupId)
                }
            }
        }
        activity.scrollToActivatedGroup()
        activity.taskView.invalidate()
        if (task.executeStatus == ExecuteStatus.Done) {
            activity.oneTimeDone = true
            activity.setupProgress()
        } else {
            activity.updateProgress()
            activity.autoSave(true)
            activity.paintNextSectionIfAuto()
        }
    }

    override fun onSectionsReady(ready: Boolean, sections: List<PaintSection>?) {
        val controller = activity.paintingController ?: return
        if (!ready || sections == null) {
            return
        }
        for (section in sections) {
            controller.fillSection(section, this, false)
        }
    }
}
