package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import kotlin.jvm.internal.Ref

/** Kind 2: slides the percentage label along the progress bar to the bar's end. */
class ProgressAnimationRunnable(private val kind: Int, private val activity: PaintingTaskActivity, private val percent: Ref.IntRef) : Runnable {
    override fun run() {
        val bar = activity.progressBar
        val label = activity.tvProgress
        val x = bar.width * percent.element / 100f - label.width / 2f
        label.animate().translationX(x.coerceIn(0f, maxOf(0f, (bar.width - label.width).toFloat()))).setDuration(200L).start()
    }
}
