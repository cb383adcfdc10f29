/*
 * Drives a search screen's RecyclerView grid. Before a query it shows recent searches, hot search
 * words and recommended paintings; after a query it shows a title row plus result cards and/or
 * recommended cards. setSearchData stores the lists and updateState picks a layout state from
 * them. getItemCount, getItemViewType and getBriefAt then map positions onto header rows and
 * painting cards under that state, so the three must agree. Cards alternate between left and right
 * view types with different side margins, and bindBriefItem records each card with a loaded or
 * queued preview in boundPositions, which gates the press-shrink animation.
 */
package com.norsalix.art.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.FileUtils
import com.ixvonix.lib.IapClickListener
import com.ixvonix.lib.ImageLoadRunnable
import com.ixvonix.lib.GifPreviewRunnable
import com.ixvonix.lib.PreviewCaptureRunnable
import com.ixvonix.lib.ItemClickListener
import com.ixvonix.lib.DeleteClickListener
import com.ixvonix.lib.CollectTouchListener
import kotlin.math.roundToInt
import com.ixvonix.lib.MusicPlayer
import com.ixvonix.lib.OnItemLongClickListener
import kotlin.Pair
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.ProgressImageView2
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.SearchState
import com.ixvonix.lib.HotWordsHolder
import com.ixvonix.lib.StringUtils
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.HotWord
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Takes the initial recent-query list and the activity's click listener; that listener is handed
 * to every holder that needs callbacks.
 */
class SearchResultAdapter(
    val context: Context,
    recentList: ArrayList<String>,
    taskClickListener: SearchActivity.TaskClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount adds state.offset to the card counts and getBriefAt subtracts it, so for each
     * state it must equal the number of title and chip rows that getItemViewType lays out before
     * the first card.
     */
    companion object {
        val STATE_IDLE = SearchState(1)
        val STATE_NO_QUERY_EMPTY = SearchState(2)
        val STATE_HOT = SearchState(3)
        val STATE_RECENT = SearchState(4)
        val STATE_HOT_WITH_RECENT = SearchState(5)
        val STATE_SEARCH_RESULTS = SearchState(1)
        val STATE_NO_MATCH_RECOMMEND = SearchState(2)
        val STATE_MIXED_RESULTS = SearchState(2)
    }

    /**
     * Tasks treated as unlocked when binding cards; a null list counts as nothing unlocked.
     */
    private var unlockedTasks: List<UnlockTaskInfo>? = null
    /**
     * Either this or isRefreshing being true keeps the video-ad label hidden on every card bound
     * meanwhile.
     */
    private var isBusy: Boolean = false
    private var isRefreshing: Boolean = false
    private var listener: SearchClickListener = taskClickListener
    /**
     * Passed to getPreview when a card has no preview file on disk.
     */
    private val isPreviewHighRes = true
    private val showTags = true
    private val showCollectButton = true
    private val hideCollectButton = true

    /**
     * Current layout state, read by getItemCount, getItemViewType and getBriefAt; only init and
     * updateState replace it.
     */
    private var state = STATE_RECENT
    /**
     * Shown in the title rows; a null query is stored as empty.
     */
    private var searchQuery = ""
    private val resultBriefs = ArrayList<PaintingTaskBrief>()
    private val recommendBriefs = ArrayList<PaintingTaskBrief>()
    private val recentQueries = ArrayList<String>()
    /**
     * Hot words shown by the chip rows; the same list is handed to every RecommendQueryViewHolder.
     */
    private val recommendQueries = ArrayList<HotWord>()
    /**
     * Adapter positions whose card preview has been set or queued. The touch listener only shrinks
     * cards in this set, and setSearchData empties it because positions change meaning with new
     * data.
     */
    private val boundPositions = LinkedHashSet<Int>()

    private var previewTasks: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)
    private var gifTasks: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)

    /**
     * Hot words come from HotWordsHolder, or from its defaults when it has none.
     */
    init {
        recentQueries.addAll(recentList)
        recommendQueries.addAll(
            HotWordsHolder.instance.getHotWords() ?: HotWordsHolder.defaultHotWords
        )

        // With no recent searches there is nothing for STATE_RECENT to show, so the adapter starts
        // in the empty layout.
        if (recentQueries.isEmpty()) {
            state = STATE_NO_QUERY_EMPTY
        }
    }

    /**
     * Maps a position to a row type. The types are 0 recent title, 1 recent chips, 2 hot title, 3
     * hot chips, 4 results title, 5 recommend title and 6 no-match title. Cards use 7/8 for
     * results and 9/10 for recommendations, odd on the left and even on the right. Parity is set
     * per state so that the first card after the headers is a left card.
     */
    override fun getItemViewType(position: Int): Int {
        // Chosen when a query matched nothing and there are no recommendations, so every row is
        // the no-match title.
        if (state == STATE_IDLE) return 6
        return if (state == STATE_NO_QUERY_EMPTY) {
            if (position == 0) 2 else 3
        } else if (state == STATE_HOT) {
            if (position == 0) return 2 // Hot title
            if (position == 1) return 3 // Hot query
            if (position == 2) return 5 // Recommend title
            // Cards start at position 3: 3 gives type 9 (left) and 4 gives type 10 (right), so
            // each row pairs a left card with a right card.
            if (position % 2 == 1) 9 else 10
        } else if (state == STATE_RECENT) {
            if (position == 0) return 0 // Recent
            if (position == 1) return 1 // Recent Query
            if (position == 2) return 2 // Hot
            3 // Hot query
        } else if (state == STATE_HOT_WITH_RECENT) {
            if (position == 0) return 0 // Recent
            if (position == 1) return 1 // Recent Query
            if (position == 2) return 2 // Hot
            if (position == 3) return 3 // Hot query
            if (position == 4) return 5 // Recommend title
            if (position % 2 == 1) 9 else 10
        } else if (state == STATE_SEARCH_RESULTS) {
            if (position == 0) return 4 // Search results
            // Cards start at position 1: position 1 gives (0 % 2 == 0) type 9, and position 2
            // gives type 10.
            if ((position - 1) % 2 == 0) 9 else 10
        } else if (state == STATE_NO_MATCH_RECOMMEND) {
            if (position == 0) return 6 // No match
            if (position == 1) return 5 // Recommend title
            // Cards start at position 2, so even positions are left cards.
            if (position % 2 == 0) 9 else 10
        } else if (state == STATE_MIXED_RESULTS) {
            if (position == 0) return 4
            // With 3 results, positions 1 to 3 are result cards (7, 8, 7) and 4 is the recommend
            // title. Positions 5 and 6 give (5 - 3) % 2 == 0, so type 9, then type 10, which
            // restarts on the left after the title.
            if (position == resultBriefs.size + 1) return 5 // Recommend title
            if (position > 0 && position < resultBriefs.size + 1) {
                return if (position % 2 == 1) 7 else 8
            }
            if ((position - resultBriefs.size) % 2 == 0) 9 else 10
        } else {
            2
        }
    }

    /**
     * Header-only states return state.offset, and card states add their list sizes.
     * STATE_SEARCH_RESULTS counts results only, so recommendations passed along with 40 or more
     * results are not shown.
     */
    override fun getItemCount(): Int {
        return when (state) {
            STATE_IDLE -> state.offset
            STATE_NO_QUERY_EMPTY -> state.offset
            STATE_HOT -> recommendBriefs.size + state.offset
            STATE_RECENT -> state.offset
            STATE_HOT_WITH_RECENT -> recommendBriefs.size + state.offset
            STATE_SEARCH_RESULTS -> resultBriefs.size + state.offset
            STATE_NO_MATCH_RECOMMEND -> recommendBriefs.size + state.offset
            STATE_MIXED_RESULTS -> resultBriefs.size + recommendBriefs.size + state.offset
            else -> state.offset
        }
    }

    /**
     * Headers (types below 7) take 4 spans on a tablet and 2 otherwise, and each card takes 1.
     * Nothing is changed unless the RecyclerView uses a GridLayoutManager.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        (layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = getItemViewType(position)
                return if (viewType < 7) {
                    if (DeviceUtils.isTablet(context)) 4 else 2
                } else {
                    1
                }
            }
        }
    }

    /**
     * Builds the holder for a type returned by getItemViewType. Types 7 and 9 share a left-margin
     * card, 8 and 10 share a right-margin card, and any unlisted type gets a plain card holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i1: Int): RecyclerView.ViewHolder {
        return when (i1) {
            0 -> {
                val recentView =
                    LayoutInflater.from(context).inflate(R.layout.layout_search_recent_title, parent, false)
                RecentTitleViewHolder(i1, recentView, listener)
            }
            1 -> {
                val recentView =
                    LayoutInflater.from(context).inflate(R.layout.layout_search_recent_query, parent, false)
                RecentQueryViewHolder(recentView, listener)
            }
            2 -> {
                val hotView =
                    LayoutInflater.from(context).inflate(R.layout.layout_search_hot_title, parent, false)
                HotTitleViewHolder(hotView, i1)

            }
            3 -> {
                val hotQueryView =
                    LayoutInflater.from(context).inflate(R.layout.layout_search_recommend_query, parent, false)
                // Chip items and their click listener are set once, inside the holder, from the
                // adapter's hot-word list.
                RecommendQueryViewHolder(hotQueryView, recommendQueries, listener)
            }
            5 -> {
                val titleView =
                    LayoutInflater.from(context).inflate(R.layout.layout_search_title, parent, false)
                TitleViewHolder(titleView, i1)
            }
            4 -> {
                // The colored title style uses a centered layout for the results title.
                val titleView = if (PlatformFlags.isColorTitleStyle()) {
                    LayoutInflater.from(context).inflate(R.layout.layout_search_no_result_center, parent, false)
                } else {
                    LayoutInflater.from(context).inflate(R.layout.layout_search_title, parent, false)
                }
                TitleViewHolder(titleView, i1)
            }
            6 -> {
                val titleView =
                    LayoutInflater.from(context).inflate(R.layout.layout_search_no_result_title, parent, false)
                TitleViewHolder(titleView, i1)
            }
            7, 9 -> {
                val leftTaskView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false)
                LeftMarginBriefViewHolder(i1, leftTaskView, listener)
            }
            8, 10 -> {
                val rightTaskView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false)
                RightMarginBriefViewHolder(i1, rightTaskView, listener)
            }
            else -> {
                val taskView =
                    LayoutInflater.from(context).inflate(R.layout.layout_painting_task_brief_item_margin, parent, false)
                PaintingTaskBriefViewHolder(i1, taskView, listener)
            }
        }
    }

    /**
     * HotTitleViewHolder extends TitleViewHolder, so it must be tested before the TitleViewHolder
     * branch, or its refresh button would never get a listener. Margin card holders fall into the
     * PaintingTaskBriefViewHolder branch.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i1: Int) {
        // This position is captured by the touch and long-click listeners below.
        val adapterPosition = viewHolder.bindingAdapterPosition
        if (viewHolder is RecentTitleViewHolder) {
            viewHolder.bindTitle(resultBriefs.size, searchQuery)
        } else if (viewHolder is HotTitleViewHolder) {
            viewHolder.bindTitle(resultBriefs.size, searchQuery)
            // The click action rebinds every type-3 row, so each hot-word chip group runs
            // refreshItems again.
            viewHolder.refreshButton.setOnClickListener(
                IapClickListener(
                    {
                        for (i in 0 until itemCount) {
                            if (getItemViewType(i) == 3) {
                                notifyItemChanged(i)
                            }
                        }

                    }, 22))
        } else if (viewHolder is TitleViewHolder) {
            viewHolder.bindTitle(resultBriefs.size, searchQuery)
        } else if (viewHolder is RecentQueryViewHolder) {
            (viewHolder.itemView as? MultipleTextViewGroup)?.let {
                // Chips are rebuilt from recentQueries on each bind, with each query as both
                // HotWord fields, so cleared or added queries show after a rebind.
                it.tagItems = recentQueries.map { query -> HotWord(query, query) }
                it.refreshItems()
                it.setOnMultipleTVItemClickListener(RecentQueryClickListener(viewHolder, recentQueries))
            }
        } else if (viewHolder is RecommendQueryViewHolder) {
            (viewHolder.itemView as? MultipleTextViewGroup)?.refreshItems()
        } else if (viewHolder is PaintingTaskBriefViewHolder) {
            // Positions without a card, such as header rows, bind nothing.
            val taskBrief = getBriefAt(adapterPosition) ?: return
            bindBriefItem(viewHolder, adapterPosition)
            viewHolder.itemView.setOnClickListener(ItemClickListener(viewHolder, this, taskBrief, 4))
            val onTouchListener = object : View.OnTouchListener {

                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Only cards whose preview is set or queued shrink on press.
                    if (!boundPositions.contains(adapterPosition)) return false
                    // Action 0 is MotionEvent.ACTION_DOWN. The card shrinks to 90% over 300 ms,
                    // and ScaleRestoreListener grows it back when that ends. Returning false
                    // leaves the event to the click and long-click listeners.
                    if (v != null && event != null && event.action == 0) {
                        val animate = v.animate().scaleX(0.9f).scaleY(0.9f)
                        animate.duration = 300L
                        animate.setListener(ScaleRestoreListener(animate, v))
                    }
                    return false
                }
            }
            if (showCollectButton && hideCollectButton) {
                // When long-press is disabled, neither the touch listener nor the long-click
                // listener is set, so pressed cards do not shrink either.
                if (PlatformFlags.isItemLongPressDisabled()) {
                    return
                }
                viewHolder.itemView.setOnTouchListener(onTouchListener)
                viewHolder.itemView.setOnLongClickListener(
                    OnItemLongClickListener(
                        this,
                        viewHolder,
                        adapterPosition,
                        taskBrief
                    )
                )
            }
        }
    }

    /**
     * Rebinds the card at position second only when its brief has a video preview but neither a
     * preview nor a contour file exists yet; a null argument does nothing.
     */
    fun refreshPreview(first: PaintingTaskBrief?, second: Int?) {
        if (first != null && second != null && first.hasVideoPreview() && findPreviewPath(first) == null) {
            notifyItemChanged(second)
        }
    }

    /**
     * An empty path, or one whose file is missing, is skipped; null means neither file is usable.
     */
    private fun findPreviewPath(taskBrief: PaintingTaskBrief): String? {
        val path = PaintingTask.getPreviewPath(context, taskBrief.id)
        val string = PaintingTask.getContourImagePath(context, taskBrief.id)
        // Prefer the saved preview, then the contour image
        if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
            return path
        }
        if (!TextUtils.isEmpty(string) && FileUtils.exists(string)) {
            return string
        }
        return null
    }

    /**
     * Fills one card for the brief at bindingPosition: preview, progress label, tag, diamond
     * price, video-ad label and collect icon. Holders that are not card holders, and positions
     * without a brief, are left untouched.
     */
    fun bindBriefItem(viewHolder: RecyclerView.ViewHolder, bindingPosition: Int) {
        val taskBrief = getBriefAt(bindingPosition) ?: return
        if (viewHolder !is PaintingTaskBriefViewHolder) return
        val previewPath = findPreviewPath(taskBrief)
        // A file on disk is loaded by a posted ImageLoadRunnable while the loading view shows, and
        // the position counts as bound right away.
        if (previewPath != null) {
            viewHolder.loadingView?.visibility = View.VISIBLE
            // When ActivityRouter.isContextValid rejects the context, nothing is posted and the
            // loading view stays visible.
            if (ActivityRouter.isContextValid(viewHolder.previewImage.context)) {
                val imageLoader = ImageLoadRunnable(9, viewHolder, previewPath)
                viewHolder.previewImage.post(imageLoader)
            }
            boundPositions.add(bindingPosition)
        } else {
            // Blind tasks show a fixed placeholder and need no loading.
            if (taskBrief.isBlind()) {
                viewHolder.previewImage.setImageResource(R.drawable.img_blind_preview)
                viewHolder.loadingView?.visibility = View.GONE
                boundPositions.add(bindingPosition)
            } else {
                // Without a file, the preview comes from the brief and is handed to
                // PreviewCaptureRunnable together with boundPositions.
                val previewView = taskBrief.getPreview(isPreviewHighRes, true)
                viewHolder.loadingView?.visibility = View.VISIBLE
                if (ActivityRouter.isContextValid(viewHolder.previewImage.context)) {
                    val captureTask = PreviewCaptureRunnable(
                        14, viewHolder, previewView, boundPositions
                    )
                    viewHolder.previewImage.post(captureTask)
                }
            }
            // The GIF preview is tried only in this no-file path, and never in super-lite mode.
            val gifPreview = taskBrief.gifPreview
            if (!PaintingApplication.enableSuperLiteMode && gifPreview != null &&
                ActivityRouter.isContextValid(viewHolder.previewImage.context)
            ) {
                viewHolder.previewImage.post(GifPreviewRunnable(21, viewHolder, gifPreview, boundPositions))
            }
        }

        val status = taskBrief.executeStatus
        // Done tasks get the full label. Otherwise the label is hidden when the progress-label
        // flag is set, and set from the percentage when it is not.
        if (status == ExecuteStatus.Done) {
            viewHolder.setProgress(100)
        } else if (PlatformFlags.isProgressLabelHidden() && showTags) {
            viewHolder.doneLabel.visibility = View.GONE
        } else {
            viewHolder.setProgress(taskBrief.percentage)
        }

        // Tags are hidden for finished tasks. A dailyTag of 1 to 4 takes priority over subScript,
        // and any value without a case clears the tag.
        if (!showTags || taskBrief.executeStatus == ExecuteStatus.Done) {
            viewHolder.setTagIcon(0)
        } else {
            when (taskBrief.dailyTag) {
                1 -> {
                    viewHolder.setTagIcon(R.drawable.tag_daily)
                }
                2 -> {
                    viewHolder.setTagIcon(R.drawable.tag_daily)
                }
                3 -> {
                    viewHolder.setTagIcon(R.drawable.tag_vip)
                }
                4 -> {
                    viewHolder.setTagIcon(R.drawable.tag_daily)
                }
                else -> {
                    // subScript -8 shows the music mark only where MusicPlayer.isSupported();
                    // unmatched values such as 1 or 8 clear the tag.
                    when (taskBrief.subScript) {
                        -8 -> viewHolder.setTagIcon(
                            if (MusicPlayer.isSupported()) R.drawable.img_mark_music else 0
                        )
                        -1 -> {
                            viewHolder.setTagIcon(R.drawable.tag_new)
                        }
                        0 -> viewHolder.setTagIcon(0)
                        2 -> {
                            // Hot
                            viewHolder.setTagIcon(R.drawable.tag_hot)
                        }
                        3 -> {
                            viewHolder.setTagIcon(R.drawable.tag_special)
                        }
                        4 -> {
                            viewHolder.setTagIcon(R.drawable.tag_wallpaper)
                        }
                        5 -> {
                            viewHolder.setTagIcon(R.drawable.tag_featured)
                        }
                        6 -> {
                            viewHolder.setTagIcon(R.drawable.tag_vip)
                        }
                        7 -> {
                            viewHolder.setTagIcon(R.drawable.tag_gift)
                        }
                        9 -> {
                            viewHolder.setTagIcon(R.drawable.tag_animated)
                        }
                        10 -> {
                            viewHolder.setTagIcon(R.drawable.tag_blend)
                        }
                        11 -> {
                            viewHolder.setTagIcon(R.drawable.tag_mystery)
                        }
                        else -> viewHolder.setTagIcon(0)
                    }
                }
            }
        }

        val thisTaskIsUnlocked = unlockedTasks?.any { it.taskId == taskBrief.id } ?: false
        // The price shows only for tasks that are neither unlocked nor started
        // (ExecuteStatus.None); a price of 0 hides the diamond container.
        if (!thisTaskIsUnlocked && taskBrief.executeStatus == ExecuteStatus.None) {
            viewHolder.setDiamondPrice(taskBrief.diamondPrice)
        } else {
            viewHolder.setDiamondPrice(0)
        }

        // Must run after setDiamondPrice, because the ad icon is hidden whenever the diamond
        // container is visible, so a card does not show both. Otherwise the icon needs the brief's
        // flag, an unlocked-free task and a non-busy, non-refreshing adapter.
        if (FeatureFlags.showVideoAdLabel) {
            val shouldShowVideoAdIcon =
                !thisTaskIsUnlocked && !isBusy && !isRefreshing && taskBrief.showVideoLabel
            val isDiamondVisible = viewHolder.diamondContainer?.visibility == View.VISIBLE
            viewHolder.videoAdIcon.visibility =
                if (isDiamondVisible) View.GONE else if (shouldShowVideoAdIcon) View.VISIBLE else View.GONE
        }

        // Hidden when the collect button is off or forced hidden, and for finished tasks.
        // Otherwise the icon shows the active image when isCollect() is nonzero and handles
        // touches through CollectTouchListener.
        if (!showCollectButton || hideCollectButton) {
            viewHolder.collectIcon?.visibility = View.GONE
        } else if (taskBrief.executeStatus == ExecuteStatus.Done) {
            viewHolder.collectIcon?.visibility = View.GONE
        } else {
            viewHolder.collectIcon?.visibility = View.VISIBLE
            if (taskBrief.isCollect() == 0) {
                viewHolder.collectIcon?.setImageResource(R.drawable.ic_collect_inactivated)
            } else {
                viewHolder.collectIcon?.setImageResource(R.drawable.ic_collect_activated)
            }
            viewHolder.collectIcon?.visibility = View.VISIBLE
            viewHolder.collectIcon?.setOnTouchListener(CollectTouchListener(viewHolder, taskBrief))
        }
    }

    /** "Delete recent": the recent searches go; the next setSearchData shows the list without them. */
    fun clearRecentQueries() = recentQueries.clear()

    /**
     * Replaces both card lists (a null list leaves that list empty), stores the query, forgets
     * bound positions, picks the new state and redraws everything.
     */
    fun setSearchData(query: String?, searchResults: List<PaintingTaskBrief>?, recommendations: List<PaintingTaskBrief>?) {
        // May enter here even query is empty.
        resultBriefs.clear()
        searchResults?.let { resultBriefs.addAll(it) }
        recommendBriefs.clear()
        recommendations?.let { recommendBriefs.addAll(it) }
        searchQuery = query ?: ""
        boundPositions.clear()
        // Must come after the list updates, because the state is decided from their sizes.
        updateState(query)
        notifyDataSetChanged()
    }

    /**
     * Picks the layout from whether the query is null or empty and which lists are empty; it reads
     * recentQueries as it stands. For example, an empty query with no recommendations becomes
     * STATE_NO_QUERY_EMPTY after clearRecentQueries. With a query, 12 results and 8
     * recommendations give STATE_MIXED_RESULTS, while 45 results and 8 recommendations give
     * STATE_SEARCH_RESULTS. It only sets state; callers must notify the RecyclerView.
     */
    fun updateState(query: String?) {
        val isOffline = query.isNullOrEmpty()
        state = when {
            isOffline && recommendBriefs.isEmpty() && recentQueries.isEmpty() -> STATE_NO_QUERY_EMPTY
            isOffline && recommendBriefs.isEmpty() && recentQueries.isNotEmpty() -> STATE_RECENT
            isOffline && recommendBriefs.isNotEmpty() && recentQueries.isEmpty() -> STATE_HOT
            isOffline && recommendBriefs.isNotEmpty() && recentQueries.isNotEmpty() -> STATE_HOT_WITH_RECENT
            !isOffline && resultBriefs.isEmpty() && recommendBriefs.isEmpty() -> STATE_IDLE
            !isOffline && resultBriefs.isEmpty() && recommendBriefs.isNotEmpty() -> STATE_NO_MATCH_RECOMMEND
            !isOffline && (resultBriefs.size >= 40 || (resultBriefs.isNotEmpty() && recommendBriefs.isEmpty())) -> STATE_SEARCH_RESULTS
            !isOffline && resultBriefs.isNotEmpty() && resultBriefs.size < 40 && recommendBriefs.isNotEmpty() -> STATE_MIXED_RESULTS
            else -> STATE_NO_QUERY_EMPTY
        }
    }

    /**
     * Returns the brief at an adapter position, or null for header rows, out-of-range positions
     * and states without cards. Single-list states index their list at the position minus
     * state.offset.
     */
    fun getBriefAt(i1: Int): PaintingTaskBrief? {
        val i = i1 - state.offset
        if (state == STATE_IDLE || state == STATE_NO_QUERY_EMPTY) {
            return null
        } else if (state == STATE_HOT) {
            if (i < 0 || i >= recommendBriefs.size) {
                return null
            }
            return recommendBriefs[i]
        } else if (state == STATE_RECENT) {
            return null
        } else if (state == STATE_HOT_WITH_RECENT) {
            if (i < 0 || i >= recommendBriefs.size) {
                return null
            }
            return recommendBriefs[i]
        } else if (state == STATE_SEARCH_RESULTS) {
            if (i < 0 || i >= resultBriefs.size) {
                return null
            }
            return resultBriefs[i]
        } else if (state == STATE_NO_MATCH_RECOMMEND) {
            if (i < 0 || i >= recommendBriefs.size) {
                return null
            }
            return recommendBriefs[i]
        } else if (state == STATE_MIXED_RESULTS) {
            // Mixed results hold two lists split by a title, so positions are mapped directly.
            // With 3 results, positions 1 to 3 map to resultBriefs[0..2], position 4 is the
            // recommend title, and position 5 maps to recommendBriefs[5 - 3 - 2 = 0].
            if (i1 > 0 && i1 < resultBriefs.size + 1) {
                return resultBriefs[i1 - 1]
            }
            return if (i1 <= resultBriefs.size + 1 || i1 >= recommendBriefs.size + resultBriefs.size + 2) {
                null
            } else recommendBriefs[i1 - resultBriefs.size - 2]
        } else {
            return null
        }
    }

    /**
     * Holds the views of one painting card. Views declared nullable may be missing from the layout
     * and are updated with safe calls; the others are used without null checks.
     */
    open class PaintingTaskBriefViewHolder(
        @JvmField val viewType: Int,
        view: View,
        @JvmField val listener: SearchClickListener?
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            const val NO_TAG = 0
        }

        @JvmField val containerView: View? = view.findViewById(R.id.cl_container)
        @JvmField val loadingView: ItemLoadingView? = view.findViewById(R.id.animation_view)
        @JvmField val previewImage: AppCompatImageView = view.findViewById(R.id.iv_preview)
        @JvmField val tagImage: AppCompatImageView = view.findViewById(R.id.iv_tag)
        @JvmField val doneLabel: AppCompatImageView = view.findViewById(R.id.iv_done_label)
        @JvmField val videoAdIcon: AppCompatImageView = view.findViewById(R.id.iv_video_ad)
        @JvmField val collectIcon: AppCompatImageView? = view.findViewById(R.id.iv_collect)
        val diamondContainer = view.findViewById<ConstraintLayout>(R.id.cl_diamond_container)
        @JvmField val diamondCountText = view.findViewById<AppCompatTextView>(R.id.tv_diamond_count)

        /**
         * A price of 0 hides the container; any other price shows it and also hides the video-ad
         * icon.
         */
        fun setDiamondPrice(price: Int) {
            if (price == 0) {
                diamondContainer?.visibility = View.GONE
            } else {
                diamondContainer?.visibility = View.VISIBLE
                diamondCountText?.text = price.toString()
                videoAdIcon.visibility = View.GONE
            }
        }

        /**
         * NO_TAG (0) hides the tag image; any other value is set as its drawable.
         */
        fun setTagIcon(@DrawableRes resId: Int) {
            if (resId == NO_TAG) {
                tagImage.visibility = View.GONE
            } else {
                tagImage.visibility = View.VISIBLE
                tagImage.setImageResource(resId)
            }
        }

        /**
         * A ProgressImageView2 label is always shown and given the percentage, while a plain image
         * label shows only at 100 or more. For example, 60 hides a plain label but is passed on to
         * a ProgressImageView2.
         */
        fun setProgress(percentage: Int) {
            if (percentage >= 100 || doneLabel is ProgressImageView2) {
                doneLabel.visibility = View.VISIBLE
                val progressView = doneLabel as? ProgressImageView2
                progressView?.setProgress(percentage)
            } else {
                doneLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Sets a header's text from its view type; subclasses add their own buttons in bindTitle.
     */
    open class TitleViewHolder(
        view: View,
        @JvmField val viewType: Int
    ) : RecyclerView.ViewHolder(view) {

        @JvmField val titleText: AppCompatTextView = view.findViewById(R.id.tv_title)

        /**
         * Types 0 and 2 use fixed strings, 4 and 6 put the query into the text, and 5 picks one of
         * two texts by whether there were any results. Any other type gets empty text.
         */
        open fun bindTitle(resultCount: Int, query: String) {
            titleText.text = when (viewType) {
                0 -> itemView.context.getString(R.string.search_recent)
                2 -> itemView.context.getString(R.string.search_hot)
                4 -> {
                    if (PlatformFlags.isColorTitleStyle()) {
                        val htmlString = itemView.context.resources.getString(R.string.search_result_color_title, query)
                        HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    } else {
                        itemView.context.getString(R.string.search_result_title, query)
                    }
                }
                5 -> {
                    if (resultCount == 0) {
                        itemView.context.getString(R.string.search_may_like)
                    } else {
                        itemView.context.getString(R.string.search_may_like2)
                    }
                }
                6 -> {
                    var htmlString = itemView.context.resources.getString(R.string.search_no_result, query)
                    // The no-result text is HTML, and the color code #333333 in it is swapped for
                    // the current style's color. The purple style wins over the color style, and
                    // the dark style gets white.
                    if (PlatformFlags.isPurpleTitleStyle() || PlatformFlags.isDarkStyle() ||
                        PlatformFlags.isColorTitleStyle()
                    ) {
                        htmlString = when {
                            PlatformFlags.isPurpleTitleStyle() ->
                                StringUtils.replace(htmlString, "#333333", "#883BE3", false)
                            PlatformFlags.isColorTitleStyle() ->
                                StringUtils.replace(htmlString, "#333333", "#B251FB", false)
                            else -> StringUtils.replace(htmlString, "#333333", "#FFFFFF", false)
                        }
                    }
                    HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                else -> ""
            }
        }
    }

    /**
     * Recent-searches title whose delete button gets its listener on each bindTitle call.
     */
    class RecentTitleViewHolder(
        viewType: Int,
        view: View,
        @JvmField val listener: SearchClickListener?
    ) : TitleViewHolder(view, viewType) {

        companion object {
            const val DEFAULT_TYPE = 0
        }

        @JvmField val deleteButton: AppCompatImageView = view.findViewById(R.id.iv_delete)

        override fun bindTitle(resultCount: Int, query: String) {
            super.bindTitle(resultCount, query)
            deleteButton.setOnClickListener(DeleteClickListener(this, 21))
        }
    }

    /**
     * Hot-words title; the adapter wires refreshButton in onBindViewHolder.
     */
    class HotTitleViewHolder(
        view: View,
        viewType: Int
    ) : TitleViewHolder(view, viewType) {

        companion object {
            const val DEFAULT_TYPE = 0
        }

        @JvmField val refreshButton: AppCompatImageView = view.findViewById(R.id.iv_refresh)
    }

    class RecentQueryViewHolder(
        view: View,
        @JvmField val listener: SearchClickListener?
    ) : RecyclerView.ViewHolder(view) {

        val viewType: Int = 1
    }

    /**
     * Sets the chips and their click listener once, at creation, and only if the item view is a
     * MultipleTextViewGroup; later binds just refresh them.
     */
    class RecommendQueryViewHolder(
        view: View,
        queries: ArrayList<HotWord>,
        @JvmField val listener: SearchClickListener?
    ) : RecyclerView.ViewHolder(view) {

        init {
            (view as? MultipleTextViewGroup)?.let {
                it.tagItems = queries
                it.setOnMultipleTVItemClickListener(
                    RecommendQueryClickListener(listener, queries, this)
                )
            }
        }
    }

    /**
     * Left card of a row, which gets a 14 dp left margin on phones. The cast holds because
     * RecyclerView gives inflated item views RecyclerView.LayoutParams, which extend
     * MarginLayoutParams.
     */
    class LeftMarginBriefViewHolder(
        viewType: Int,
        view: View,
        listener: SearchClickListener?
    ) : PaintingTaskBriefViewHolder(viewType, view, listener) {
        init {
            if (!DeviceUtils.isTablet(view.context)) {
                val margin = DensityUtils.dpToPx(14f).roundToInt()
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(margin, 0, 0, 0)
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Right card of a row: the same as the left holder, but with a 14 dp right margin on phones.
     */
    class RightMarginBriefViewHolder(
        viewType: Int,
        view: View,
        listener: SearchClickListener?
    ) : PaintingTaskBriefViewHolder(viewType, view, listener) {
        init {
            if (!DeviceUtils.isTablet(view.context)) {
                val margin = DensityUtils.dpToPx(14f).roundToInt()
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, margin, 0)
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Callbacks that the adapter hands to its view holders and click helpers; the adapter itself
     * calls none of them directly.
     */
    interface SearchClickListener {

        fun onPanelChanged(showPanel: Boolean, sourceView: View?, panelView: View?)

        fun onTaskClick(taskBrief: PaintingTaskBrief)

        fun onTaskPreviewCapture(bindingPosition: IntArray, taskBrief: PaintingTaskBrief, previewBitmap: Bitmap, isFocSaveHighRes: Boolean)

        fun onTaskShare(taskBrief: PaintingTaskBrief, currentStatus: String)

        fun onClearHistory()

        fun onQuerySelected(query: String)

        fun onMoreClick()
    }
}
