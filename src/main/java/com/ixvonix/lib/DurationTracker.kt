package com.ixvonix.lib

import android.os.SystemClock

/** Adds up the time a screen spends in front ("none", "start" while running, "stop" when paused). */
class DurationTracker {
    var state: String = "none"
    var duration: Long = 0L
    var startTime: Long = 0L

    fun start() {
        if (state == "start") return
        startTime = SystemClock.elapsedRealtime()
        state = "start"
    }

    fun stop() {
        if (state != "start") return
        duration += SystemClock.elapsedRealtime() - startTime
        state = "stop"
    }
}
