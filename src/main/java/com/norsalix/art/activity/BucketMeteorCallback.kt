package com.norsalix.art.activity

import com.ixvonix.lib.MeteorView
import com.ixvonix.lib.PaintSection

/** A bucket drop landed: its region is filled. */
class BucketMeteorCallback(private val section: PaintSection, private val activity: PaintingTaskActivity) : MeteorView.Callback {
    override fun onArrived() {
        activity.paintingController?.fillSection(section, activity.sectionFillCallback, true)
    }
}
