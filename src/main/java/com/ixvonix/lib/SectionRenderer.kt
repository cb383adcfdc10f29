package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import com.norsalix.art.model.PaintingTask

/**
 * Draws a picture: filled regions in their colours, the others blank with their outline and number.
 * The canvas view draws through [draw]; the saved preview and the finished screen's replay draw into a
 * bitmap ([prepare], [drawSection], [render]).
 */
class SectionRenderer(val task: PaintingTask, context: Context?) {

    var bitmap: Bitmap? = null
        private set
    private var scale: Float = 1f

    /** Makes the replay bitmap, at most [maxSize] pixels on its longer side, with nothing filled. */
    fun prepare(context: Context?, maxSize: Int) {
        scale = maxSize.toFloat() / maxOf(task.width, task.height)
        val target = Bitmap.createBitmap(
            maxOf(1, (task.width * scale).toInt()), maxOf(1, (task.height * scale).toInt()), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(target)
        canvas.scale(scale, scale)
        draw(canvas, task, emptySet(), -1, false)
        bitmap = target
    }

    /** Fills one more section on the replay bitmap and returns it. */
    fun drawSection(handler: Any?, section: PaintSection): Bitmap? = synchronized(Companion) {
        val target = bitmap ?: return null
        val canvas = Canvas(target)
        canvas.scale(scale, scale)
        fillPaint.color = task.getSectionGroupById(section.groupId)?.color ?: Color.GRAY
        canvas.drawPath(section.path, fillPaint)
        return target
    }

    /** Fills one more section and adds the replay bitmap to [encoder] as a frame; false when there is none. */
    fun encodeSection(encoder: VideoEncoder, handler: Any?, section: PaintSection): Boolean {
        encoder.addFrame(drawSection(handler, section) ?: return false)
        return true
    }

    fun release() {
        bitmap?.recycle()
        bitmap = null
    }

    companion object {
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.GRAY
        }
        private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.DKGRAY
            textAlign = Paint.Align.CENTER
        }

        /** Colour of the active group's unfilled regions. */
        const val HIGHLIGHT_COLOR: Int = 0xFFBDBDBD.toInt()

        /**
         * Draws [task] in picture units. Filled sections ([filled], or every executed one when null)
         * take their colour; the others are white, grey when their group is [activeGroup], with their
         * group number when [numbers] is on.
         */
        @JvmStatic
        @Synchronized
        fun draw(canvas: Canvas, task: PaintingTask, filled: Set<PaintSection>?, activeGroup: Int, numbers: Boolean) {
            canvas.drawColor(Color.WHITE)
            linePaint.strokeWidth = maxOf(task.width, task.height) / 400f
            for (section in task.sections) {
                val done = filled?.contains(section) ?: section.isExecuted
                fillPaint.color = when {
                    done -> task.getSectionGroupById(section.groupId)?.color ?: Color.GRAY
                    section.groupId == activeGroup -> HIGHLIGHT_COLOR
                    else -> Color.WHITE
                }
                canvas.drawPath(section.path, fillPaint)
                if (!done) {
                    canvas.drawPath(section.path, linePaint)
                    if (numbers) {
                        val b = section.getBounds()
                        numberPaint.textSize = minOf(b.width(), b.height()) / 3f
                        canvas.drawText(section.groupId.toString(), section.labelX(), section.labelY() + numberPaint.textSize / 3f, numberPaint)
                    }
                }
            }
        }

        /**
         * The picture with [filled] in colour and the rest as outlines, [size] pixels on its longer
         * side (the saved progress and finished pictures).
         */
        @JvmStatic
        fun render(task: PaintingTask, filled: Set<PaintSection>, size: Int): Bitmap {
            val s = size.toFloat() / maxOf(task.width, task.height)
            val target = Bitmap.createBitmap(maxOf(1, (task.width * s).toInt()), maxOf(1, (task.height * s).toInt()), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(target)
            canvas.scale(s, s)
            draw(canvas, task, filled, -1, false)
            return target
        }
    }
}
