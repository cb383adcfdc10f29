package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A banner that tells the user of a reward ("+2 hints") for two seconds. */
class RewardNotifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val hideRunnable = Runnable { visibility = View.GONE }

    fun show(message: CharSequence) {
        text = message
        visibility = View.VISIBLE
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 2000L)
    }
}
