package com.norsalix.art.activity

/** Switches the developer screen sets for trying things out: the painting screen's bucket debug. */
object TestHelper {
    /** Lets a long press on the painting screen's bucket fill it. */
    @JvmStatic
    var enableAutoFillBucket: Boolean = false
}
