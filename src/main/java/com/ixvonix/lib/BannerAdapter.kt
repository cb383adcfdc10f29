/*
 * Feeds a RecyclerView banner carousel from a list of banner items, choosing a layout and holder
 * per item type and binding images, click actions and daily-task previews. With more than one item
 * the adapter reports Integer.MAX_VALUE positions and wraps every position back onto the list with
 * a modulo, so the carousel can scroll without end. setItems replaces the list, starts view-model
 * loads for some types and may drop others, then refreshes. onCreateViewHolder and getItemViewType
 * must agree on the type numbers, since onBindViewHolder dispatches on the concrete holder class
 * that onCreateViewHolder built for each type.
 */
package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.banner.BannerInfoTheme
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ItemLoadingView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * The activity inflates layouts; the fragment scopes the view models and owns the observers
 * started while binding.
 */
class BannerAdapter(
    val context: FragmentActivity,
    val fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the banner actions; it may be null when no one listens.
     */
    var listener: BannerActionListener? = null

    /**
     * Backing list replaced by setItems; positions from the RecyclerView are mapped onto it with a
     * modulo.
     */
    val items = ArrayList<BannerItem>()


    /**
     * Drawable shown for a type -1 banner that has no image URL.
     */
    var placeholderRes = R.drawable.img_default_banner

    /**
     * Built on first use; the preview branch checks whether a task's date is in this list to hide
     * its lock icon when daily badge mode is off.
     */
    val unlockedDates: Lazy<ArrayList<String>> = lazy(UnlockedDatesInitializer)

    /**
     * Built on first use and used only to format the date label in daily badge mode.
     */
    val dateFormat: Lazy<SimpleDateFormat> = lazy(DailyDateFormatInitializer)

    /**
     * Number of real banners, unlike getItemCount, which reports Integer.MAX_VALUE for two or more
     * items.
     */
    val realCount: Int
        get() = items.size

    /**
     * Task drawn by PreviewViewHolder; while it is null that holder gets a click action but no
     * preview image or date.
     */
    var currentTask: PaintingTaskBrief? = null

    /**
     * Maps a carousel position onto a real item, e.g. with 3 items position 7 gives 7 % 3 = 1.
     * Returns null for a negative position or an empty list.
     */
    fun getItem(position: Int): BannerItem? {
        if (position < 0) return null
        if (items.size <= 0) return null
        return items[position % items.size]
    }

    fun getItemUrl(position: Int): String? {
        return getItem(position)?.info?.key
    }

    /**
     * Two or more items give Integer.MAX_VALUE so the carousel appears endless, one item gives 1
     * so it cannot scroll, and an empty list gives 0.
     */
    override fun getItemCount(): Int {
        return if (items.size > 1) {
            Integer.MAX_VALUE
        } else if (items.size == 1) {
            1
        } else {
            if (items.size > 0) items.size else 0
        }
    }

    /**
     * Type 0 is returned when no item exists. A type 5 banner whose theme matches the current
     * daily theme is switched to 1000, so it gets the daily task layout and a PreviewViewHolder
     * rather than a ThemeViewHolder; every other item keeps its own type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return 0
        return if (PlatformFlags.isDailyThemeBannerEnabled() && item.info.type == 5 && item.info.themeName == DailyThemeHolder.currentThemeName()) {
            1000
        } else {
            item.info.type
        }
    }

    /**
     * Copies the data rather than keeping the caller's list, so later changes to the argument do
     * not reach the adapter.
     */
    fun setItems(data: ArrayList<BannerItem>) {
        items.clear()
        items.addAll(data)

        var transferInfoItem: BannerItem? = null
        var iapItem: BannerItem? = null
        // For each type 0 banner, starts loading its theme's product data, skipping it while the
        // fragment has no activity. Types 10 and 1 are only remembered here; when several banners
        // share one of those types, only the last is kept.
        items.forEach { banner ->
            when (banner.info.type) {
                0 -> {
                    val themeName = banner.info.themeName
                    val activity = fragment.activity ?: return@forEach
                    val application: Application = activity.application
                    ViewModelProviders.of(fragment, ViewModelFactory2(application, themeName)).get(ProductViewModel::class.java).loadData()
                }
                10 -> {
                    transferInfoItem = banner
                }
                1 -> {
                    iapItem = banner
                }
            }
        }

        // The remembered banners are removed only when this flag is set; removing null, when no
        // such banner was found, leaves the list unchanged.
        if (FeatureFlags.disableIAB) {
            items.remove(transferInfoItem)
            items.remove(iapItem)
        }

        // Called after the removals so that getItemCount already reflects the final list.
        notifyDataSetChanged()
    }

    /**
     * First loads the banner image, choosing placeholder, GIF or static bitmap, then attaches a
     * click action picked by the holder's concrete class. Items are looked up through getItem, so
     * the positions passed in may exceed the list size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseBannerViewHolder
        var showPlaceholder = false

        val item = getItem(position)
        if (item != null) {
            // A type -1 banner with no image URL shows the local placeholder, and showPlaceholder
            // records this for the retry check at the end.
            if (item.info.type == -1 && TextUtils.isEmpty(item.info.imageUrl)) {
                showPlaceholder = true
                val placeholderRes = placeholderRes
                // Clickability is switched off before setClickAction runs, because setClickAction
                // attaches nothing while clickable is false.
                if (PlatformFlags.disablePlaceholderClick() || PlatformFlags.isDailyBadgeMode() || PlatformFlags.disablePlaceholderTap() || PlatformFlags.disableDefaultBannerClick()) {
                    holder.clickable = false
                }
                holder.setClickAction(PlaceholderTapAction(item))
                holder.loadingView.visibility = View.GONE
                holder.bannerImage.setImageResource(placeholderRes)
            } else {
                // A GIF URL takes priority over the static image. The loading view is shown first,
                // and Glide is started only when the holder's context is a valid Activity.
                if (!TextUtils.isEmpty(item.info.gifUrl)) {
                    val gifUrl = item.info.gifUrl
                    val url = item.info.imageUrl
                    val gifLoadCallback = GifLoadCallback(item)
                    val activity = if (holder.bannerImage.getContext() is Activity) holder.bannerImage.getContext() as Activity else null
                    holder.loadingView.visibility = View.VISIBLE
                    if (activity != null && ActivityRouter.isContextValid(activity)) {
                        Glide.with(activity).asGif().addListener(GifRequestListener(holder, url, gifLoadCallback)).load(gifUrl)
                                .into(holder.bannerImage)
                    }
                } else {
                    // Bitmap path; the base holder shows the loading view and hides it once the
                    // bitmap is ready.
                    holder.loadBannerImage(item.info.imageUrl, ImageLoadCallback(item))
                }
            }
            when (holder) {
                is DailyBannerViewHolder -> {
                    getItem(position)?.let { holder.setClickAction(BindClickAction(this, it, position, 1)) }
                }
                is ImageViewHolder -> {
                    holder.setClickAction(IndexClickAction(this, position, 1))
                }
                is CategoryViewHolder -> {
                    getItem(position)?.let { holder.setClickAction(BannerPreviewAction(this, it, position)) }
                }
                is ReferenceViewHolder -> {
                    // Each TaskBannerItem keeps its own loaded flag, so its product data is
                    // requested and observed only on the first bind, not on each rebind.
                    val taskItem = getItem(position) as? TaskBannerItem
                    holder.let {
                        if (taskItem != null) {
                            taskItem.referenceView = holder.referenceImage
                            if (!taskItem.loaded) {
                                val fragment = fragment
                                // A task banner with no id is marked loaded without a request, so
                                // it is not retried on later binds.
                                val orderId = taskItem.taskId
                                if (orderId != null) {
                                    fragment.activity?.let { activity ->
                                        ViewModelProvider(fragment.viewModelStore, ViewModelFactory2(activity.application, orderId))
                                                .let { it.get(ProductViewModel::class.java).loadData() }
                                                .observe(fragment, ObserverCallback(3, taskItem, orderId, fragment))
                                        taskItem.loaded = true
                                    }
                                } else {
                                    taskItem.loaded = true
                                }
                            }
                            holder.setClickAction(HolderClickAction(taskItem, this, position, 2))
                        }
                    }
                }
                is PromoViewHolder -> {
                    holder.setClickAction(RetryLoadAction(this, position, 2))
                }
                is BadgeViewHolder -> {
                    getItem(position)?.let { holder.setClickAction(ItemClickListener(this, it, position, 1)) }
                }
                is LegacyViewHolder -> {
                    getItem(position)?.let { holder.setClickAction(BindClickAction(this, it, position, 0)) }
                }
                is GifViewHolder -> {
                    getItem(position)?.let { holder.setClickAction(ItemClickListener(this, it, position, 0)) }
                }
                is ThemeViewHolder -> {
                    getItem(position)?.let { holder.setClickAction(HolderClickAction(this, it, position, 1)) }
                }
                is VideoViewHolder -> {
                    holder.setClickAction(PositionAction(this, position))
                }
                is EmptyViewHolder -> {
                    holder.setClickAction(IndexClickAction(this, position, 0))
                }
                is TransferViewHolder -> {
                    getItem(position)?.let {
                        holder.setClickAction(BannerPreviewAction(it, this, position, 0))
                        // Logs an entrance event on every bind of a transfer banner, tagged with
                        // the package name of its app.
                        Analytics.logEvent(BundleUtils.of("type", "banner").apply { putString("app", it.info.app.packageName) }, "AppTransfer_Entrance_onCreate")
                    }
                }
                is MonthDayViewHolder -> {
                    // The holder's context must be an AppCompatActivity, because the promo view
                    // model is scoped to it.
                    val activity = holder.itemView.context as AppCompatActivity
                    val promoData = ViewModelProvider(activity, ProductViewModelFactory(activity.application, "IAZbYk_RVj")).get(PromoViewModel::class.java).loadPromoData()
                    // loadPromoData is called on every bind, but the observingPromo flag lets each
                    // holder register its observer only once.
                    if (!holder.observingPromo) {
                        promoData.observe(activity, LiveDataObserver(HolderStateListener(this, holder)))
                        holder.observingPromo = true
                    }
                    holder.setClickAction(ItemCompleteAction(this, position))
                }
                is PreviewViewHolder -> {
                    getItem(position)?.let { bannerItem ->
                        holder.setClickAction(DailyClickAction(this, bannerItem, position))
                        currentTask?.let { task ->
                            var previewPath: String? = null
                            // Daily badge tasks load a light or dark badge image, and their border
                            // and lock views are hidden.
                            if (task.isDailyBadgeTask()) {
                                if (task.isLightBadge()) {
                                    loadPreviewImage(holder, task.getDailyBadgeLightUrl(), false)
                                } else {
                                    loadPreviewImage(holder, task.getDailyBadgeDarkUrl(), false)
                                }

                                holder.borderView?.visibility = View.GONE
                                holder.lockView?.visibility = View.GONE
                            } else {
                                val ctx = holder.previewImage.context
                                // A local preview file is preferred over the contour file. When
                                // neither exists, previewPath stays null and the remote thumbnail
                                // is used.
                                val cachedPath = PaintingTask.getPreviewPath(ctx, task.getId())
                                val contourPath = PaintingTask.getContourImagePath(ctx, task.getId())
                                if (!TextUtils.isEmpty(cachedPath) && FileUtils.exists(cachedPath)) {
                                    previewPath = cachedPath
                                } else if (!TextUtils.isEmpty(contourPath) && FileUtils.exists(contourPath)) {
                                    previewPath = contourPath
                                }

                                // A finished task shows previewFinish, or the URL from
                                // getPreview(true, false) when previewFinish is null, whatever
                                // local files exist.
                                if (task.executeStatus == ExecuteStatus.Done) {
                                    val imageUrl = task.previewFinish ?: task.getPreview(true, false)
                                    loadPreviewImageSimple(holder, imageUrl)
                                } else {
                                    val isThumb = previewPath == null
                                    if (isThumb) {
                                        val thumbUrl = task.getPreview(true, true)
                                        loadPreviewImageSimple(holder, thumbUrl)
                                    } else {
                                        // While the task is Processing, the local file is loaded
                                        // with memory and disk caches bypassed, so changes to the
                                        // file on disk appear on the next bind.
                                        loadPreviewImage(holder, previewPath, task.executeStatus == ExecuteStatus.Processing)
                                    }
                                }

                                if (task.executeStatus == ExecuteStatus.Processing) {
                                    holder.progressView.visibility = View.VISIBLE
                                    holder.progressView.setProgress(task.percentage)
                                } else {
                                    holder.progressView.visibility = View.GONE
                                }

                                // In daily badge mode the lock follows the task's own unlock
                                // state; otherwise it follows the unlockedDates list. lockView may
                                // be null when the layout has no lock icon.
                                if (PlatformFlags.isDailyBadgeMode()) {
                                    holder.lockView?.visibility = if (task.isUnlockDailyBadge()) View.GONE else View.VISIBLE
                                } else {
                                    holder.lockView?.visibility = if (unlockedDates.value.contains(task.date)) View.GONE else View.VISIBLE
                                }

                                holder.borderView?.visibility = View.VISIBLE
                            }

                            holder.dateText.text = if (PlatformFlags.isDailyBadgeMode()) {
                                // dailyTime is multiplied by 1000, treating it as seconds, because
                                // the formatter takes milliseconds.
                                dateFormat.value.format(task.dailyTime * 1000L)
                            } else try {
                                // The day is taken as the text after the second dash, kept as
                                // written, and the month is the English short name from parsing
                                // the whole string, giving "day month".
                                val day = task.date?.run { split("-")[2] }
                                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(task.date)
                                if (date != null) {
                                    val month = SimpleDateFormat("MMM", Locale.ENGLISH).format(date)
                                    "${day} ${month}"
                                } else {
                                    ""
                                }
                            } catch (e: Exception) {
                                // Any failure, such as a missing date or one with fewer than three
                                // dash-separated parts, is reported and leaves the label empty.
                                e.printStackTrace()
                                CrashReporter.report(e)
                                ""
                            }
                        }
                    }
                }
            }
        }

        // set placeholder tap action
        if (showPlaceholder && !PaintingApplication.isAppReady) {
            // Runs after the type dispatch, so for a placeholder it replaces any click action set
            // above while the application is not ready; it has no effect on a holder whose
            // clickable is false.
            holder.setClickAction(RetryLoadAction(this, position, 2))
        }
    }

    /**
     * Layout and holder are chosen in two separate steps. Type 0 gets the category layout, 1000
     * and Int.MAX_VALUE get daily layouts, and every other type, including -1 and unknown ones,
     * gets the plain image layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val resId = when (viewType) {
            0 -> R.layout.layout_banner_category
            1000 -> R.layout.layout_daily_task_banner_item
            Int.MAX_VALUE -> R.layout.layout_banner_daily_legacy_today
            else -> R.layout.layout_banner_image
        }

        val view = LayoutInflater.from(context).inflate(resId, parent, false)

        // Each holder class must match a branch in onBindViewHolder; unknown types fall back to
        // PromoViewHolder.
        return when (viewType) {
            10 -> VideoViewHolder(view)

            11 -> TransferViewHolder(view)

            1000 -> PreviewViewHolder(view)

            Int.MAX_VALUE -> MonthDayViewHolder(view)

            -1 -> PlaceholderViewHolder(view)

            0 -> ReferenceViewHolder(view)

            1 -> PromoViewHolder(view)

            2 -> BadgeViewHolder(view)

            3 -> LegacyViewHolder(view)

            4 -> GifViewHolder(view)

            5 -> ThemeViewHolder(view)

            13, 14 -> DailyBannerViewHolder(view)

            15 -> ImageViewHolder(view)

            16 -> CategoryViewHolder(view)

            else -> PromoViewHolder(view)
        }
    }

    companion object {
        @JvmStatic
        fun trackBannerClick(bannerKey: String?) {
            // Logs a gallery banner click with the key, which may be null.
            Analytics.logEvent(BundleUtils.of("banner_key", bannerKey), "Gallery_Banner_onClick")
        }

        @JvmStatic
        fun loadPreviewImage(holder: PreviewViewHolder, url: String?, ignoreCache: Boolean) {
            if (!ActivityRouter.isContextValid(holder.previewImage.context)) return

            Glide.with(holder.previewImage).load(url).transform(ImageTransform()).addListener(object : RequestListener<Drawable> {
                // Both callbacks only hide the loading view and return false, so Glide still
                // handles failure and places the image in the view itself.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    holder.loadingView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    holder.loadingView.visibility = View.GONE
                    return false
                }
            }).skipMemoryCache(ignoreCache).diskCacheStrategy(if (ignoreCache) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC).into(holder.previewImage)
        }

        @JvmStatic
        fun loadPreviewImageSimple(holder: PreviewViewHolder, url: String?) {
            if (!ActivityRouter.isContextValid(holder.previewImage.context)) return

            Glide.with(holder.previewImage).load(url).transform(ImageTransform()).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    holder.loadingView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    holder.loadingView.visibility = View.GONE
                    return false
                }
            }).into(holder.previewImage)
        }
    }

    /**
     * Callbacks for the banner actions, one per kind of banner plus onClose.
     */
    interface BannerActionListener {
        fun onDailyClick()

        fun onCategoryClick(cateName: String)

        fun onTaskClick(task: PaintingTaskBrief)

        fun onPreviewClick()

        fun onBadgeClick(url: String)

        fun onLegacyClick(packageName: String, url: String?)

        fun onGifClick(gifUrl: String)

        fun onImageClick(url: String)

        fun onThemeClick(themeName: String?)

        fun onVideoClick()

        fun onPromoClick(packageName: String, url: String?, theme: BannerInfoTheme)

        fun onTransferClick(start: String, move: String, transferApkUrl: String, x: String, y: String)

        fun onClose()
    }

    /**
     * Finds the banner image and loading view that every banner layout must contain, and gives all
     * holders one way to attach clicks and load bitmaps.
     */
    abstract class BaseBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val DEFAULT_VALUE = 0
        }

        val bannerImage: AppCompatImageView = itemView.findViewById(R.id.iv_banner_img)
        val loadingView: ItemLoadingView = itemView.findViewById(R.id.animation_view)

        /**
         * Does nothing while clickable is false; otherwise the listener is wrapped in
         * EventRunnable before it is set on the whole item view.
         */
        fun setClickAction(listener: View.OnClickListener) {
            if (clickable) {
                itemView.setOnClickListener(EventRunnable(listener, 18))
            }
        }

        /**
         * Stays true unless the bind code turns it off, and must be set before setClickAction is
         * called for it to take effect.
         */
        var clickable = true

        /**
         * Shows the loading view before Glide starts and loads only when the context is a valid
         * Activity. Only a successful load hides the loading view, and the callback argument is
         * not used here.
         */
        fun loadBannerImage(imgUrl: String, callback: (Int) -> Unit) {
            val activity = if (bannerImage.getContext() is Activity) bannerImage.getContext() as Activity else null
            loadingView.visibility = View.VISIBLE
            if (activity != null && ActivityRouter.isContextValid(activity)) {
                Glide.with(activity).asBitmap().load(imgUrl).addListener(object : RequestListener<Bitmap> {

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        loadingView.visibility = View.GONE
                        return false
                    }
                }).into(bannerImage)
            }
        }

        /**
         * Only layouts that contain a mask view get its bottom background, after
         * BannerStyle.ensureInit has run.
         */
        init {
            val mask = itemView.findViewById<AppCompatImageView?>(R.id.iv_mask)
            itemView.findViewById<AppCompatImageView?>(R.id.iv_preview)
            if (mask != null) {
                BannerStyle.ensureInit()
                mask.setBackgroundResource(R.drawable.img_banner_bottom)
            }
        }
    }

    class BadgeViewHolder(view: View) : BaseBannerViewHolder(view)

    /**
     * Used for type 0; bind records this image on the TaskBannerItem.
     */
    class ReferenceViewHolder(view: View) : BaseBannerViewHolder(view) {
        val referenceImage: AppCompatImageView = view.findViewById(R.id.iv_reference_img)
    }

    class ImageViewHolder(view: View) : BaseBannerViewHolder(view)

    class GifViewHolder(view: View) : BaseBannerViewHolder(view)

    class CategoryViewHolder(view: View) : BaseBannerViewHolder(view)

    /**
     * Holder for the daily legacy layout; observingPromo stays true after the first bind so the
     * promo observer is not added twice.
     */
    class MonthDayViewHolder(view: View) : BaseBannerViewHolder(view) {
        val monthText: TextView? = view.findViewById(R.id.tv_month)
        val dayText: TextView? = view.findViewById(R.id.tv_day)
        var observingPromo = false
    }

    class EmptyViewHolder protected constructor() : BaseBannerViewHolder(null!!)

    class LegacyViewHolder(view: View) : BaseBannerViewHolder(view)

    class ThemeViewHolder(view: View) : BaseBannerViewHolder(view)

    class TransferViewHolder(view: View) : BaseBannerViewHolder(view)

    class PlaceholderViewHolder(view: View) : BaseBannerViewHolder(view)

    class PromoViewHolder(view: View) : BaseBannerViewHolder(view)

    /**
     * Holder for the daily task preview; the date, preview image and progress views are required
     * in its layout.
     */
    class PreviewViewHolder(view: View) : BaseBannerViewHolder(view) {
        val previewImage: AppCompatImageView = view.findViewById(R.id.iv_preview)
        val dateText: AppCompatTextView = view.findViewById(R.id.tv_date)
        val progressView: ProgressImageView2 = view.findViewById(R.id.iv_done_label)

        /**
         * Border and lock views are looked up by resource name only when their platform flag is
         * on; otherwise they stay null, which is why bind reaches them with safe calls.
         */
        var borderView: View? = null
        var lockView: AppCompatImageView? = null

        init {
            if (PlatformFlags.hasDailyLockIcon()) {
                lockView = view.findViewById(view.context.resources.getIdentifier("iv_lock", "id", view.context.packageName))
            }
            if (PlatformFlags.isDailyBadgeMode()) {
                borderView = view.findViewById(view.context.resources.getIdentifier("view_banner_border", "id", view.context.packageName))
            }
        }
    }

    class VideoViewHolder(view: View) : BaseBannerViewHolder(view)

    /**
     * Built for types 13 and 14.
     */
    class DailyBannerViewHolder(view: View) : BaseBannerViewHolder(view)
}
