package com.ixvonix.lib

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The double-hints gift opening: the gift flies from the progress bar to the centre (enter), pulses
 * (scale), then flies to the offer button (exit); at the end the offer shows. Interrupting it stops
 * the chain after the running step.
 */
class DoubleHintsAnimation {
    interface OnFinishListener {
        fun onFinish()
    }

    var giftView: View? = null
    lateinit var clContainer: ConstraintLayout
    var clDoubleHints: View? = null
    var openGiftView: View? = null
    var bgLight: View? = null
    var hintTipsView: ImageView? = null
    var onFinishListener: OnFinishListener? = null
    var isInterrupted: Boolean = false
    var isShowing: Boolean = false

    /** The chain ends: the cover goes and, unless interrupted, the offer shows. */
    fun finish() {
        clContainer.visibility = View.GONE
        bgLight?.clearAnimation()
        isShowing = false
        if (!isInterrupted) {
            clDoubleHints?.visibility = View.VISIBLE
            onFinishListener?.onFinish()
        }
    }
}
