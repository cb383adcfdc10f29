package com.ixvonix.lib

import android.graphics.Point

/** One paint drop's flight from [start] to [end] in screen pixels, between two clock times. */
class MeteorPath(
    val start: Point,
    val end: Point,
    val color: Int,
    val startTime: Long,
    val endTime: Long,
    val withTail: Boolean
)
