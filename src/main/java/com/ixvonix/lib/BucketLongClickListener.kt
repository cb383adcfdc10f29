package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Bucket debug (DeveloperActivity.enableBucketDebug): a long press fills the bucket. */
class BucketLongClickListener(private val activity: PaintingTaskActivity) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        activity.addBucketProgress(100.0f)
        return true
    }
}
