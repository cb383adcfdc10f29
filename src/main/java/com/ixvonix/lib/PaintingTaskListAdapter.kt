/*
 * Shows painting task briefs in a RecyclerView grid or staggered list. The data comes either from
 * a paging PagedList or from a plain list pushed through updateTaskList, and usingPagedList
 * decides which of the two getItemCount and getTaskAt read. getItemViewType turns each position
 * into a view type (header, footer, featured, ad banner, blind, transfer, bonus or main), and
 * onCreateViewHolder picks a layout and holder class from that type plus the constructor flags.
 * onBindViewHolder then fills the holder, and bindTaskItem does the per-task work: preview,
 * labels, progress, tag icon, collect button, diamond price and badge. Mutable state shared across
 * binds includes visibleAnimationPositions, the two video range pairs, lastModifiedCache and
 * loadingState; createLayoutManager and createItemDecoration build the layout manager and spacing
 * for the same tablet-or-phone decision.
 */
package com.ixvonix.lib

import android.util.Log
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.shimmer.ShimmerFrameLayout
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.NativeBannerView
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.tasklist.LibraryTaskData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.ItemLoadingView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale

import kotlin.math.roundToInt

/**
 * All constructor flags are fixed for the adapter's life except borderEnabled. A sourceTag equal
 * to LibraryTaskData.SOURCE_BONUS reserves a leading slot the same way hasHeader does.
 * allowTouchInteraction defaults to the negation of PlatformFlags.isTouchDisabledFlavor(), and it
 * decides whether bind attaches the press animation and long-click or instead shows the collect
 * button.
 */
open class PaintingTaskListAdapter(
    val context: Context,
    val useGridSpan: Boolean = false,
    var borderEnabled: Boolean = true,
    val showDailyTag: Boolean = true,
    val previewQuality: Boolean = true,
    val showCollectButton: Boolean = true,
    val columnCount: Int,
    val hasHeader: Boolean = false,
    /**
     * [LAYOUT_STYLE_WALLPAPER], [LAYOUT_STYLE_DAILY]
     */
    val listStyle: Int = 0,
    val lifecycleOwner: LifecycleOwner? = null,
    val hasFooter: Boolean = false,
    val compactMode: Boolean = false,
    val showTopRanks: Boolean = false,
    val sourceTag: String? = null,
    val allowTouchInteraction: Boolean = !PlatformFlags.isTouchDisabledFlavor()
) : PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * getItemViewType in this class returns only HEADER, FOOTER, FEATURED, AD_BANNER, BLIND,
     * TRANSFER_CATEGORY, TRANSFER_TAG, BONUS and MAIN. Of the remaining values, HALLOWEEN is
     * matched in onCreateViewHolder, and the span-one, index banner, text banner and native values
     * are matched in createLayoutManager's span lookup, where they take the full row.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_ITEM_MAIN = 2
        const val VIEW_TYPE_ITEM_FEATURED = 3
        const val VIEW_TYPE_FOOTER = 4
        const val VIEW_TYPE_ITEM_HALLOWEEN = 11
        const val VIEW_TYPE_ITEM_AD_BANNER = 12
        const val VIEW_TYPE_ITEM_TRANSFER_CATEGORY = 17
        const val VIEW_TYPE_ITEM_TRANSFER_TAG = 18
        const val VIEW_TYPE_ITEM_BLIND = 13

        const val VIEW_TYPE_ITEM_SPAN_ONE = 15
        const val VIEW_TYPE_ITEM_BONUS = 29

        const val VIEW_TYPE_ITEM_AD_BANNER_INDEX_BANNER = 19
        const val VIEW_TYPE_ITEM_AD_BANNER_INDEX = 20

        const val VIEW_TYPE_ITEM_TEXT_BANNER_INDEX_196 = 21
        const val VIEW_TYPE_ITEM_TEXT_BANNER_INDEX_204 = 22

        const val VIEW_TYPE_ITEM_TEXT_BANNER_WISH_BANNER = 23
        const val VIEW_TYPE_ITEM_TEXT_BANNER_GROUP_A = 24

        const val VIEW_TYPE_ITEM_NATIVE_B = 26
        const val VIEW_TYPE_ITEM_NATIVE_C = 27

        /**
         * Identity comes from isSame. Content equality is forced to false for UGC tasks, Halloween
         * tasks and tasks with a badge URL, so DiffUtil reports those as changed on every
         * submitted list and they are always rebound. Everything else uses data equality.
         */
        val diffCallback = object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
            override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
                return oldItem.isSame(newItem)
            }

            // The conditions are tested on newItem only. An old item that was UGC but whose new
            // version is not falls through to the equality check.
            override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean {
                return when {
                    newItem.isUgc() -> false
                    newItem.isCertainTask("Halloween") -> false
                    newItem.getBadgeUrl() != null -> false
                    else -> oldItem == newItem
                }
            }
        }

        /**
         * Private values for listStyle. The constructor's KDoc links to them, and
         * onCreateViewHolder, bindTaskItem and isFeaturedItem compare against them.
         */
        private const val LAYOUT_STYLE_WALLPAPER = 1
        private const val LAYOUT_STYLE_DAILY = 4
    }

    /**
     * Being lazy, PlatformFlags.isStaggeredLayout is evaluated once, on the first isTabletLayout
     * call, and the result is cached for the adapter's life. A later change to what it would
     * return is not seen, so layouts, span setup and decoration stay consistent with each other.
     */
    val tabletLayoutState = lazy {
        PlatformFlags.isStaggeredLayout(context)
    }

    /**
     * Every method has an empty default body, so an implementation overrides only the callbacks it
     * needs. The two onTaskClick overloads differ only in their first parameter type, an Int
     * source or a Point.
     */
    interface TaskActionListener {
        fun onToggleOverlay(show: Boolean, scrollView: View?, activeView: View?) {}

        fun onDismiss() {}

        fun onDrag(x: Float, y: Float) {}

        fun onShareImage(
            location: IntArray,
            paintingTaskBrief: PaintingTaskBrief,
            processing: Int,
            isGif: Boolean,
            imgBitmap: Bitmap,
            backToEdit: Boolean
        ) {}

        fun onRetry() {}

        fun onTaskUnlock(paintingTaskBrief: PaintingTaskBrief, gone: Boolean) {}

        fun onTaskLongPress(point: Point, paintingTaskBrief: PaintingTaskBrief) {}

        fun onRefresh() {}

        fun onClear() {}

        fun onTaskClick(src: Int, paintingTaskBrief: PaintingTaskBrief) {}

        fun onTaskDetail(paintingTaskBrief: PaintingTaskBrief) {}

        fun onHide() {}

        fun onTaskPlay(src: Int, paintingTaskBrief: PaintingTaskBrief) {}

        fun onLoadMore() {}

        fun onBadgeClick(paintingTaskBrief: PaintingTaskBrief) {}

        /** A tap on a daily badge tile, with the tile's centre on screen (DailyBadgeAdapter). */
        fun onTaskClick(point: Point, paintingTaskBrief: PaintingTaskBrief) {}


        object DefaultTaskActions {
            @JvmStatic
            fun defaultTaskTouch(task: PaintingTaskBrief, point: Point) {
                // do nothing
            }
        }
    }

    interface OnTaskSelectListener {
        fun onTaskSelected(selection: ResultStatus)
    }

    @JvmField
    var taskActionListener: TaskActionListener? = null

    /**
     * Stored here for callers; nothing in this class invokes it.
     */
    var selectListener: OnTaskSelectListener? = null

    /**
     * bindTaskItem treats a task as unlocked when any entry's taskId equals the task's id; null
     * counts as nothing unlocked. Unlocked tasks show no diamond price and no video label. Set it
     * through updateUnlockTasks so that every row is rebound.
     */
    var unlockTasks: List<UnlockTaskInfo>? = null

    /**
     * When true and isDiscountEnabled() also returns true, bindTaskItem halves the diamond price.
     * When true, the video label is hidden no matter what the hook returns.
     */
    var discountActive: Boolean = false

    /**
     * When true, bindTaskItem never shows the video label, whatever the task's own flag says.
     */
    var videoLabelHidden: Boolean = false

    /**
     * In this mode, tasks for which isCertainTask("Halloween") is true show no diamond price.
     */
    var halloweenMode: Boolean = false

    /**
     * Copied into HalloweenViewHolder's price text on bind; null leaves the inflated text
     * untouched.
     */
    var promoText: String? = null

    /**
     * While this is 0, every painting holder bind posts an ItemPostRunnable. This class never
     * changes the value.
     */
    var layoutPassCount = 0

    /**
     * The backing list used when usingPagedList is false. It is indexed directly with no header
     * offset, and submitList clears it.
     */
    val currentItems: ArrayList<PaintingTaskBrief> = ArrayList()

    /**
     * Chooses the data source: updateTaskList sets it false and submitList sets it back to true.
     * getItemCount, getTaskAt and the header offset all depend on it.
     */
    var usingPagedList: Boolean = true

    /**
     * 视频预览功能执行范围，仅需在执行范围内的最左、最右的item需要执行视频预览
     */
    var lastVideoRange: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)
    /**
     * lastVideoRange holds the first, and prevVideoRange the last, position-and-task pair in the
     * most recent window that has a video preview but no local preview file. When only one such
     * task exists, prevVideoRange is (null, null). updateVideoPreviewRange compares each new
     * window against these pairs.
     */
    var prevVideoRange: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)

    /**
     * 维护已播放过loading动画的position
     */
    var visibleAnimationPositions: LinkedHashSet<Int> = LinkedHashSet()

    /**
     * Every AdBannerViewHolder created is recorded here, held weakly so that this list does not by
     * itself keep recycled holders alive.
     */
    var weakViewHolders = ArrayList<WeakReference<AdBannerViewHolder>>()

    /**
     * Maps a task id to the last-modified time of its local preview file, as seen by the last
     * updateTaskList (0 when no file existed). A differing time marks that row as changed.
     */
    val lastModifiedCache = mutableMapOf<String, Long>()

    /**
     * Shared with whichever holder is bound at position 0. Each bind of position 0 resets it to
     * false, and PaintingTaskViewHolder.startLoadingAnimation waits for it to become true before
     * hiding the loading view.
     */
    var loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Only a LiveDataSource behind the new list is watched. Observation is skipped when there is
     * no lifecycle owner or the owner is still INITIALIZED. Each qualifying call registers one
     * more StateObserver on that source's loadState.
     */
    override fun onCurrentListChanged(currentList: PagedList<PaintingTaskBrief>?) {
        val dataSource = currentList?.dataSource
        val liveDataSource = dataSource as? LiveDataSource
        if (liveDataSource != null) {
            val loadState = liveDataSource.loadState
            val owner = lifecycleOwner
            if (owner != null && owner.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
                loadState.observe(owner, StateObserver(this, 10))
            }
        }
    }

    /**
     * In plain-list mode the count is the list size alone, with no header or footer. In paged
     * mode, one slot is added for a header or the bonus source, and the footer is added only when
     * the count is already above zero. For example, 20 tasks with a header and footer give 22, and
     * no tasks, no header but hasFooter gives 0, so a footer never appears alone.
     */
    override fun getItemCount(): Int {
        if (!usingPagedList) {
            return currentItems.size
        }

        var count = super.getItemCount()
        // Both flags together still add a single slot; getTaskAt shifts by one in either case.
        count += if (hasHeader || sourceTag == LibraryTaskData.SOURCE_BONUS) 1 else 0
        if (count > 0 && hasFooter) {
            count++
        }
        return count
    }

    /**
     * Ids equal positions and are final, so an id follows the slot rather than the task shown in
     * it.
     */
    final override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Zero means there is no extra layout, and phone layouts fall back to
     * layout_painting_task_brief_item_margin.
     */
    open fun getExtraLayoutRes(): Int {
        return 0
    }

    /**
     * Together with discountActive, this decides whether bindTaskItem halves the diamond price.
     */
    open fun isDiscountEnabled(): Boolean {
        return false
    }

    /**
     * Chooses between the recommend-list and category-list ad banner layouts in
     * onCreateViewHolder.
     */
    open fun isBannerAdEnabled(): Boolean {
        return false
    }

    /**
     * Only when this and PlatformFlags.isFinishBriefFlavor() are both true are item rows built as
     * BorderViewHolder with the finish-brief layout.
     */
    open fun isFinishBriefEnabled(): Boolean {
        return false
    }

    /**
     * The checks run in order and the first match wins. Featured comes before every task-type
     * test, so on a phone in wallpaper style every non-header, non-footer position is featured,
     * because isFeaturedItem ignores the position there. The footer test uses itemCount - 1 in
     * both data modes.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            hasHeader && position == 0 -> {
                VIEW_TYPE_HEADER
            }
            hasFooter && position == itemCount - 1 -> VIEW_TYPE_FOOTER
            isFeaturedItem(position) -> VIEW_TYPE_ITEM_FEATURED
            // getTaskAt is called afresh for each branch; a null task fails every task-based test
            // and ends in MAIN, unless the bonus rule matches.
            getTaskAt(position)?.taskType == 3 -> VIEW_TYPE_ITEM_AD_BANNER
            getTaskAt(position)?.isBlind() == true -> VIEW_TYPE_ITEM_BLIND
            (getTaskAt(position)?.taskType == 5) -> VIEW_TYPE_ITEM_TRANSFER_CATEGORY
            (getTaskAt(position)?.taskType == 6) -> VIEW_TYPE_ITEM_TRANSFER_TAG
            // The bonus type is reached only at position 0, when neither the header rule nor any
            // task-based rule matched first. BLIND has no branch of its own in onCreateViewHolder,
            // so it falls through to the ordinary item layouts.
            sourceTag == LibraryTaskData.SOURCE_BONUS && position == 0 -> VIEW_TYPE_ITEM_BONUS
            else -> VIEW_TYPE_ITEM_MAIN
        }
    }

    /**
     * Switches back to paged mode after handing the list to the differ, and drops the plain list
     * so getTaskAt cannot read stale entries.
     */
    override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        super.submitList(pagedList)
        currentItems.clear()
        usingPagedList = true
    }

    /**
     * Creates and binds a fresh item view for [position], using the parent of [oldViewHolder].
     */
    fun createBoundItemView(oldViewHolder: RecyclerView.ViewHolder, position: Int): View? {
        // Returns null when the old holder is not attached to a ViewGroup.
        val parent = oldViewHolder.itemView.parent as? ViewGroup ?: return null
        // Builds a holder of the same type the position would get in the list, but binds it
        // through bindTaskItem only. onBindViewHolder's click, touch, props-count and impression
        // work is therefore skipped.
        val holder = onCreateViewHolder(parent, getItemViewType(position))
        bindTaskItem(holder, position)
        if (holder is PaintingTaskViewHolder) {
            // The container's margins are zeroed so the detached copy has no list spacing around
            // it. The same params object is assigned back so the change is applied, and
            // requestLayout re-measures.
            var params: ViewGroup.LayoutParams? = null
            val layoutParams = holder.containerView?.layoutParams
            if (layoutParams != null) {
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    layoutParams.marginStart = 0
                    layoutParams.marginEnd = 0
                }
                params = layoutParams
            }
            holder.containerView?.layoutParams = params
            holder.containerView?.requestLayout()
        }
        return holder.itemView
    }

    /**
     * Read each time a holder is created. A subclass can supply another listener here without
     * touching taskActionListener.
     */
    open fun currentActionListener(): TaskActionListener? {
        return taskActionListener
    }

    /**
     * Plain mode indexes currentItems directly. Paged mode shifts by one for a header or the bonus
     * source, so with a header, position 3 reads getItem(2) and position 0 asks for index -1. Any
     * IndexOutOfBoundsException becomes null, and callers treat null as nothing to bind.
     * PagedListAdapter.getItem also reports the accessed index to the PagedList, which can trigger
     * loading nearby pages.
     */
    open fun getTaskAt(position: Int): PaintingTaskBrief? {
        var paintingTaskBrief: PaintingTaskBrief? = null
        try {
            paintingTaskBrief = when {
                !usingPagedList -> currentItems[position]
                hasHeader -> getItem(position - 1)
                sourceTag == LibraryTaskData.SOURCE_BONUS -> getItem(position - 1)
                else -> getItem(position)
            }
        } catch (e: IndexOutOfBoundsException) {
            // Only out-of-range access is absorbed; other exceptions propagate to the caller.
            return null
        }

        return paintingTaskBrief
    }

    /**
     * Daily style is checked before the view type, so in that style every position, header and
     * footer included, gets the promotion item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when {
            listStyle == LAYOUT_STYLE_DAILY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_painting_task_brief_promotion_item, parent, false)
                return PaintingTaskViewHolder(view, currentActionListener(), listStyle)
            }
            // Header, Halloween, footer, ad banner, transfer and bonus types each get a fixed
            // layout and their own holder class, and none of them is a PaintingTaskViewHolder.
            viewType == VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_gift_item, parent, false)
                return GiftViewHolder(context, view)
            }
            viewType == VIEW_TYPE_ITEM_HALLOWEEN -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_halloween_iab_item, parent, false)
                return HalloweenViewHolder(context, view, currentActionListener())
            }
            viewType == VIEW_TYPE_FOOTER -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_explore_more, parent, false)
                return ExploreMoreViewHolder(context, view, currentActionListener())
            }
            // isBannerAdEnabled() picks the layout, and each holder created is also recorded
            // weakly in weakViewHolders.
            viewType == VIEW_TYPE_ITEM_AD_BANNER -> {
                val layoutId = if (isBannerAdEnabled()) {
                    R.layout.layout_recommend_list_ad_banner
                } else {
                    R.layout.layout_category_list_ad_banner
                }
                val view = LayoutInflater.from(context)
                    .inflate(layoutId, parent, false)
                return AdBannerViewHolder(context, view).also {
                    weakViewHolders.add(WeakReference(it))
                }
            }
            viewType == VIEW_TYPE_ITEM_TRANSFER_CATEGORY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_category_list_transfer_item, parent, false)
                return TransferViewHolder(context, view, currentActionListener())
            }
            viewType == VIEW_TYPE_ITEM_TRANSFER_TAG -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.layout_recommend_list_transfer_item,
                    parent,
                    false
                )
                return TransferViewHolder(context, view, currentActionListener())
            }
            // Inflating with the parent gives the root the layout params of the RecyclerView's
            // layout manager. Under StaggeredGridLayoutManager these are its LayoutParams, so the
            // banner can be made full-span; under GridLayoutManager, createLayoutManager's lookup
            // gives the bonus type the full row instead.
            viewType == VIEW_TYPE_ITEM_BONUS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_bonus_banner, parent, false)
                val viewHolder = BaseViewHolder(view)

                val lp = viewHolder.itemView.layoutParams
                if (lp is StaggeredGridLayoutManager.LayoutParams) {
                    //处理瀑布模式下的占位用的lp
                    lp.isFullSpan = true
                }
                return viewHolder
            }
        }
        // The initial value is only the fallback for the final else branch, which is tablet
        // layouts that are neither grid-span nor featured.
        @LayoutRes var layoutId = R.layout.layout_painting_task_brief_staggered_item_margin
        // Worked cases: a phone with useGridSpan uses item_margin; a phone in wallpaper style uses
        // wallpaper_item; a phone with columnCount 3 uses getExtraLayoutRes() when it is non-zero,
        // else item_margin; a tablet featured row uses staggered_wallpaper_item.
        layoutId = when {
            useGridSpan -> {
                when {
                    !isTabletLayout() -> R.layout.layout_painting_task_brief_item_margin
                    viewType == VIEW_TYPE_ITEM_FEATURED -> R.layout.layout_painting_task_brief_staggered_wallpaper_item
                    else -> R.layout.layout_painting_task_brief_staggered_item_margin
                }
            }
            isTabletLayout() && viewType == VIEW_TYPE_ITEM_FEATURED -> R.layout.layout_painting_task_brief_staggered_wallpaper_item
            !isTabletLayout() && listStyle == LAYOUT_STYLE_WALLPAPER -> R.layout.layout_painting_task_brief_wallpaper_item
            columnCount == 2 && !isTabletLayout() -> R.layout.layout_painting_task_brief_item_margin
            !isTabletLayout() -> if (getExtraLayoutRes() != 0) getExtraLayoutRes() else R.layout.layout_painting_task_brief_item_margin
            else -> layoutId
        }

        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)

        val isFeatured = viewType == VIEW_TYPE_ITEM_FEATURED

        // Debug log of the chosen layout's resource entry name; getResourceEntryName throws if
        // layoutId is not a valid resource.
        Log.d("t33", "layoutName==${context.resources.getResourceEntryName(layoutId)}")
        // When the finish-brief hook and flavor are both on, the view inflated above is not used,
        // and a separate finish-brief layout backs a BorderViewHolder. holderType is 1 for
        // featured rows and 0 otherwise.
        return when {
            isFinishBriefEnabled() && PlatformFlags.isFinishBriefFlavor() -> {
                val borderItemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_painting_task_finish_brief_item_margin,
                    parent,
                    false
                )
                BorderViewHolder(borderItemView, currentActionListener(), if (isFeatured) 1 else 0)
            }
            else -> PaintingTaskViewHolder(view, currentActionListener(), if (isFeatured) 1 else 0)
        }
    }

    /**
     * Dispatches on the holder class. GiftViewHolder, ExploreMoreViewHolder and the bonus
     * BaseViewHolder need nothing at bind time, because their setup happens at creation.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is PaintingTaskViewHolder -> {
                // A missing task leaves the holder showing whatever it was last bound to.
                val paintingTaskBrief = getTaskAt(position) ?: return
                // The reset runs in a new coroutine on Main, so it takes effect after this bind
                // returns rather than before bindTaskItem. Only the holder bound at position 0 is
                // given the shared flow; holders that never were find imageStateFlow null.
                if (position == 0) {
                    CoroutineScope(Dispatchers.Main).launch {
                        loadingState.emit(false)
                    }
                    viewHolder.imageStateFlow = loadingState
                }

                bindTaskItem(viewHolder, position)
                // The props count shows the task's block value only when the unlimited-props
                // preference is off and remote config enables the count. propsCountView is null in
                // layouts without tv_props_count, and then nothing happens.
                if (FeatureFlags.enableNewEventTab) {
                    val block = paintingTaskBrief.getBlock()
                    val itemContext = viewHolder.itemView.context
                    if (!PreferenceUtils.getBoolean(itemContext, "prefIsUnlimitedPropsCount", false) &&
                        FirebaseRemoteConfigManager.getInstance(PaintingApplication.getAppContext())
                            .isPropsCountEnabled()
                    ) {
                        viewHolder.propsCountView?.visibility = View.VISIBLE
                        viewHolder.propsCountView?.text = block.toString()
                    } else {
                        viewHolder.propsCountView?.visibility = View.GONE
                    }
                }
                // Holders of these subclasses are left without this adapter's click listener. For
                // the rest, the listener captures the position and task at bind time.
                if (viewHolder !is WorkListAdapter.WorkViewHolder &&
                    viewHolder !is WorkListAdapter.WorkGridViewHolder &&
                    viewHolder !is LockedViewHolder &&
                    viewHolder !is CustomClickViewHolder) {
                    viewHolder.itemView.setOnClickListener(OnItemClickListener(position, viewHolder, paintingTaskBrief, this))
                }
                // Posted so the runnable runs after the item view's current layout pass.
                if (layoutPassCount == 0) {
                    viewHolder.itemView.post(ItemPostRunnable(6, this, viewHolder))
                }
                // Only positions recorded in visibleAnimationPositions and enabled tasks react.
                // The position is read when the touch happens, not when the row was bound.
                val onTouchListener = object : View.OnTouchListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        //不在可视区域内的item不进入此逻辑
                        if (!visibleAnimationPositions.contains(viewHolder.bindingAdapterPosition)) {
                            return false
                        }

                        //item不可点击时，禁用其touch逻辑
                        if (!paintingTaskBrief.isEnable()) {
                            return false
                        }

                        // On ACTION_DOWN the row scales to 90% around its centre over 300 ms.
                        // Returning false in every case leaves the event to the click and
                        // long-click handling.
                        if (v != null && event != null && event.action == MotionEvent.ACTION_DOWN) {
                            val animation = ScaleAnimation(
                                1.0f,
                                0.9f,
                                1.0f,
                                0.9f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f
                            )
                            animation.duration = 300
                            v.startAnimation(animation)
                        }
                        // Returning true here would consume the gesture and stop the click and
                        // long-click listeners from ever firing.
                        return false
                    }
                }

                // The press animation and long-click are attached only when the collect button is
                // shown and touch is allowed. This is the reverse of bindTaskItem's collect-button
                // branch, which needs touch to be disallowed.
                if (showCollectButton && this.allowTouchInteraction) {
                    if (PlatformFlags.isJigsawFlavor()) {
                        return
                    }
                    // This return, like the jigsaw one above it, ends the whole bind, so
                    // impression logging below is skipped for that row as well.
                    if (this is ExtendedTaskAdapter && !this.touchEnabled) {
                        return
                    }
                    viewHolder.itemView.setOnTouchListener(onTouchListener)
                    viewHolder.itemView.setOnLongClickListener(
                            OnItemLongClickListener(position, viewHolder, paintingTaskBrief, this)
                    )
                }

                // Logged on every bind, so a row scrolled away and back is logged again. Grid-span
                // adapters never log.
                if (!useGridSpan) {
                    Analytics.logTaskImpression(paintingTaskBrief.getId())
                }
            }
            is HalloweenViewHolder -> {
                promoText?.let {
                    viewHolder.priceText.text = it
                }
            }
            is AdBannerViewHolder -> {
                // With native ads on, each bind clears the previous ad views, shows the loader and
                // starts a new load with the application context. With them off, the banner is
                // hidden and any native ad is destroyed and dropped.
                val adBanner = viewHolder.adBanner
                if (AdConfig.nativeAdEnabled) {
                    adBanner.adContainer?.removeAllViews()
                    adBanner.loadingView?.visibility = View.VISIBLE
                    adBanner.loadAd(adBanner.context.applicationContext)
                } else {
                    adBanner.visibility = View.GONE
                    adBanner.adContainer?.removeAllViews()
                    adBanner.nativeAd?.destroy()
                    adBanner.nativeAd = null
                }
            }
            is TransferViewHolder -> {
                // A missing task leaves the transfer row unbound.
                val task = getTaskAt(position) ?: return
                // The labelled run lets return@transfer leave only the image and cancel-button
                // block; the click listener and analytics below still run.
                viewHolder.run transfer@{
                    val transferImgUrl = task.getTransferImg()
                    val transferUrl = task.getTransferUrl()
                    if (transferImgUrl != null) {
                        val width = previewView.width
                        // Glide.with rejects a destroyed activity, so the load is skipped when the
                        // view's context is no longer valid. The override width is the preview
                        // view's width at bind time.
                        if (!ActivityRouter.isContextValid(previewView.context)) {
                            return@transfer
                        }
                        Glide.with(previewView)
                            .load(transferImgUrl)
                            .addListener(GlideLoadListener(viewHolder))
                            .override(width, 0)
                            .into(previewView)
                    }
                    if (transferUrl != null) {
                        cancelView.setOnClickListener(TransferCancelListener(24, transferUrl, viewHolder))
                    }
                }
                // The position is captured at bind time. The analytics event tells category from
                // tag entries by view type and records the transfer URL under "app".
                viewHolder.itemView.setOnClickListener(
                        ItemClickListener(this@PaintingTaskListAdapter, task, position, 2)
                )
                if (getItemViewType(position) == VIEW_TYPE_ITEM_TRANSFER_CATEGORY) {
                    Analytics.logEvent(
                            Bundle().apply {
                                putString("type", "category")
                                putString("app", task.getTransferUrl())
                            },
                            "AppTransfer_Entrance_onCreate"
                    )
                } else if (getItemViewType(position) == VIEW_TYPE_ITEM_TRANSFER_TAG) {
                    Analytics.logEvent(
                            Bundle().apply {
                                putString("type", "tag")
                                putString("app", task.getTransferUrl())
                            },
                            "AppTransfer_Entrance_onCreate"
                    )
                }
            }
        }
    }

    /**
     * update the list directly without pagination
     */
    open fun updateTaskList(originList: List<PaintingTaskBrief>) {
        // Switches to plain mode and drops every task whose id is in SeenTaskIds.ids before
        // comparing.
        usingPagedList = false
        val list = originList.filter {
            !SeenTaskIds.ids.contains(it.getId())
        }
        // A change in size, or an empty list, resets everything with notifyDataSetChanged.
        // Otherwise the old and new lists are compared position by position and only changed rows
        // are notified.
        if (list.size != currentItems.size || list.isEmpty()) {
            currentItems.apply {
                clear()
                addAll(list)
            }
            notifyDataSetChanged()
        } else {
            // A row counts as changed when the brief differs, when its update time differs in the
            // update-tracked flavor, when it is UGC, or when its local preview file's modification
            // time differs from the cached value. For example, with the same 10 tasks where the
            // preview file for index 3 was rewritten, only position 3 is notified. On the first
            // equal-size call the cache is empty, so every row is notified and the cache is
            // filled.
            val changedPositions = mutableListOf<Int>()
            list.forEachIndexed { i, it ->
                when {
                    it != currentItems[i] -> {
                        changedPositions.add(i)
                    }
                    PlatformFlags.isUpdateTrackedFlavor() && it.getLastUpdateTime() != currentItems[i].getLastUpdateTime() -> {
                        changedPositions.add(i)
                    }
                    it.isUgc() -> {
                        changedPositions.add(i)
                    }
                    else -> {
                        // A missing local file caches as 0, so a file appearing later changes the
                        // time and marks the row.
                        try {
                            val previewFinish = getLocalPreviewPath(it)
                            val wallPaperUpdatedTime: Long = if (previewFinish != null) {
                                File(previewFinish).lastModified()
                            } else {
                                0L
                            }
                            val brievLastThumbTime = lastModifiedCache[it.getId()]
                            if (brievLastThumbTime == null || brievLastThumbTime != wallPaperUpdatedTime) {
                                lastModifiedCache[it.getId()] = wallPaperUpdatedTime
                                changedPositions.add(i)
                            }
                        } catch (e: SecurityException) {
                            // When the file timestamp cannot be read, the row is rebound rather
                            // than assumed unchanged, and the cache is not updated.
                            Log.w("t33", "SecurityException ${e.message}")
                            changedPositions.add(i)
                        }
                    }
                }
            }
            // The list is replaced before notifying so that the rebinds read the new items.
            currentItems.apply {
                clear()
                addAll(list)
            }
            changedPositions.forEach {
                notifyItemChanged(it)
            }
        }
    }

    /**
     * Any row's price and video label can depend on the unlock list, so every row is rebound.
     */
    fun updateUnlockTasks(tasks: List<UnlockTaskInfo>) {
        unlockTasks = tasks
        notifyDataSetChanged()
    }

    open fun bindTaskItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Non-painting holders and positions without a task are left as they are.
        val task = getTaskAt(position) ?: return
        if (viewHolder !is PaintingTaskViewHolder) {
            return
        }
        // Daily style shows only the finished preview, or an empty path when there is none, and
        // skips every label, tag and price below.
        if (listStyle == LAYOUT_STYLE_DAILY) {
            viewHolder.loadPreview(task.getPreviewFinish() ?: "", visibleAnimationPositions, false)
            return
        }

        viewHolder.currentBrief = task
        // A non-null value means a local preview or contour file exists on disk; it selects the
        // local-file branch below for tasks that are not Done.
        val jigsawFileName = getLocalPreviewPath(task)

        // Without showDailyTag, the new and music labels are always hidden; with it, the new label
        // also gets a shimmer copy.
        if (showDailyTag) {
            val isNew = task.isNew()
            viewHolder.newLabel?.apply {
                if (isNew) {
                    viewHolder.showShimmer(
                        viewHolder.newTagShimmerImage,
                        viewHolder.newShimmerLayout,
                        this,
                        true
                    )
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            var isMusic = false
            if (task.getMusic() != null) {
                isMusic = true
            }
            viewHolder.musicLabel?.visibility = (if (isMusic) View.VISIBLE else View.GONE)
        } else {
            viewHolder.newLabel?.visibility = View.GONE
            viewHolder.musicLabel?.visibility = View.GONE
        }
        // The bonus source overrides the new label with the bonus icon, padded only at top and
        // left, and shows it whatever showDailyTag says.
        if (sourceTag == LibraryTaskData.SOURCE_BONUS) {
            viewHolder.newLabel?.apply {
                val padding = resources.getDimension(R.dimen.bonus_tag_padding).toInt()
                viewHolder.newLabel.setPadding(padding, padding, 0, 0)
                viewHolder.newLabel.setImageResource(R.drawable.ic_tab_bonus)
                viewHolder.showShimmer(
                        viewHolder.newTagShimmerImage,
                        viewHolder.newShimmerLayout,
                        this,
                        true
                )
                visibility = View.VISIBLE
            }
        }
        if (borderEnabled) {
            // The lookup result is cached in borderFrame. In layouts without border_img the id is
            // 0, borderFrame stays null, and the lookup repeats on every bind.
            if (viewHolder.borderFrame == null) {
                // The border view is looked up by name because not every item layout has it
                val borderImageId = PaintingApplication.getAppContext().resources.getIdentifier(
                        "border_img",
                        "id",
                        PaintingApplication.getAppContext().packageName
                )
                if (borderImageId != 0) {
                    viewHolder.borderFrame = viewHolder.itemView.findViewById(borderImageId)
                }
            }
            viewHolder.borderFrame?.setBackgroundResource(R.drawable.default_painting_card_border)
        }

        when {
            // Preview choice: Done tasks use the finished preview, else the remote preview; tasks
            // with a local file load it through PreviewRunnable; the rest show the blind
            // placeholder or the remote preview. The wallpaper flag is true only for Done
            // wallpaper tasks bound into one of the two work-list wallpaper holders.
            task.getExecuteStatus() == ExecuteStatus.Done -> {
                viewHolder.loadPreview(
                            task.getPreviewFinish()
                            ?: task.getPreview(previewQuality, !isFeaturedItem(position)),
                        visibleAnimationPositions,
                        task.isWallPaper() && (viewHolder is WorkListAdapter.WallpaperViewHolder ||
                                viewHolder is WorkListAdapter.StaggeredWallpaperViewHolder)
                )
            }
            // The local-file path is treated as a preview-or-edit file when the task is still
            // Processing.
            jigsawFileName != null -> {
                val isPreviewOReditFile =
                    task.getExecuteStatus() == ExecuteStatus.Processing
                viewHolder.previewImage.setImageResource(android.R.color.transparent)
                viewHolder.loadingView?.visibility = View.VISIBLE
                if (ActivityRouter.isContextValid(viewHolder.previewImage.context)) {
                    // Posted so the load runs after the view is laid out, and skipped when the
                    // context is no longer valid.
                    viewHolder.previewImage.post(PreviewRunnable(isPreviewOReditFile, jigsawFileName, 4, viewHolder))
                }
                viewHolder.startLoadingAnimation()
                // Recording the position makes the row eligible for the press animation in
                // onBindViewHolder's touch listener.
                visibleAnimationPositions.add(position)
            }
            else -> {
                // Blind tasks get a fixed placeholder with the loader hidden immediately, so
                // nothing is fetched for them.
                if (task.isBlind()) {
                    viewHolder.previewImage.setImageResource(R.drawable.img_blind_preview)
                    viewHolder.loadingView?.visibility = View.GONE
                    viewHolder.startLoadingAnimation()
                    visibleAnimationPositions.add(position)
                } else {
                    viewHolder.loadPreview(
                            task.getPreview(previewQuality, !isFeaturedItem(position)),
                            visibleAnimationPositions,
                            PlatformFlags.isWallpaperFlavor()
                    )
                }
                // A GIF preview is queued on top of the still preview unless super-lite mode is
                // on.
                if (!PaintingApplication.enableSuperLiteMode && task.getGifPreview() != null) {
                    val gifImgPath: String? = task.getGifPreview()
                    val positionSet = visibleAnimationPositions

                    if (ActivityRouter.isContextValid(viewHolder.previewImage.context) && gifImgPath != null) {
                        viewHolder.previewImage.post(GifLoadRunnable(9, viewHolder, gifImgPath, positionSet))
                    }
                }
            }
        }

        // Applies to Done tasks whose animated GIF file exists. The runnable is queued on the same
        // view after the preview load posted above.
        val animGifPath = PaintingTask.Companion.getAnimGif(context, task.getId())
        if ((task.getExecuteStatus() == ExecuteStatus.Done) && FileUtils.exists(animGifPath)) {
            if (ActivityRouter.isContextValid(viewHolder.previewImage.context)) {
                viewHolder.previewImage.post(DispatchRunnable(6, viewHolder, animGifPath))
            }
        }
        // A LockedViewHolder hides its done label instead of showing full progress. Any started
        // task, Done or Processing, clears the tag icon.
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            if (viewHolder is LockedViewHolder) {
                viewHolder.doneLabel.visibility = View.GONE
            } else {
                viewHolder.setProgress(
                    100,
                    task.getJigsawPiecesResId(),
                        task.getJigsawIsRotate()
                )
            }
            viewHolder.setTagIcon(0, 0, false)
        } else if (task.getExecuteStatus() == ExecuteStatus.Processing) {
            viewHolder.setProgress(
                task.getPercentage(),
                task.getJigsawPiecesResId(),
                    task.getJigsawIsRotate()
            )
            viewHolder.setTagIcon(0, 0, false)
        } else {
            viewHolder.setProgress(
                0,
                task.getJigsawPiecesResId(),
                    task.getJigsawIsRotate()
            )
            // Ranks use adapter positions: position 0 gets tag_top1 and position 2 gets tag_top3.
            // Rank tags win over daily tags for the first three positions.
            if (showTopRanks && position < 3) {
                val rankIcon =
                    when (position) {
                        0 -> R.drawable.tag_top1
                        1 -> R.drawable.tag_top2
                        2 -> R.drawable.tag_top3
                        else -> 0
                    }
                viewHolder.setTagIcon(rankIcon, 0, false)
            } else if (showDailyTag) {
                // Daily tags 1, 2 and 4 share one drawable and 3 uses the VIP tag. Any other value
                // falls back to the task's subscript.
                when (task.getDailyTag()) {
                    1, 2, 4 ->
                        viewHolder.setTagIcon(R.drawable.tag_daily, 0, false)
                    3 ->
                        viewHolder.setTagIcon(R.drawable.tag_vip, 0, false)
                    else -> {
                        if (PlatformFlags.isJigsawFlavor()) {
                            if (task.getSubScript() == -1) {
                                viewHolder.setTagIcon(R.drawable.tag_new, 0, false)
                            } else {
                                viewHolder.setTagIcon(0, 0, false)
                            }
                        } else {
                            when (task.getSubScript()) {
                                -8 -> { // Music painting
                                    viewHolder.setTagIcon(
                                            if (MusicPlayer.isSupported()) R.drawable.img_mark_music else 0, 0, false
                                    )
                                }
                                -1 -> {
                                    // The extra 4 dp applies only in the two inset flavors, and
                                    // only in layouts that are not grid-span, not wallpaper and
                                    // not two-column. For example, columnCount 3 gets dpToPx(4)
                                    // rounded, while columnCount 2 gets 0. The new tag is the only
                                    // tag bound with an active shimmer.
                                    val padding: Float = if (PlatformFlags.isNewTagInsetFlavor() ||
                                        PlatformFlags.isNewTagInsetAltFlavor()) {
                                        if (useGridSpan || listStyle == LAYOUT_STYLE_WALLPAPER || (columnCount == 2 && !useGridSpan)) {
                                            0f
                                        } else {
                                            DensityUtils.dpToPx(4.0f)
                                        }
                                    } else {
                                        0f
                                    }
                                    viewHolder.setTagIcon(R.drawable.tag_new, padding.roundToInt(), true)
                                }
                                2 -> viewHolder.setTagIcon(R.drawable.tag_hot, 0, false)
                                3 -> {
                                    val specialTag =
                                            if (PlatformFlags.isTouchDisabledFlavor() ||
                                                PlatformFlags.isSpecialTagHiddenFlavor() ||
                                                PlatformFlags.isSpecialTagHiddenAltFlavor()) 0 else R.drawable.tag_special
                                    viewHolder.setTagIcon(specialTag, 0, false)
                                }
                                5 -> viewHolder.setTagIcon(R.drawable.tag_featured, 0, false)
                                6 -> viewHolder.setTagIcon(R.drawable.tag_vip, 0, false)
                                7 -> viewHolder.setTagIcon(R.drawable.tag_gift, 0, false)
                                9 -> viewHolder.setTagIcon(R.drawable.tag_animated, 0, false)
                                10 -> viewHolder.setTagIcon(R.drawable.tag_blend, 0, false)
                                11 -> viewHolder.setTagIcon(R.drawable.tag_mystery, 0, false)
                                else -> viewHolder.setTagIcon(0, 0, false)
                            }
                        }
                    }
                }
            } else {
                viewHolder.setTagIcon(0, 0, false)
            }
        }
        // The collect button is handled only when touch interaction is off. It shows for tasks
        // that are not Done, and in the jigsaw flavor only in two-column, non-grid mode. An
        // isCollect value of 0 selects the inactive icon.
        if (showCollectButton && !allowTouchInteraction) {
            val oneColumnMode = (columnCount == 2 && !useGridSpan)
            if (FeatureFlags.enableCollect &&
                (!PlatformFlags.isJigsawFlavor() || oneColumnMode) &&
                 task.getExecuteStatus() != ExecuteStatus.Done
            ) {
                viewHolder.collectView?.visibility = View.VISIBLE
                if (task.isCollect() == 0) {
                    viewHolder.collectView?.setImageResource(R.drawable.ic_collect_inactivated)
                } else {
                    viewHolder.collectView?.setImageResource(R.drawable.ic_collect_activated)
                }
                viewHolder.collectView?.setOnTouchListener(
                        CollectButtonTouchListener(viewHolder, task, columnCount)
                )
            } else {
                viewHolder.collectView?.visibility = View.GONE
            }
        }

        viewHolder.fbLabel?.visibility = if (hasHeader) View.VISIBLE else View.GONE

        // A task is unlocked when any unlock entry carries its id; a null unlock list never
        // matches.
        val isUnlocked = unlockTasks?.any { it.taskId == task.getId() } == true

        // A price shows only for locked, not-started tasks outside grid-span mode, and 0 hides the
        // price container.
        if (!isUnlocked && !useGridSpan && task.getExecuteStatus() == ExecuteStatus.None) {
            if (halloweenMode && task.isCertainTask("Halloween")) {
                viewHolder.setDiamondCount(0)
            } else {
                var diamondValue = task.getDiamondPrice()
                if (
                    discountActive && isDiscountEnabled()) {
                    // Integer halving rounds down, so a price of 15 shows as 7 and a price of 1
                    // becomes 0, which hides the price.
                    diamondValue = (diamondValue / 2)
                }
                viewHolder.setDiamondCount(diamondValue)
            }
        } else {
            viewHolder.setDiamondCount(0)
        }
        // setDiamondCount has already run, so setVideoAdVisible can see a visible price and keep
        // the video label hidden; the two never show together.
        if (FeatureFlags.showVideoAdLabel) {
            viewHolder.setVideoAdVisible(!isUnlocked && !discountActive && !videoLabelHidden && task.getShowVideoLabel())
        }
        if (FeatureFlags.enableBadgeQuest) {
            val badgeQuest = task.getBadgeUrl()
            // The context is checked before Glide.with because Glide rejects a destroyed activity.
            if (badgeQuest != null && ActivityRouter.isContextValid(viewHolder.itemView.context)) {
                viewHolder.badgeQuestView?.apply {
                    visibility = View.VISIBLE
                    if (ActivityRouter.isContextValid(viewHolder.itemView.context)) {
                        Glide.with(viewHolder.itemView.context)
                                .load(badgeQuest)
                                .into(this)
                    }
                }
            } else {
                viewHolder.badgeQuestView?.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * With a header, each observer is registered wrapped. This map keeps each wrapper keyed by the
     * caller's observer so that unregistering can hand the same wrapper back to super.
     */
    private val headerObservers = HashMap<RecyclerView.AdapterDataObserver, ObserverWrapper>()

    /**
     * The choice depends on hasHeader at registration time.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (hasHeader) {
            super.registerAdapterDataObserver(ObserverWrapper(observer).also { headerObservers[observer] = it })
        } else {
            super.registerAdapterDataObserver(observer)
        }
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Removes the wrapper when one was stored; otherwise the observer was registered unwrapped
        // and is passed through as it is.
        super.unregisterAdapterDataObserver(headerObservers.remove(observer) ?: observer)
    }

    /**
     * The layout manager is built for the given adapter, and its span lookup asks that adapter,
     * not necessarily this one, for view types.
     */
    fun createLayoutManager(
        adapter: PaintingTaskListAdapter,
        useLastRowSpan: Boolean,
        iFullScreen: Boolean
    ): RecyclerView.LayoutManager {
        // The span count uses a device check that is separate from isTabletLayout: tablets get 4
        // columns and other devices get 2.
        val spanCount = if (DeviceUtils.isTablet(context)) {
                4
            } else {
                2
            }
        // Phone layouts get a vertical GridLayoutManager with a span lookup. Tablet layouts get a
        // staggered grid, where full-width rows rely on
        // StaggeredGridLayoutManager.LayoutParams.isFullSpan set by the holders.
        val layoutManager = if (!isTabletLayout()) {
            val gridLayoutManager = GridLayoutManager(context, spanCount)
            gridLayoutManager.orientation = RecyclerView.VERTICAL
            gridLayoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {

                    override fun getSpanSize(position: Int): Int {
                        // Banner, native and bonus types take the whole row, and every other item
                        // takes one column. For example, on a phone with 2 spans and 7 items,
                        // useLastRowSpan, not full screen and enableModule on, position 6 spans
                        // both columns.
                        val type = adapter.getItemViewType(position)

                        return when {
                            type == VIEW_TYPE_ITEM_SPAN_ONE ||
                                    type == VIEW_TYPE_ITEM_AD_BANNER_INDEX_BANNER ||
                                    type == VIEW_TYPE_ITEM_AD_BANNER_INDEX ||
                                    type == VIEW_TYPE_ITEM_TEXT_BANNER_INDEX_196 ||
                                    type == VIEW_TYPE_ITEM_TEXT_BANNER_INDEX_204 ||
                                    type == VIEW_TYPE_ITEM_TEXT_BANNER_WISH_BANNER ||
                                    type == VIEW_TYPE_ITEM_TEXT_BANNER_GROUP_A ||
                                    type == VIEW_TYPE_ITEM_NATIVE_B ||
                                    type == VIEW_TYPE_ITEM_NATIVE_C -> spanCount
                            type == VIEW_TYPE_ITEM_BONUS -> spanCount
                            // gridLayoutManager.itemCount reflects the attached adapter's count at
                            // lookup time.
                            useLastRowSpan && position == gridLayoutManager.itemCount - 1 && !iFullScreen &&
                                    FeatureFlags.enableModule -> spanCount
                            // Only a MultiRowAdapter with fullSpanFirstItem set widens its first
                            // position.
                            adapter is MultiRowAdapter && adapter.fullSpanFirstItem && position == 0 -> spanCount
                            else -> 1
                        }
                    }
                }
            gridLayoutManager
        } else {
            StaggeredGridLayoutManager(
                spanCount,
                StaggeredGridLayoutManager.VERTICAL
            )
        }
        return layoutManager
    }

    /**
     * Open so that subclasses can override the cached tablet decision.
     */
    open fun isTabletLayout(): Boolean {
        return tabletLayoutState.value
    }

    /**
     * On phones the answer depends only on wallpaper style and is the same for every position. On
     * tablets a position is featured only when its task's type is 1, and a missing task is not
     * featured.
     */
    fun isFeaturedItem(position: Int): Boolean {
        if (!isTabletLayout()) {
            return listStyle == LAYOUT_STYLE_WALLPAPER
        }
        val task = getTaskAt(position)
        if (task != null && task.getTaskType() == 1) {
            return true
        }
        return false
    }

    /**
     * Tablet layouts use fixed spacing of 3 dp in the compact-spacing flavor and 5 dp otherwise;
     * phone layouts read the half-margin dimension.
     */
    fun createItemDecoration(resources: Resources): GridSpacingItemDecoration {
        return if (isTabletLayout()) {
            val spaceMargin =
                    if (PlatformFlags.isCompactSpacingFlavor())
                        GridSpacingItemDecoration(2, 0, DensityUtils.dpToPx(3f).roundToInt())
                    else GridSpacingItemDecoration(2, 0, DensityUtils.dpToPx(5f).roundToInt())
            spaceMargin
        } else {
            GridSpacingItemDecoration(
                    2,
                    0,
                    resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
            )
        }
    }

    /**
     * Prefers the finished preview file over the contour file. An empty path or a missing file
     * moves on to the next candidate, and null means neither exists. Each call checks the file
     * system.
     */
    fun getLocalPreviewPath(brief: PaintingTaskBrief): String? {
        val previewFinish = PaintingTask.Companion.getPreviewPath(context, brief.getId())
        val jigsawFinish = PaintingTask.Companion.getContourImagePath(context, brief.getId())
        // TextUtils.isEmpty treats null and "" alike, so FileUtils.exists is reached only for a
        // non-empty path.
        return if (!TextUtils.isEmpty(previewFinish) && FileUtils.exists(previewFinish)) {
            previewFinish
        } else if (!TextUtils.isEmpty(jigsawFinish) && FileUtils.exists(jigsawFinish)) {
            jigsawFinish
        } else {
            null
        }
    }

    /**
     * Rebinds a row only for a known task and index whose task has a video preview and no local
     * preview file; a null argument does nothing.
     */
    fun notifyPreviewChanged(targetTask: PaintingTaskBrief?, targetIndex: Int?) {
        if (targetTask != null &&
                targetIndex != null &&
                targetTask.hasVideoPreview() &&
                getLocalPreviewPath(targetTask) == null
            ) {
            notifyItemChanged(targetIndex)
        }
    }

    /**
     * Super-lite mode skips the update entirely. The range is inclusive at both ends, and
     * positions without a task are ignored.
     */
    fun updateVideoPreviewRange(startPosition: Int, endPosition: Int) {
        if (PaintingApplication.enableSuperLiteMode) {
            return
        }
        // Collects index-and-task pairs so that the first and last qualifying tasks can be found
        // in order.
        val list = mutableListOf<Pair<Int, PaintingTaskBrief>>()
        for (i in startPosition..endPosition) {
            getTaskAt(i)?.let { task ->
                list.add(Pair(i, task))
            }
        }
        // Qualifying means a video preview exists and no local preview file exists yet.
        val startTask = list.firstOrNull {
                it.second.hasVideoPreview() && getLocalPreviewPath(it.second) == null
            }
        val endTask = list.lastOrNull {
                it.second.hasVideoPreview() && getLocalPreviewPath(it.second) == null
            }

        // Pair equality compares both index and task, so a window with a single qualifying task
        // keeps it only as startTask.
        val endTask2 = if (startTask == endTask) {
                null
            } else {
                endTask
            }
        // A stored entry that is no longer first or last, and a new entry that was not stored, are
        // rebound; entries present in both are left alone. For example, stored (3, 8) and new (5,
        // 8) rebind 3 and 5 but not 8.
        if (lastVideoRange.first != startTask?.first &&
            lastVideoRange.first != endTask2?.first) {
            notifyPreviewChanged(lastVideoRange.second, lastVideoRange.first)
        }
        if (prevVideoRange.first != startTask?.first &&
            prevVideoRange.first != endTask2?.first) {
            notifyPreviewChanged(prevVideoRange.second, prevVideoRange.first)
        }
        if (lastVideoRange.first != startTask?.first &&
            prevVideoRange.first != startTask?.first) {
            notifyPreviewChanged(startTask?.second, startTask?.first)
        }
        if (lastVideoRange.first != endTask2?.first &&
            prevVideoRange.first != endTask2?.first) {
            notifyPreviewChanged(endTask2?.second, endTask2?.first)
        }
        // The new first and last pairs replace the stored ones, with nulls when nothing qualifies.
        lastVideoRange = Pair(startTask?.first, startTask?.second)
        prevVideoRange = Pair(endTask2?.first, endTask2?.second)
    }

    /**
     * True for the ad banner type, the tag transfer type and the raw type 28; the category
     * transfer type is not among them.
     */
    fun isTransferType(position: Int): Boolean {
        val viewType = getItemViewType(position)
        return (viewType == VIEW_TYPE_ITEM_AD_BANNER ||
                viewType == VIEW_TYPE_ITEM_TRANSFER_TAG || viewType == 28)
    }

    /**
     * All views are looked up once, when the holder is constructed. previewImage and doneLabel are
     * declared non-null, so construction fails on any layout without iv_preview or iv_done_label.
     * The other views are nullable and every use tolerates their absence.
     */
    open class PaintingTaskViewHolder(
            itemView: View,
            val actionListener: TaskActionListener?,
            @JvmField
            val holderType: Int
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set only by onBindViewHolder for position 0; startLoadingAnimation waits on it.
         */
        var imageStateFlow: StateFlow<Boolean>? = null
        /**
         * The task most recently bound by bindTaskItem.
         */
        var currentBrief: PaintingTaskBrief? = null
        /**
         * Filled lazily by bindTaskItem's lookup of border_img.
         */
        var borderFrame: FrameLayout? = null
        val loadingView: ItemLoadingView? = itemView.findViewById(R.id.animation_view)
        @JvmField
        val previewImage: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val tagImage: AppCompatImageView? = itemView.findViewById(R.id.iv_tag)
        val shimmerLayout: ShimmerFrameLayout? = itemView.findViewById(R.id.shimmer_layout)
        val tagShimmerImage: AppCompatImageView? = itemView.findViewById(R.id.iv_tag_shimmer)
        val newShimmerLayout: ShimmerFrameLayout? =
                itemView.findViewById(R.id.new_shimmer_layout)
        val newTagShimmerImage: AppCompatImageView? =
                itemView.findViewById(R.id.iv_new_tag_shimmer)
        val doneLabel: AppCompatImageView = itemView.findViewById(R.id.iv_done_label)
        val progressLabel: AppCompatImageView? =
                itemView.findViewById(R.id.iv_progress_label)
        val maskView: AppCompatImageView? = itemView.findViewById(R.id.iv_mask)
        val videoAdView: AppCompatImageView? = itemView.findViewById(R.id.iv_video_ad)
        val collectView: AppCompatImageView? = itemView.findViewById(R.id.iv_collect)
        val newLabel: AppCompatImageView? = itemView.findViewById(R.id.iv_new)
        val musicLabel: AppCompatImageView? = itemView.findViewById(R.id.iv_music)
        val fbLabel: AppCompatImageView? = itemView.findViewById(R.id.iv_fb_label)
        val containerView: View? = itemView.findViewById(R.id.cl_container)

        init {
            itemView.findViewById<ItemClickCollectView>(R.id.collect_view)
        }

        private val borderView: CardView? = itemView.findViewById(R.id.card_local_border)
        val highlightAreaView: View? = itemView.findViewById(R.id.not_highlight_area)
        val diamondContainer: ConstraintLayout? = itemView.findViewById(R.id.cl_diamond_container)
        val diamondCountView: AppCompatTextView? = itemView.findViewById(R.id.tv_diamond_count)
        val badgeQuestView: AppCompatImageView? = itemView.findViewById(R.id.iv_badge_quest)

        /**
         * Created on first access: the first uses the device locale and the second uses fixed
         * English month abbreviations, for example "03/07" versus "Mar.07".
         */
        val dateFormatHolder = lazy {
            SimpleDateFormat("MM/dd", Locale.getDefault())
        }

        val englishDateFormatHolder = lazy {
            SimpleDateFormat("MMM'.'dd", Locale.ENGLISH)
        }

        /**
         * Resolved by name in init and left null when the layout lacks tv_props_count.
         */
        var propsCountView: AppCompatTextView? = null

        /**
         * Kept per holder so that each setProgress cancels the previous infinite wave before a
         * recycled holder shows another task.
         */
        private var waveAnimator: ObjectAnimator? = null

        /**
         * The border colour applies only when WorkBorderStyle is enabled and the layout has the
         * card. clipToOutline makes the preview and tag images clip to their outlines.
         */
        init {
            if (WorkBorderStyle.enabled && borderView != null) {
                val resources = itemView.context.resources
                WorkBorderStyle.prepare()
                borderView.setCardBackgroundColor(
                        resources.getColor(R.color.my_work_item_border)
                )
            }
            // The preview image is always clipped; the tag image only when the layout has one.
            previewImage.clipToOutline = true
            tagImage?.clipToOutline = true

            // getIdentifier returns 0 when the layout resources have no such id.
            val id = itemView.context.resources.getIdentifier(
                    "tv_props_count",
                    "id",
                    itemView.context.packageName
            )
            if (id != 0) {
                //如果存在才保存，否则会找不到
                propsCountView = itemView.findViewById(id)
            }
        }

        /**
         * Zero hides the price container. Any other value shows it and hides the video label, so
         * price and video label never show together.
         */
        fun setDiamondCount(diamondCount: Int) {
            if (diamondCount == 0) {
                diamondContainer?.visibility = View.GONE
            } else {
                diamondContainer?.visibility = View.VISIBLE
                diamondCountView?.text = diamondCount.toString()
                videoAdView?.visibility = View.GONE
            }
        }

        /**
         * Clears the image and shows the loader before the load, so a recycled row does not keep
         * showing the previous picture while the new one loads.
         */
        fun loadPreview(imgUri: String, positionSet: LinkedHashSet<Int>?, isWallPaperView: Boolean) {
            loadingView?.visibility = View.VISIBLE
            previewImage.setImageResource(android.R.color.transparent)
            // With an invalid context, the row is left blank with its loader showing and nothing
            // is loaded.
            if (!ActivityRouter.isContextValid(previewImage.context)) return
            previewImage.post(PreviewLoadRunnable(this, isWallPaperView, imgUri, positionSet))
        }

        /**
         * The padding is applied equally to all four sides. A resId of 0 hides the tag.
         */
        fun setTagIcon(
                @DrawableRes resId: Int,
                padding: Int,
                isActive: Boolean
        ) {
            if (resId != 0) {
                tagImage?.visibility = View.VISIBLE
                tagImage?.setPadding(padding, padding, padding, padding)
                tagImage?.setImageResource(resId)
            } else {
                tagImage?.visibility = View.GONE
            }
            // Called after the drawable is set, so the shimmer copy picks up the new icon; with
            // isActive false the shimmer is hidden.
            showShimmer(tagShimmerImage, shimmerLayout, tagImage, isActive)
        }

        /**
         * A visible price takes priority and keeps the video label hidden whatever the argument
         * says.
         */
        open fun setVideoAdVisible(vidioAdVisible: Boolean) {
            if (diamondContainer?.visibility == View.VISIBLE) {
                videoAdView?.visibility = View.GONE
            } else {
                videoAdView?.visibility = if (vidioAdVisible) View.VISIBLE else View.GONE
            }
        }

        @SuppressLint("ObjectAnimatorBinding")
        open fun setProgress(progress: Int, jigsawPiecesResId: Int, isRotate: Boolean) {

            // Below 100 the done label hides in the jigsaw flavor and whenever it is not a
            // ProgressImageView2. For example, 40 with a ProgressImageView2 outside the jigsaw
            // flavor shows the label with progress 40.
            if (progress < 100 && PlatformFlags.isJigsawFlavor()) {
                doneLabel.visibility = View.GONE
            } else if (progress < 100 && doneLabel !is ProgressImageView2) {
                doneLabel.visibility = View.GONE
            } else {
                doneLabel.visibility = View.VISIBLE
                if (!PlatformFlags.isJigsawFlavor() || PlatformFlags.isUpdateTrackedFlavor()) {
                    (doneLabel as? ProgressImageView2)?.setProgress(progress)
                } else {
                    doneLabel.setImageResource(jigsawPiecesResId)
                }
            }

            (progressLabel as? ProgressImageView2)?.apply {
                // Inside this apply, setProgress and visibility refer to the progress label, not
                // to the holder.
                waveAnimator?.cancel()
                waveAnimator = null
                // The progress label shows only strictly between 0 and 100, so 0 and 100 both hide
                // it.
                if (progress < 100 && progress > 0) {
                    setProgress(progress)
                    visibility = View.VISIBLE

                    // In the jigsaw flavor, a one-second linear wave repeats forever until the
                    // next setProgress cancels it.
                    if (PlatformFlags.isJigsawFlavor()) {
                        waveAnimator = ObjectAnimator.ofFloat(progressLabel, "waveShiftRatio", 0f, 1f).apply {
                            repeatCount = ValueAnimator.INFINITE
                            duration = 1_000
                            interpolator = LinearInterpolator()
                            start()
                        }
                        (progressLabel as ProgressImageView2).setImageResource(jigsawPiecesResId)
                    }
                } else {
                    visibility = View.GONE
                }
            }

            // The rotation mask is used only in the jigsaw flavor without update tracking; at 100
            // or more it shows the done image.
            if (PlatformFlags.isJigsawFlavor() && !PlatformFlags.isUpdateTrackedFlavor()) {
                if (isRotate) {
                    maskView?.visibility = View.VISIBLE
                    val markStatusImage = if (progress >= 100) {
                        R.drawable.img_jigsaw_done_rotate
                    } else {
                        R.drawable.img_jigsaw_progress_rotate
                    }
                    maskView?.setImageResource(markStatusImage)
                } else {
                    maskView?.visibility = View.GONE
                }
            }
        }

        /**
         * Suspends until the shared flow reports true, then hides the loader. With no flow, the
         * loader stays as the caller left it. Each call starts its own coroutine scope, which is
         * not tied to the view's lifecycle.
         */
        fun startLoadingAnimation() {
            CoroutineScope(Dispatchers.Main).launch {
                // Hide the loading view once the preview image reports it has loaded
                val flow = imageStateFlow ?: return@launch
                // first { it } returns at once if the flow already holds true.
                flow.first { it }
                loadingView?.visibility = View.GONE
            }
        }

        /**
         * imageView2 is the source image and imageView is the shimmer copy placed over it.
         * Super-lite mode turns off every shimmer.
         */
        fun showShimmer(imageView: AppCompatImageView?, shimmer: ShimmerFrameLayout?, imageView2: AppCompatImageView?, active: Boolean) {
            // Without a source image, the shimmer state is left exactly as it was.
            if (imageView2 == null) {
                return
            }
            if (active && !PaintingApplication.enableSuperLiteMode) {
                shimmer?.visibility = View.VISIBLE
                shimmer?.setPadding(
                        imageView2.paddingLeft,
                        imageView2.paddingTop,
                        imageView2.paddingRight,
                        imageView2.paddingBottom
                )
                // Copying the source's padding and margins onto the shimmer layout keeps the copy
                // aligned over the source; margins are copied only when both views use
                // MarginLayoutParams.
                val p = imageView2.layoutParams as? ViewGroup.MarginLayoutParams
                val sp = shimmer?.layoutParams as? ViewGroup.MarginLayoutParams
                if (p != null && sp != null) {
                    sp.setMargins(p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin)
                    shimmer?.layoutParams = sp
                }
                shimmer?.startShimmer()
                imageView?.visibility = View.VISIBLE
                imageView?.setImageDrawable(imageView2.drawable)
            } else {
                shimmer?.visibility = View.GONE
                shimmer?.stopShimmer()
                imageView?.visibility = View.GONE
            }
        }
    }

    /**
     * Used for both transfer layouts; each must contain animation_view, iv_preview and iv_cancel,
     * or construction fails.
     */
    class TransferViewHolder(
        context: Context,
        view: View,
        val actionListener: TaskActionListener?
    ) : RecyclerView.ViewHolder(view) {
        val animationView: ItemLoadingView = view.findViewById(R.id.animation_view)
        val previewView: AppCompatImageView = view.findViewById(R.id.iv_preview)
        val cancelView: AppCompatImageView = view.findViewById(R.id.iv_cancel)
    }

    /**
     * The analytics event fires once per holder created, not once per bind.
     */
    class HalloweenViewHolder(context: Context, view: View, actionListener: TaskActionListener?) : RecyclerView.ViewHolder(view) {

        val priceText: AppCompatTextView = view.findViewById(R.id.tv_unlock_halloween_price)

        init {
            Analytics.logEvent("HalloweenList_IAPButton_onCreate")

            // The tile opens the Halloween store (HalloweenClickListener is that store's own button handler).
            view.setOnClickListener {
                it.context.startActivity(android.content.Intent().setClassName(it.context, "com.norsalix.art.activity.HalloweenPromotionStoreActivity"))
            }
        }
    }

    /**
     * The listed flavors hide the icon and text, but their click listeners are still attached.
     */
    class ExploreMoreViewHolder(context: Context, view: View, actionListener: TaskActionListener?) : RecyclerView.ViewHolder(view) {

        init {
            val iconView: AppCompatImageView = view.findViewById(R.id.iv_icon)
            val textView: AppCompatTextView = view.findViewById(R.id.tv_text)
            if (PlatformFlags.isExploreHiddenFlavor() || PlatformFlags.isMinimalFlavor() ||
                    PlatformFlags.isLiteFlavor() || PlatformFlags.isSimpleFlavor() ||
                    PlatformFlags.isClassicFlavor() || PlatformFlags.isBasicFlavor() ||
                    PlatformFlags.isCompactSpacingFlavor() || PlatformFlags.isWallpaperFlavor() ||
                    PlatformFlags.isPlainFlavor()) {
                iconView.visibility = View.GONE
                textView.visibility = View.GONE
            }

            iconView.setOnClickListener(ExploreIconClickListener(23, actionListener, context))
            textView.setOnClickListener(ExploreTextClickListener(23, actionListener, context))
            // Inflation with the parent gives staggered LayoutParams under
            // StaggeredGridLayoutManager, so the footer can span all columns.
            val lp = view.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                //处理瀑布模式下的占位用的lp
                lp.isFullSpan = true
            }
        }
    }

    /**
     * The only behaviour is a click listener set once at creation.
     */
    class GiftViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener(GiftClickListener(context, 21))
        }
    }

    class AdBannerViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
        val adBanner: NativeBannerView = view.findViewById(R.id.ad)

        init {
            // autoLoad is switched off, and onBindViewHolder calls loadAd explicitly on each bind.
            adBanner.autoLoad = false

            // 处理瀑布模式下的占位用的lp
            val layoutParams = view.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
        }
    }

    /**
     * Created only for finish-brief layouts; its four extra views are optional and may be null.
     */
    class BorderViewHolder(view: View, actionListener: TaskActionListener?, holderType: Int) : PaintingTaskViewHolder(view, actionListener, holderType) {
        val startBorderView: View? = view.findViewById(R.id.iv_start_border)
        val endBorderView: View? = view.findViewById(R.id.iv_end_border)
        val startSpaceView: View? = view.findViewById(R.id.space_start)
        val endSpaceView: View? = view.findViewById(R.id.space_end)
    }
}
