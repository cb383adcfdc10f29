@file:JvmName("ClickUtils")

package com.ixvonix.lib

import android.os.SystemClock
import android.view.View

/** Runs [block] on a click, ignoring further clicks within half a second of the last one run. */
fun View.setDebounceOnClickListener(block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= 500L) {
            lastClick = now
            block(it)
        }
    }
}

/** Runs [block] on a click, with the same half-second guard. */
fun View.onClick(block: () -> Unit) = setDebounceOnClickListener { block() }
