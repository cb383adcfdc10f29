package com.ixvonix.lib

import android.content.Context
import android.view.View

/** Picture ids the user has already seen and dismissed; lists updated in place leave them out. */
object SeenTaskIds {
    @JvmField
    val ids: MutableSet<String> = HashSet()
}

/** The My Work tiles' border style; on in the flavours with the trait "WorkBorderStyle". */
object WorkBorderStyle {
    @JvmStatic
    val enabled: Boolean
        get() = PlatformFlags.trait("WorkBorderStyle")

    /** The plain border needs nothing loaded before it is drawn. */
    @JvmStatic
    fun prepare() {
    }
}

/** A tile that shows a locked picture: no done label. */
open class LockedViewHolder(itemView: View, actionListener: PaintingTaskListAdapter.TaskActionListener?, holderType: Int) :
    PaintingTaskListAdapter.PaintingTaskViewHolder(itemView, actionListener, holderType)

/** A tile that sets its own click handling, so the adapter sets none. */
open class CustomClickViewHolder(itemView: View, actionListener: PaintingTaskListAdapter.TaskActionListener?, holderType: Int) :
    PaintingTaskListAdapter.PaintingTaskViewHolder(itemView, actionListener, holderType)

/** The My Work grid: its tiles handle their own clicks. */
open class WorkListAdapter(context: Context, columnCount: Int) :
    PaintingTaskListAdapter(context, columnCount = columnCount) {
    open class WorkViewHolder(itemView: View, actionListener: TaskActionListener?, holderType: Int) :
        PaintingTaskViewHolder(itemView, actionListener, holderType)

    open class WorkGridViewHolder(itemView: View, actionListener: TaskActionListener?, holderType: Int) :
        PaintingTaskViewHolder(itemView, actionListener, holderType)

    open class WallpaperViewHolder(itemView: View, actionListener: TaskActionListener?, holderType: Int) :
        PaintingTaskViewHolder(itemView, actionListener, holderType)

    open class StaggeredWallpaperViewHolder(itemView: View, actionListener: TaskActionListener?, holderType: Int) :
        PaintingTaskViewHolder(itemView, actionListener, holderType)
}

/** A list whose tiles can be made untouchable (no press animation, long press or collect). */
open class ExtendedTaskAdapter(context: Context, columnCount: Int) :
    PaintingTaskListAdapter(context, columnCount = columnCount) {
    var touchEnabled: Boolean = true
}

/** A grid whose first tile may span the whole row. */
open class MultiRowAdapter(context: Context, columnCount: Int) :
    PaintingTaskListAdapter(context, columnCount = columnCount) {
    var fullSpanFirstItem: Boolean = false
}
