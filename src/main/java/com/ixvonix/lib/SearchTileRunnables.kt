package com.ixvonix.lib

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsalix.art.view.SearchResultAdapter
import java.io.File

/** Loads a search tile's saved preview file (kind 9) into its image; hides the loading view when done. */
class ImageLoadRunnable(
    private val kind: Int,
    private val holder: SearchResultAdapter.PaintingTaskBriefViewHolder,
    private val path: String
) : Runnable {
    override fun run() {
        if (!ActivityRouter.isContextValid(holder.previewImage.context)) return
        Glide.with(holder.previewImage).load(File(path)).listener(HideLoading(holder, null, -1)).into(holder.previewImage)
    }
}

/** Loads a search tile's preview from the server (kind 14); the tile's position counts as bound once shown. */
class PreviewCaptureRunnable(
    private val kind: Int,
    private val holder: SearchResultAdapter.PaintingTaskBriefViewHolder,
    private val url: String?,
    private val boundPositions: MutableSet<Int>
) : Runnable {
    override fun run() {
        if (!ActivityRouter.isContextValid(holder.previewImage.context)) return
        Glide.with(holder.previewImage).load(url)
            .listener(HideLoading(holder, boundPositions, holder.bindingAdapterPosition)).into(holder.previewImage)
    }
}

/** Plays a search tile's animated preview (kind 21) over its still one. */
class GifPreviewRunnable(
    private val kind: Int,
    private val holder: SearchResultAdapter.PaintingTaskBriefViewHolder,
    private val gifUrl: String,
    private val boundPositions: MutableSet<Int>
) : Runnable {
    override fun run() {
        if (!ActivityRouter.isContextValid(holder.previewImage.context)) return
        Glide.with(holder.previewImage).asGif().load(gifUrl).into(holder.previewImage)
        boundPositions.add(holder.bindingAdapterPosition)
    }
}

/** Hides the tile's loading view when its picture arrives or fails; marks the position bound on arrival. */
private class HideLoading<T>(
    private val holder: SearchResultAdapter.PaintingTaskBriefViewHolder,
    private val boundPositions: MutableSet<Int>?,
    private val position: Int
) : RequestListener<T> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
        holder.loadingView?.visibility = View.GONE
        return false
    }

    override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.loadingView?.visibility = View.GONE
        if (position >= 0) boundPositions?.add(position)
        return false
    }
}
