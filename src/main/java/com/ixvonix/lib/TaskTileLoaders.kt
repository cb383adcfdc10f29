package com.ixvonix.lib

import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.norsalix.art.activity.fragment.DailyBadgeFragment
import com.norsalix.art.model.PaintingTaskBrief
import java.io.File

/** Hides a tile's loading view once its image is in, and records the tile as shown. */
private class TileImageListener<T>(
    private val holder: PaintingTaskListAdapter.PaintingTaskViewHolder,
    private val positions: MutableSet<Int>?
) : RequestListener<T> {
    override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.loadingView?.visibility = View.GONE
        if (holder.bindingAdapterPosition != -1) positions?.add(holder.bindingAdapterPosition)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean = false
}

/** Loads a tile's preview from its address. */
class PreviewLoadRunnable(
    private val holder: PaintingTaskListAdapter.PaintingTaskViewHolder,
    private val isWallpaper: Boolean,
    private val url: String,
    private val positions: MutableSet<Int>?
) : Runnable {
    override fun run() {
        if (!ActivityRouter.isContextValid(holder.previewImage.context)) return
        val request = Glide.with(holder.previewImage).load(url).listener(TileImageListener<Drawable>(holder, positions))
        (if (isWallpaper) request.centerCrop() else request.fitCenter()).into(holder.previewImage)
    }
}

/**
 * Loads a started picture's local preview file (kind 4); the file changes as it is painted, so its date keys the cache.
 * Kind 17: the daily badge tab's picture just unlocked with pumpkins goes on to open.
 */
class PreviewRunnable(
    private val isProcessing: Boolean,
    private val path: String,
    private val kind: Int,
    private val holder: PaintingTaskListAdapter.PaintingTaskViewHolder?
) : Runnable {
    private var fragment: DailyBadgeFragment? = null
    private var brief: PaintingTaskBrief? = null

    constructor(kind: Int, fragment: DailyBadgeFragment, point: Point, brief: PaintingTaskBrief) : this(false, "", kind, null) {
        this.fragment = fragment
        this.brief = brief
    }

    override fun run() {
        if (kind == 17) {
            DailyBadgeFragment.refreshBadgeBrief(fragment!!, brief!!)
            return
        }
        val holder = holder ?: return
        if (!ActivityRouter.isContextValid(holder.previewImage.context)) return
        val file = File(path)
        Glide.with(holder.previewImage).load(file)
            .signature(ObjectKey(file.lastModified()))
            .listener(TileImageListener<Drawable>(holder, null))
            .into(holder.previewImage)
    }
}

/** Loads a tile's animated preview (kind 9). */
class GifLoadRunnable(
    private val kind: Int,
    private val holder: PaintingTaskListAdapter.PaintingTaskViewHolder,
    private val path: String,
    private val positions: MutableSet<Int>?
) : Runnable {
    override fun run() {
        if (!ActivityRouter.isContextValid(holder.previewImage.context)) return
        Glide.with(holder.previewImage).asGif().load(path)
            .listener(TileImageListener(holder, positions))
            .into(holder.previewImage)
    }
}

/** DispatchRunnable kind 6: the finished tile's painting animation is in; its loading view hides. */
class GifPreviewListener(holder: PaintingTaskListAdapter.PaintingTaskViewHolder) :
    RequestListener<GifDrawable> by TileImageListener<GifDrawable>(holder, null)
