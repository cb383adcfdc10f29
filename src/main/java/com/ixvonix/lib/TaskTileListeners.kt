package com.ixvonix.lib

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.net.Uri
import android.view.View
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.SearchResultAdapter

/** A tap on a picture tile of [PaintingTaskListAdapter]: hands the picture to the list's action listener. */
class OnItemClickListener(
    private val position: Int,
    private val holder: PaintingTaskListAdapter.PaintingTaskViewHolder,
    private val brief: PaintingTaskBrief,
    private val adapter: PaintingTaskListAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.currentActionListener()?.onTaskClick(position, brief)
    }
}

/**
 * A long press on a picture tile: hands the tile's centre on screen and the picture to the list's action listener;
 * on a search tile, its place and preview to the search screen.
 */
class OnItemLongClickListener private constructor(
    private val brief: PaintingTaskBrief,
    private val adapter: PaintingTaskListAdapter?,
    private val searchHolder: SearchResultAdapter.PaintingTaskBriefViewHolder?
) : View.OnLongClickListener {
    constructor(position: Int, holder: PaintingTaskListAdapter.PaintingTaskViewHolder, brief: PaintingTaskBrief, adapter: PaintingTaskListAdapter) :
        this(brief, adapter, null)

    constructor(adapter: SearchResultAdapter, holder: SearchResultAdapter.PaintingTaskBriefViewHolder, position: Int, brief: PaintingTaskBrief) :
        this(brief, null, holder)

    override fun onLongClick(view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        if (searchHolder != null) {
            val listener = searchHolder.listener ?: return false
            val bitmap = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            listener.onTaskPreviewCapture(location, brief, bitmap, false)
            return true
        }
        val listener = adapter?.currentActionListener() ?: return false
        listener.onTaskLongPress(Point(location[0] + view.width / 2, location[1] + view.height / 2), brief)
        return true
    }
}

/** Runs after a tile is bound (kind 6): marks its position as shown, so its touch animation runs. */
class ItemPostRunnable(
    private val kind: Int,
    private val adapter: PaintingTaskListAdapter,
    private val holder: PaintingTaskListAdapter.PaintingTaskViewHolder
) : Runnable {
    override fun run() {
        if (kind == 6 && holder.bindingAdapterPosition != -1) {
            adapter.visibleAnimationPositions.add(holder.bindingAdapterPosition)
        }
    }
}

/** A tap on a cross-promotion tile (kind 2): opens the promoted app's address; on a search tile (kind 4): opens the picture. */
class ItemClickListener private constructor(
    private val task: PaintingTaskBrief,
    private val kind: Int,
    private val searchHolder: SearchResultAdapter.PaintingTaskBriefViewHolder?
) : View.OnClickListener {
    constructor(adapter: PaintingTaskListAdapter, task: PaintingTaskBrief, position: Int, kind: Int) : this(task, kind, null)

    constructor(holder: SearchResultAdapter.PaintingTaskBriefViewHolder, adapter: SearchResultAdapter, task: PaintingTaskBrief, kind: Int) :
        this(task, kind, holder)

    override fun onClick(view: View) {
        if (kind == 4) {
            searchHolder?.listener?.onTaskClick(task)
            return
        }
        val url = task.transferUrl ?: return
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            android.util.Log.w("ItemClickListener", "no app opens $url")
        }
    }
}

/** The close button of a cross-promotion tile: hides the tile. */
class TransferCancelListener(
    private val kind: Int,
    private val url: String,
    private val holder: PaintingTaskListAdapter.TransferViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.itemView.visibility = View.GONE
    }
}

/** The "explore more" footer's icon: asks the list to load more pictures. */
class ExploreIconClickListener(
    private val kind: Int,
    private val listener: PaintingTaskListAdapter.TaskActionListener?,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener?.onRefresh()
    }
}

/** The "explore more" footer's text: asks the list to load more pictures. */
class ExploreTextClickListener(
    private val kind: Int,
    private val listener: PaintingTaskListAdapter.TaskActionListener?,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener?.onRefresh()
    }
}
