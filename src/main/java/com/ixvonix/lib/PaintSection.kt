package com.ixvonix.lib

import android.graphics.Path
import android.graphics.RectF

/**
 * One numbered region of a picture: its closed outline (x,y pairs in picture units) and its colour group.
 */
class PaintSection(val id: Int, val groupId: Int, val points: FloatArray) {

    /** True once the user (or a hint or the bucket) has filled the region with its colour. */
    var isExecuted: Boolean = false

    private val bounds: RectF = RectF(points[0], points[1], points[0], points[1]).also {
        for (i in points.indices step 2) it.union(points[i], points[i + 1])
    }

    val path: Path by lazy {
        Path().also {
            it.moveTo(points[0], points[1])
            for (i in 2 until points.size step 2) it.lineTo(points[i], points[i + 1])
            it.close()
        }
    }

    fun getBounds(): RectF = RectF(bounds)

    /** Where the region's number is drawn: the centre of its outline's points. */
    fun labelX(): Float = (0 until points.size / 2).sumOf { points[it * 2].toDouble() }.toFloat() / (points.size / 2)

    fun labelY(): Float = (0 until points.size / 2).sumOf { points[it * 2 + 1].toDouble() }.toFloat() / (points.size / 2)

    /** Even-odd ray test of a picture point against the outline. */
    fun contains(x: Float, y: Float): Boolean {
        if (!bounds.contains(x, y)) return false
        var inside = false
        var j = points.size - 2
        for (i in points.indices step 2) {
            val xi = points[i]
            val yi = points[i + 1]
            val xj = points[j]
            val yj = points[j + 1]
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }
}
