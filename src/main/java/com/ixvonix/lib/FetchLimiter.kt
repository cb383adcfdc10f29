package com.ixvonix.lib

import android.os.SystemClock

/** Lets one thing be fetched from the game server at most once per [intervalMillis]. */
class FetchLimiter(private val intervalMillis: Long) {
    private var lastFetch = 0L

    /** True, and counts as a fetch, when none ran within the interval. */
    @Synchronized
    fun tryFetch(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastFetch != 0L && now - lastFetch < intervalMillis) return false
        lastFetch = now
        return true
    }

    /** Forgets the last fetch ([allowNow]: the next fetch may run at once) or counts one now. */
    @Synchronized
    fun reset(allowNow: Boolean) {
        lastFetch = if (allowNow) 0L else SystemClock.elapsedRealtime()
    }
}
