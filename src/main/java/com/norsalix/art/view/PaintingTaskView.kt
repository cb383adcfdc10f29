package com.norsalix.art.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import com.ixvonix.lib.PaintSection
import com.ixvonix.lib.PaintingController
import com.ixvonix.lib.SectionRenderer

/**
 * The painting canvas: draws the picture through its [PaintingController] (unfilled regions with their
 * numbers, the active group's regions highlighted), fits it to the view, pans with one finger, zooms
 * with two, and reports taps (with the region under them) and zoom changes to the screen's listeners.
 */
class PaintingTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface TouchListener {
        /** A tap on the picture; [section] is the region under it, or null outside every region. */
        fun onSectionTap(section: PaintSection?)

        /** A finger went down on the canvas. */
        fun onTouchDown()
    }

    interface StateListener {
        /** The user zoom changed; 1 is the fitted picture. */
        fun onScaleChanged(scale: Float)
    }

    var controller: PaintingController? = null
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private var touchListener: TouchListener? = null
    private var stateListener: StateListener? = null
    private var gesturesPaused = false

    /** User zoom (1 = fitted) and pan in view pixels. */
    var userScale: Float = 1f
        private set
    private var panX = 0f
    private var panY = 0f
    private val matrix = Matrix()
    private val inverse = Matrix()

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var isTap = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    fun setTaskViewTouchListener(listener: TouchListener?) {
        touchListener = listener
    }

    fun setTaskViewStateChangedListener(listener: StateListener?) {
        stateListener = listener
    }

    /** Ignores touches until [resumeGestures] (while a guide covers the canvas). */
    fun pauseGestures() {
        gesturesPaused = true
    }

    fun resumeGestures() {
        gesturesPaused = false
    }

    /** Back to the fitted picture. */
    fun resetScale() {
        userScale = 1f
        panX = 0f
        panY = 0f
        stateListener?.onScaleChanged(userScale)
        invalidate()
    }

    /** The picture point at the canvas centre. */
    val focusX: Float
        get() = toPicture(width / 2f, height / 2f)?.x ?: 0f

    val focusY: Float
        get() = toPicture(width / 2f, height / 2f)?.y ?: 0f

    fun release() {
        controller = null
        touchListener = null
        stateListener = null
    }

    /** The controller filled [section]: redraw. */
    fun onSectionFilled(section: PaintSection, animate: Boolean) {
        invalidate()
    }

    private fun updateMatrix(): Boolean {
        val task = controller?.task ?: return false
        if (width == 0 || height == 0) return false
        val fit = minOf(width.toFloat() / task.width, height.toFloat() / task.height)
        matrix.reset()
        matrix.postTranslate((width / fit - task.width) / 2f, (height / fit - task.height) / 2f)
        matrix.postScale(fit, fit)
        matrix.postScale(userScale, userScale, width / 2f, height / 2f)
        matrix.postTranslate(panX, panY)
        return matrix.invert(inverse)
    }

    /** A view point in picture units, or null without a picture. */
    fun toPicture(x: Float, y: Float): PointF? {
        if (!updateMatrix()) return null
        val pts = floatArrayOf(x, y)
        inverse.mapPoints(pts)
        return PointF(pts[0], pts[1])
    }

    private fun zoomBy(factor: Float, fx: Float, fy: Float) {
        val newScale = (userScale * factor).coerceIn(1f, 12f)
        val applied = newScale / userScale
        // Keeps the picture point under the fingers in place.
        panX = (fx - width / 2f) - applied * (fx - panX - width / 2f)
        panY = (fy - height / 2f) - applied * (fy - panY - height / 2f)
        userScale = newScale
        if (userScale == 1f) {
            panX = 0f
            panY = 0f
        }
        stateListener?.onScaleChanged(userScale)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val task = controller?.task ?: return
        if (!updateMatrix()) return
        canvas.save()
        canvas.concat(matrix)
        SectionRenderer.draw(canvas, task, null, task.activatedGroup, true)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gesturesPaused || controller == null) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                lastY = event.y
                isTap = true
                touchListener?.onTouchDown()
            }
            MotionEvent.ACTION_POINTER_DOWN -> isTap = false
            MotionEvent.ACTION_POINTER_UP -> {
                val keep = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(keep)
                lastY = event.getY(keep)
            }
            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(event.x - downX) > touchSlop || Math.abs(event.y - downY) > touchSlop) isTap = false
                if (event.pointerCount == 1 && !isTap && userScale > 1f) {
                    panX += event.x - lastX
                    panY += event.y - lastY
                    invalidate()
                }
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> if (isTap) {
                performClick()
                val point = toPicture(event.x, event.y)
                touchListener?.onSectionTap(point?.let { controller?.task?.findSection(it.x, it.y) })
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        /** A picture point on the screen (for effects that fly to a region), or null without a picture. */
        @JvmStatic
        fun toScreenPoint(view: PaintingTaskView, x: Float, y: Float): PointF? {
            if (!view.updateMatrix()) return null
            val pts = floatArrayOf(x, y)
            view.matrix.mapPoints(pts)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return PointF(pts[0] + location[0], pts[1] + location[1])
        }
    }
}
