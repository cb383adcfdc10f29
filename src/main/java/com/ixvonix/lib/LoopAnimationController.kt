package com.ixvonix.lib

import android.animation.Animator

/** An animation that ActionRunnable (19) starts again for each loop until stopped. Nothing creates it in this build. */
class LoopAnimationController(val animator: Animator) {
    var isStopped: Boolean = false
}
