/*
 * Holds the flights, each a path with an optional callback. launch adds a flight and schedules its
 * landing at the path's end time, and land removes it and calls back. onDraw moves each drop along
 * its path and redraws every frame while any drop is still flying.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Draws the bucket's paint drops flying to their regions; each drop calls back when it lands. */
class MeteorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface Callback {
        fun onArrived()
    }

    private val flights = ArrayList<Pair<MeteorPath, Callback?>>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun launch(path: MeteorPath, callback: Callback?) {
        flights.add(path to callback)
        invalidate()
        // The delay is never below zero, so a path whose end time has already passed lands on the
        // next message.
        postDelayed({ land(path) }, maxOf(0L, path.endTime - System.currentTimeMillis()))
    }

    private fun land(path: MeteorPath) {
        val flight = flights.firstOrNull { it.first === path } ?: return
        flights.remove(flight)
        invalidate()
        flight.second?.onArrived()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = System.currentTimeMillis()
        val location = IntArray(2)
        getLocationOnScreen(location)
        for ((path, _) in flights) {
            // t is the share of flight time gone, clamped to 0..1, with a divisor of at least 1 so
            // a zero-length flight cannot divide by zero. For example, start 1000, end 1400 and
            // now 1100 give t = 0.25, so an x moving from 100 to 500 sits at 200, minus the view's
            // own screen x.
            val t = ((now - path.startTime).toFloat() / maxOf(1L, path.endTime - path.startTime)).coerceIn(0f, 1f)
            paint.color = path.color
            val x = path.start.x + (path.end.x - path.start.x) * t - location[0]
            val y = path.start.y + (path.end.y - path.start.y) * t - location[1]
            canvas.drawCircle(x, y, 12f, paint)
        }
        if (flights.isNotEmpty()) postInvalidateOnAnimation()
    }
}
