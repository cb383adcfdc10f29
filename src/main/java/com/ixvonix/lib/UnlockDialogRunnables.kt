package com.ixvonix.lib

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.ScaleAnimation
import com.norsalix.art.activity.fragment.UnlockRewardDialog
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlin.jvm.internal.Ref

/** UnlockRewardDialog's ad-ticket button (15): a short pulse that shows the user holds a ticket. */
class TicketAnimRunnable(private val dialog: UnlockRewardDialog, private val kind: Int) : Runnable {
    override fun run() {
        val view = dialog.view ?: return
        val button = ViewLookup.findByName(view.context, view.resources, "cl_use_ad_ticket", "id", view) ?: return
        val pulse = ScaleAnimation(1f, 1.08f, 1f, 1.08f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 400
        pulse.repeatCount = 1
        pulse.repeatMode = ScaleAnimation.REVERSE
        button.startAnimation(pulse)
    }
}

