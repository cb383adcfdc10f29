package com.ixvonix.lib

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norsalix.art.activity.PaintingTaskActivity
import java.lang.ref.WeakReference

/**
 * The card-props award: the card flies from the progress bar to the centre (enter), turns (rotate),
 * then flies to its offer (exit); at the end the offer shows. Interrupting it stops the chain after
 * the running step.
 */
class CardAwardAnimation {
    interface OnFinishListener {
        fun onFinish()
    }

    var giftView: View? = null
    lateinit var clContainer: ConstraintLayout
    var clCardAward: View? = null
    var bgLight: View? = null
    var ivBg: View? = null
    lateinit var cardEventCountTV: TextView
    lateinit var cardEventCountTipTV: TextView
    var activityRef: WeakReference<PaintingTaskActivity>? = null
    var onFinishListener: OnFinishListener? = null
    var isInterrupted: Boolean = false

    /** The chain ends: the cover goes and, unless interrupted, the offer shows. */
    fun finish() {
        clContainer.visibility = View.GONE
        bgLight?.clearAnimation()
        ivBg?.rotationY = 0f
        if (!isInterrupted) onFinishListener?.onFinish()
    }
}
