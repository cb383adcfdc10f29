package com.ixvonix.lib

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Moves [moving] along a straight line between the centres of two views, by an animator's fraction
 * (the double-hints and card-award gifts fly from the progress bar to the screen centre and back to
 * their offer). The refs keep the start and end for the animation's whole run.
 */
internal object FlyAnimation {
    fun update(
        moving: View?, from: View?, to: View?, fraction: Float,
        startX: Ref.FloatRef, startY: Ref.FloatRef, endX: Ref.FloatRef, endY: Ref.FloatRef
    ) {
        if (moving == null) return
        if (startX.element == 0f && startY.element == 0f && endX.element == 0f && endY.element == 0f) {
            val base = centre(moving)
            val a = from?.let { centre(it) } ?: base
            val b = to?.let { centre(it) } ?: base
            startX.element = a[0] - base[0] + moving.translationX
            startY.element = a[1] - base[1] + moving.translationY
            endX.element = b[0] - base[0] + moving.translationX
            endY.element = b[1] - base[1] + moving.translationY
        }
        moving.translationX = startX.element + (endX.element - startX.element) * fraction
        moving.translationY = startY.element + (endY.element - startY.element) * fraction
    }

    private fun centre(view: View): FloatArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return floatArrayOf(location[0] + view.width / 2f, location[1] + view.height / 2f)
    }
}
