package com.ixvonix.lib

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norsalix.art.model.PreloadItem
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The painting screen's loading cover: the picture's preview and a progress bar. It may hide once
 * the picture is loaded (progress 100) and it has shown for [defaultLoadingTime]; a hide asked for
 * earlier runs [hideLoadingListener] then.
 */
class PaintingLoadingAnimation {

    var defaultLoadingTime: Long = 1000L
    var hideLoadingListener: Runnable? = null
        set(value) {
            field = value
            scheduleHide()
        }
    var ivLoadingImage: ImageView? = null
    var tvLoadingImage: TextView? = null
    private var progressBar: ProgressBar? = null
    private var startedAt = 0L
    private var progress = 0
    private val handler = Handler(Looper.getMainLooper())
    private val hideCheck = Runnable {
        if (canHideLoading) hideLoadingListener?.let {
            hideLoadingListener = null
            it.run()
        }
    }

    val canHideLoading: Boolean
        get() = progress >= 100 && SystemClock.uptimeMillis() - startedAt >= defaultLoadingTime

    fun bind(activity: Activity) {
        ivLoadingImage = activity.findViewById(R.id.iv_loading_image)
        tvLoadingImage = activity.findViewById(R.id.tv_loading_image)
        progressBar = activity.findViewById(R.id.pb_loading)
    }

    fun startAnimation(activity: Activity) {
        startedAt = SystemClock.uptimeMillis()
        progress = 0
        progressBar?.progress = 0
    }

    fun updateProgress(value: Int) {
        progress = value
        progressBar?.progress = value
        scheduleHide()
    }

    private fun scheduleHide() {
        handler.removeCallbacks(hideCheck)
        if (hideLoadingListener != null && progress >= 100) {
            handler.postDelayed(hideCheck, maxOf(0L, startedAt + defaultLoadingTime - SystemClock.uptimeMillis()))
        }
    }

    fun hide() {
        handler.removeCallbacks(hideCheck)
        hideLoadingListener = null
    }

    /** Width and height (dp) of the loading image for a wallpaper (tall) picture. */
    fun getWallpaperImageSize(): FloatArray = floatArrayOf(180f, 320f)

    /** Shows the picture's preview while it loads. */
    fun loadUri(item: PreloadItem) {
        val image = ivLoadingImage ?: return
        val url = item.previewUrl
        if (!url.isNullOrBlank()) Glide.with(image).load(url).into(image)
    }
}
