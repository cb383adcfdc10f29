/*
 * Shows the tasks of one module in a grid and routes each tap to detail, preview, diamond
 * purchase, ad unlock or direct opening. onCreate reads the launching intent's extras to pick the
 * layout, adapter and span rules, then wires views, view models and observers that are built with
 * the activity as an argument. Task taps go through taskClickListener, which calls openTaskPage,
 * showDiamondConfirm, showUnlockAdFlow or one of the ad unlock methods. Those methods share the
 * unlockTimer countdown, the isResumed flag and a preference set of task ids whose enter ad was
 * shown, which isTaskUnlockEnabled later reads. The paging callbacks mark collected tasks before
 * they hand the list to the adapter and reveal it.
 */
package com.norsalix.art.activity

import android.util.Log
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.AdLocationRegistry
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.PagedListLoader
import com.ixvonix.lib.ConfigViewModel
import com.ixvonix.lib.DailyDetailAdapter
import com.ixvonix.lib.DebugFlags
import com.ixvonix.lib.CollectAnimRunnable
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.DesignerDetailAdapter
import com.ixvonix.lib.DetailClickListener
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.DiamondConfirmListener
import com.ixvonix.lib.NavigationHelper
import com.ixvonix.lib.NotificationViewModel
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DiamondViewModelFactory
import com.ixvonix.lib.EventObserver
import com.ixvonix.lib.ExploreTextClick
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.GridSpacingItemDecoration
import com.ixvonix.lib.ModuleActionClickListener
import com.ixvonix.lib.ModuleDetailViewModel
import com.ixvonix.lib.ModuleDetailViewModelFactory
import com.ixvonix.lib.ModuleObserver
import com.ixvonix.lib.ModuleRegistry
import com.ixvonix.lib.ModuleTaskAdapter
import com.ixvonix.lib.ModuleTasksObserver
import com.ixvonix.lib.ModuleTypeObserver
import com.ixvonix.lib.MonthlyPlanClickListener
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PreferenceStore
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.RefreshListener
import com.ixvonix.lib.UnlockRewardAdRunnable
import com.ixvonix.lib.RewardedAdManager
import com.ixvonix.lib.SharedLiveObserver
import com.ixvonix.lib.SharedViewModel
import com.ixvonix.lib.SharedViewModelFactory
import com.ixvonix.lib.StoreDialogLauncher
import com.ixvonix.lib.ThemeTasksObserver
import android.widget.Toast
import com.ixvonix.lib.UnlockAdTracker
import com.ixvonix.lib.UnlockCountDownTimer
import com.ixvonix.lib.TaskUnlockHost
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.activity.fragment.DiamondConfirmDialogFragment
import com.norsalix.art.activity.fragment.PaintingPreviewDialogFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialog
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.activity.fragment.UnlockRewardDialog
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Module
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import com.ixvonix.lib.AdConfig

class ModuleDetailActivity : BaseActivity(), TaskUnlockHost {

    /**
     * Builds the intents that launch this screen; every extra key here must match the key onCreate
     * reads.
     */
    object IntentFactory {

        /**
         * Copies a work brief into extras. When designedWork.designer is null, the designer extras
         * are stored as null and onCreate shows nothing for them. The brief's id goes into
         * extra_module_theme_id, so onCreate treats the screen as a theme and observes themeTasks.
         */
        @JvmStatic
        fun createIntent(
            activity: Context,
            moduleType: Int,
            moduleId: String,
            designedWork: PaintingTaskBrief
        ) = Intent(activity, ModuleDetailActivity::class.java).apply {
            putExtra("extra_module_type", moduleType)
            putExtra("extra_module_id", moduleId)
            putExtra("extra_module_title", designedWork.title)
            putExtra("extra_module_description", designedWork.description)
            putExtra("extra_module_image", designedWork.preview)
            putExtra("extra_module_theme_id", designedWork.id)
            putExtra("extra_designer_name", designedWork.designer?.name)
            putExtra("extra_designer_image", designedWork.designer?.avatar)
            putExtra("extra_designer_info", designedWork.designer?.info)
            putExtra("extra_designer_url", designedWork.socialUrl)
            putExtra("extra_task_type", designedWork.taskType)
        }

        /**
         * Sets only type, id, title and image. Without a theme id, onCreate falls back to
         * extra_module_id and observes taskLiveData. Task type defaults to 0 and the description
         * is null.
         */
        @JvmStatic
        fun createModuleIntent(
            activity: Context,
            module: Module
        ) = Intent(activity, ModuleDetailActivity::class.java).apply {
            putExtra("extra_module_type", module.moduleType)
            putExtra("extra_module_id", module.id)
            putExtra("extra_module_title", module.title)
            putExtra("extra_module_image", module.moduleImage)
        }
    }

    /** Listener kept by the activity for special task handling. */
    class SpecialTaskListener

    val specialTaskListener = SpecialTaskListener()

    /**
     * Single action listener for the task adapter. onShareImage also passes it to the preview
     * dialog as its callback, so taps made in that dialog follow the same routing.
     */
    val taskClickListener: PaintingTaskListAdapter.TaskActionListener = object : PaintingTaskListAdapter.TaskActionListener {

        override fun onTaskUnlock(
            task: PaintingTaskBrief,
            unlocked: Boolean
        ) {
            // A call with unlocked false is ignored; only unlocked tasks are recorded as opened.
            if (unlocked) {
                model.recordTaskOpen(task.id)
            }
        }

        override fun onRefresh() {

        }

        override fun onRetry() {

        }

        /** Shows the detail dialog of a finished task unless it is being processed. */
        fun openTaskDetail(taskId: String) {
            // This is the same processing guard as in openTaskPage; ids in processingTaskIds are
            // only logged and never opened.
            if (processingTaskIds.contains(taskId)) {
                Log.d("ModuleDetailActivity", "Task " + taskId + " is in processing.")
                return
            }
            val dialog = TaskDetailDialogFragment.newInstance(taskId, null)
            // A non-cancelable dialog is not dismissed by back press or an outside touch.
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "task_detail_dialog")
        }

        // Branch order matters. Finished tasks open their detail first, then the Halloween
        // purchase case, then priced tasks through diamonds, and last the free ad flow. The
        // analytics at the end run whichever branch was taken, even when only a toast or dialog
        // appeared.
        override fun onTaskClick(position: Int, task: PaintingTaskBrief) {
            if (task.executeStatus == ExecuteStatus.Done) {
                openTaskDetail(task.id)
            } else if (task.isCertainTask("Halloween") &&
                mBillingViewModel.hasPurchase()) {
                openTaskPage(task, true)
            } else if (task.diamondPrice > 0) {
                // unlockedTasks is a plain list, so this check scans it once per tap.
                val isUnlocked = unlockedTasks.any { it.taskId == task.id }
                if (isUnlocked) {
                    openTaskPage(task, true)
                } else {
                    // Subscribers pay half, and integer division rounds down: a price of 15
                    // becomes 7, and a price of 1 becomes 0.
                    val cost = if (isSubscribed) task.diamondPrice / 2 else task.diamondPrice
                    // A null diamondViewModel makes the comparison false, so the user is sent to
                    // the insufficient-diamonds branch.
                    val canAfford = diamondViewModel?.canAfford(cost) == true
                    if (canAfford) {
                        showDiamondConfirm(cost, task)
                    } else {
                        // The store dialog appears only when PromotionStoreDialog allows it; the
                        // toast is shown either way.
                        if (PromotionStoreDialog.canShow(this@ModuleDetailActivity)) {
                            val fragmentManager = this@ModuleDetailActivity.supportFragmentManager
                            StoreDialogLauncher.show(
                                fragmentManager,
                                "this@ModuleDetailActivity.supportFragmentManager",
                                "purchase",
                                fragmentManager,
                                "promotion_store_dialog"
                            )
                        }
                        Toast.makeText(this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // With enterAdEnabled off, isTaskUnlockEnabled(id, false) is always false, so
                // every tap on a free task goes through the ad checks.
                if (AdConfig.isAdEnabled
                    && !isTaskUnlockEnabled(task.id, false)
                ) {
                    // For subScript 6, users who are not premium get the promotion page instead of
                    // an unlock, and the task is not opened.
                    if (task.subScript == 6 && AdConfig.isAdEnabled && !mBillingViewModel.isPremium()) {
                        val promotionIntent = ChristmasPromotionActivity.createIntent(
                            this@ModuleDetailActivity,
                            false,
                            "4.99usd_week",
                            null,
                            "vip"
                        )
                        // Goes through the companion wrapper, which skips a null intent and
                        // reports the intent before starting it.
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
                            this@ModuleDetailActivity,
                            promotionIntent
                        )
                    } else if (FirebaseRemoteConfigManager.getInstance(this@ModuleDetailActivity).isContinueAdEnabled() &&
                        isTaskUnlockEnabled(task.id, true)) {
                        if (RewardedAdManager.isReady("continue")) {
                            RewardedAdManager.show(
                                ContinueAdCallback(this@ModuleDetailActivity, task),
                                "continue",
                                false
                            )
                        } else {
                            // When the continue ad is not loaded yet, the task opens without any
                            // ad.
                            openTaskPage(task, true)
                        }
                    } else {
                        val adPlacementKey = adPlacementKey(task)
                        // When the tracker says no ad is due for this placement key, the task
                        // opens directly.
                        val needsAd = UnlockAdTracker.shouldShowAd(this@ModuleDetailActivity, adPlacementKey, true)
                        if (!needsAd) {
                            openTaskPage(task, true)
                        } else if (!UnlockRewardDialog.shouldShowUnlockImageDialog(this@ModuleDetailActivity) &&
                            canShowUnlockAd() && !adTicketViewModel.hasTicket()) {
                            trackUnlockClick(task.id)
                            // The rewarded or AdMob unlock path is chosen per placement by
                            // the ad manager.
                            if (com.norsalix.art.ad.AdManager.isRewardedEnabled("unlock")) {
                                showRewardAdUnlock(this@ModuleDetailActivity, task)
                            } else {
                                showAdmobUnlock(this@ModuleDetailActivity, task)
                            }
                        } else {
                            trackUnlockClick(task.id)
                            val fragmentManager = this@ModuleDetailActivity.supportFragmentManager
                            val dialog = UnlockRewardDialog.newInstance("unlock_pics")
                            // The listener gets the fragment manager so that it can continue the
                            // flow from the dialog.
                            dialog.listener = TaskUnlockDialogListener(
                                this@ModuleDetailActivity,
                                task,
                                fragmentManager
                            )
                            dialog.show(fragmentManager, "watch_ad_to_unlock")
                        }
                    }
                } else {
                    openTaskPage(task, true)
                }
            }

            // For intents built by createModuleIntent, themeName is logged as null.
            val moduleId = intent.getStringExtra("extra_module_id")
            val moduleThemeId = intent.getStringExtra("extra_module_theme_id")
            val bundle = Bundle().apply {
                putString("cardName", task.id)
                putString("moduleName", moduleId)
                putString("themeName", moduleThemeId)
            }
            Analytics.logEvent(bundle, "Explorer_Image_onClick")

            val bundle2 = Bundle().apply {
                putString("from", "module")
            }
            Analytics.logEvent(bundle2, "Image_onClick")
            // Records a per-task click after the two module-level events.
            Analytics.logTaskClick(task.id)
        }

        // Differs from onTaskClick in three ways. It has no Halloween branch. A priced task that
        // is already Processing opens directly without a diamond prompt. Free tasks that are not
        // Processing go to the preview through openSpecialTask instead of the task page.
        override fun onTaskPlay(position: Int, task: PaintingTaskBrief) {
            if (task.executeStatus == ExecuteStatus.Done) {
                openTaskDetail(task.id)
            } else if (task.diamondPrice > 0) {
                val isUnlocked = unlockedTasks.any { it.taskId == task.id }
                // The diamond prompt appears only for tasks that are still locked and not
                // Processing; every other priced task opens directly.
                if (!isUnlocked && task.executeStatus != ExecuteStatus.Processing) {
                    val cost = if (isSubscribed) task.diamondPrice / 2 else task.diamondPrice
                    val canAfford = diamondViewModel?.canAfford(cost) == true
                    if (canAfford) {
                        showDiamondConfirm(cost, task)
                    } else {
                        if (PromotionStoreDialog.canShow(this@ModuleDetailActivity)) {
                            val fragmentManager = this@ModuleDetailActivity.supportFragmentManager
                            StoreDialogLauncher.show(
                                fragmentManager,
                                "this@ModuleDetailActivity.supportFragmentManager",
                                "purchase",
                                fragmentManager,
                                "promotion_store_dialog"
                            )
                        }
                        Toast.makeText(this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                    }
                } else {
                    openTaskPage(task, true)
                }
            } else {
                if (AdConfig.isAdEnabled
                    && !isTaskUnlockEnabled(task.id, false)
                ) {
                    if (PlatformFlags.isFlagOn() && isSpecialFlow) {
                        if (isTaskUnlockEnabled(task.id, false)) {
                            if (task.executeStatus != ExecuteStatus.Processing) {
                                openSpecialTask(task)
                            } else {
                                openTaskPage(task, false)
                            }
                        } else {
                            showUnlockAdFlow(task)
                        }
                    } else {
                        // Tasks that are not yet Processing open the preview; Processing tasks go
                        // through the ad gate in showUnlockAdFlow.
                        if (task.executeStatus != ExecuteStatus.Processing) {
                            openSpecialTask(task)
                        } else {
                            showUnlockAdFlow(task)
                        }
                    }
                } else {
                    // Ads are off or the enter ad was already shown. Because jump is true,
                    // openTaskPage also skips its own preview redirect for a Processing task.
                    if (task.executeStatus != ExecuteStatus.Processing) {
                        openSpecialTask(task)
                    } else {
                        openTaskPage(task, true)
                    }
                }
            }

            val moduleId = intent.getStringExtra("extra_module_id")
            val moduleThemeId = intent.getStringExtra("extra_module_theme_id")
            val bundle = Bundle().apply {
                putString("cardName", task.id)
                putString("moduleName", moduleId)
                putString("themeName", moduleThemeId)
            }
            Analytics.logEvent(bundle, "Explorer_Image_onClick")

            val bundle2 = Bundle().apply {
                putString("from", "module")
            }
            Analytics.logEvent(bundle2, "Image_onClick")
            Analytics.logTaskClick(task.id)
        }

        override fun onTaskLongPress(point: Point, task: PaintingTaskBrief) {
            // Long presses use the adapter's default handling with the touch point.
            PaintingTaskListAdapter.TaskActionListener.DefaultTaskActions.defaultTaskTouch(task, point)
        }

        override fun onTaskDetail(task: PaintingTaskBrief) {

        }

        // Opens the long-press preview dialog anchored at the tap coordinates. The dialog is told
        // about task progress and whether new pixels exist, and it is sized to the bitmap.
        override fun onShareImage(
            clickCoordinate: IntArray,
            task: PaintingTaskBrief,
            progress: Int,
            hasNewPixels: Boolean,
            bitmap: Bitmap,
            shareEnable: Boolean
        ) {
            val fragmentManager = supportFragmentManager
            val dialog = PaintingPreviewDialogFragment.LongPressHintDialogLauncher.newInstance(shareEnable).apply {
                anchorXY = clickCoordinate
                bindTask(task, progress, hasNewPixels)
                callback = taskClickListener
                setBitmapSize(bitmap)
            }
            // Hides the highlight overlay when the dialog is destroyed, so the dimmed state does
            // not outlive the dialog however it was closed.
            dialog.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    onToggleOverlay(false, null, null)
                }
            })
            dialog.show(fragmentManager, "")
        }


        override fun onToggleOverlay(
            visible: Boolean,
            taskView: View?,
            taskWrapper: View?
        ) {
            // The shared helper toggles the overlay across the list and the highlight containers;
            // the body view is toggled separately below.
            PaintingPreviewDialogFragment.LongPressHintDialogLauncher.toggleOverlay(
                visible,
                taskView,
                taskWrapper,
                rvTaskList,
                notHighlightArea,
                longClickContainer,
            )
            notHighlightAreaBody?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // Places the collect animation centered on the drag point. Example: if dpToPx gives 104
        // for 52dp and 26 for 13dp, then x = 300 gives 300 - 52 + 26 = 274.
        override fun onDrag(x: Float, y: Float) {
            val collectWidth = DensityUtils.dpToPx(52f).toInt()
            collectAnimation.apply {
                // The layout params class is chosen to match the parent container type, with plain
                // ViewGroup params as the fallback.
                layoutParams = when (parent) {
                    is ConstraintLayout -> {
                        ConstraintLayout.LayoutParams(collectWidth, collectWidth)
                    }
                    is CoordinatorLayout -> {
                        CoordinatorLayout.LayoutParams(collectWidth, collectWidth)
                    }
                    else -> {
                        ViewGroup.LayoutParams(collectWidth, collectWidth)
                    }
                }
                // Center the animation on the touch point
                this.x = (x - (collectWidth / 2).toFloat() + DensityUtils.dpToPx(13f).toInt())
                this.y = (y - (collectWidth / 2).toFloat() + DensityUtils.dpToPx(13f).toInt())
                this.visibility = View.VISIBLE
                // Cancelling first restarts the animation from its beginning when drags come
                // quickly one after another.
                this.cancelAnimation()
                playAnimation()
            }
            // The Handler created without an argument uses the current thread's looper, and the
            // runnable runs 500 ms later.
            Handler().postDelayed(CollectAnimRunnable(this@ModuleDetailActivity, 10), 500)
        }

        override fun onClear() {

        }

        override fun onDismiss() {

        }

        override fun onHide() {

        }
    }

    /**
     * Receives the set of collected work ids for a newly loaded PagedList. It sets collect to 1 or
     * 0 on each loaded item, then replaces the adapter's list and reveals it. On error the list is
     * shown unmarked.
     */
    class ReplaceCollectStateCallback(
        private val activity: ModuleDetailActivity,
        private val list: PagedList<PaintingTaskBrief>
    ) : PagedListLoader.Callback {

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(result: Any?) {
            // The cast is unchecked because of erasure; set elements that are not Strings simply
            // never match an id.
            val workIds = result as Set<String>
            // Results that arrive after the activity is destroyed are dropped, so no destroyed
            // views are touched.
            if (activity.isDestroyed) return
            // Placeholders in the PagedList that are not loaded yet are null; the ?. skips them.
            for (index in list.indices) {
                if (workIds.contains(list[index]?.id)) {
                    list[index]?.collect = 1
                } else {
                    list[index]?.collect = 0
                }
            }
            activity.paintingTaskAdapter.submitList(list)
            activity.showTaskList()
        }

        override fun onError(e: Throwable) {
            if (activity.isDestroyed) return
            activity.paintingTaskAdapter.submitList(list)
            activity.showTaskList()
        }
    }

    /**
     * Same marking as the replace callback, but it calls updateTaskList so the adapter merges the
     * list instead of replacing it.
     */
    class AppendCollectStateCallback(
        private val activity: ModuleDetailActivity,
        private val list: PagedList<PaintingTaskBrief>
    ) : PagedListLoader.Callback {

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(result: Any?) {
            val workIds = result as Set<String>
            if (activity.isDestroyed) return
            for (index in list.indices) {
                if (workIds.contains(list[index]?.id)) {
                    list[index]?.collect = 1
                } else {
                    list[index]?.collect = 0
                }
            }
            activity.paintingTaskAdapter.updateTaskList(list)
            activity.showTaskList()
        }

        override fun onError(e: Throwable) {
            if (activity.isDestroyed) return
            activity.paintingTaskAdapter.updateTaskList(list)
            activity.showTaskList()
        }
    }

    /**
     * Lets some rows span the full grid width, depending on the module type.
     */
    class TaskSpanSizeLookup(
        private val moduleType: Int,
        private val spanCount: Int,
        private val activity: ModuleDetailActivity
    ) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            return when (moduleType) {
                // In daily modules, position 0 takes the whole row. With the large-screen span
                // count of 4, item 0 spans 4 and every other item spans 1.
                4 -> {
                    if (position == 0) {
                        spanCount
                    } else {
                        1
                    }
                }
                9 -> {
                    // In designer modules, the last item takes the whole row. itemCount is read on
                    // every call, so this follows the list as it grows.
                    if (position == activity.paintingTaskAdapter.itemCount - 1) {
                        spanCount
                    } else {
                        1
                    }
                }
                else -> 1
            }
        }
    }

    /**
     * Assigned in onCreate; the paging callbacks and TaskSpanSizeLookup read it, so they must not
     * run earlier.
     */
    lateinit var paintingTaskAdapter: PaintingTaskListAdapter
    lateinit var model: ModuleDetailViewModel
    lateinit var rewardViewModel: SharedViewModel
    /**
     * Nullable; every use goes through ?., and a null value counts as not able to afford.
     */
    var diamondViewModel: DiamondViewModel? = null
    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var mBillingViewModel: BillingViewModel
    /**
     * Ids in this set are refused by openTaskDetail and openTaskPage, which only log them.
     */
    val processingTaskIds = LinkedHashSet<String>()

    /**
     * When true, every onResume re-applies the theme filter through refreshThemeTasks.
     */
    var needsThemeRefresh: Boolean = false

    @JvmField
    var isResumed = false

    lateinit var clContainer: ViewGroup
    lateinit var longClickContainer: ViewGroup
    var notHighlightArea: View? = null
    var notHighlightAreaBody: View? = null
    lateinit var tvTitle: AppCompatTextView
    var titleDivider: View? = null
    var moduleDateView: AppCompatTextView? = null
    lateinit var rvTaskList: RecyclerView
    lateinit var ivBack: AppCompatImageView
    var bannerMask: AppCompatImageView? = null
    var designerImage: AppCompatImageView? = null
    var designerName: AppCompatTextView? = null
    var designerInfo: AppCompatTextView? = null
    var followButton: ConstraintLayout? = null
    lateinit var clDiamondContainer: ConstraintLayout
    lateinit var diamondCountView: AppCompatTextView
    lateinit var tvSubscribePrice: AppCompatTextView
    lateinit var tvSubscribeOriginalPrice: AppCompatTextView
    lateinit var loadingView: ProgressBar
    lateinit var emptyView: View
    lateinit var loadingAdView: LoadingView
    lateinit var collectAnimation: ItemClickCollectView
    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var clBuySubscribe: ConstraintLayout
    lateinit var clBuyNonSubscribe: ConstraintLayout
    lateinit var clBuyNonSubscribeGetPremium: ConstraintLayout
    lateinit var clBuyNonSubscribeBuy: ConstraintLayout
    lateinit var tvNonSubscribePremiumPrice: AppCompatTextView
    lateinit var tvNonSubscribePrice: AppCompatTextView

    /**
     * Holds only the most recently started unlock countdown; starting a new one overwrites the
     * reference, and onDestroy cancels the one held.
     */
    var unlockTimer: CountDownTimer? = null
    /**
     * Consumed once by onActivityResult for request code 104.
     */
    var pendingTask: PaintingTaskBrief? = null
    /**
     * Read by the diamond branches and by updatePriceViews to tell which tasks are already bought.
     */
    var unlockedTasks: List<UnlockTaskInfo> = ArrayList()
    /**
     * Pairs of task id and diamond price that updatePriceViews totals.
     */
    var taskPrices: ArrayList<Pair<String, Int>> = ArrayList()
    var isSubscribed = false
    @JvmField
    var pendingUnlockTask: PaintingTaskBrief? = null
    var totalUnlockPrice = 0

    /**
     * Constant true, so openTaskPage's preview redirect depends only on PlatformFlags, jump and
     * task status.
     */
    val isSpecialFlow: Boolean = true

    /**
     * Each unlock countdown waits 7000 ms and ticks every 700 ms, giving about ten readiness
     * checks.
     */
    val unlockTimeoutMillis: Long = 7000

    var isAdShowing = false
    /**
     * While true, showLoadingState does not show the spinner. showEmptyState and showTaskList
     * reset it to false.
     */
    var loadingShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing type gives -1, which selects the default layout and ModuleTaskAdapter.
        val moduleType = intent.getIntExtra("extra_module_type", -1)
        // The theme id wins over the module id. If the chosen extra is missing or null, the id
        // becomes the empty string.
        val moduleId = if (intent.hasExtra("extra_module_theme_id")) {
            intent.getStringExtra("extra_module_theme_id")
        } else {
            intent.getStringExtra("extra_module_id")
        } ?: ""
        val moduleTitle = intent.getStringExtra("extra_module_title") ?: "Theme"
        val moduleDescription = intent.getStringExtra("extra_module_description")
        val moduleImage = intent.getStringExtra("extra_module_image")
        val moduleThemeId = intent.getStringExtra("extra_module_theme_id")
        val taskType = intent.getIntExtra("extra_task_type", 0)

        // Publishes the title under the resolved id in the shared registry map.
        ModuleRegistry.titleMap[moduleId] = moduleTitle

        var layoutId = R.layout.activity_module_datail
        // Example: type 4 uses the daily layout. Types 1 and 9 use the designer layout only while
        // PlatformFlags is off. Any other type keeps the default layout.
        when (moduleType) {
            4 -> layoutId = R.layout.activity_module_daily_datail
            1, 9 -> {
                if (!PlatformFlags.isFlagOn()) {
                    layoutId = R.layout.activity_module_designer_datail
                }
            }
        }

        setContentView(layoutId)
        clContainer = findViewById(R.id.cl_container)
        longClickContainer = findViewById(R.id.long_click_container)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = moduleTitle
        titleDivider = findViewById(R.id.v_title_divider)
        moduleDateView = findViewById(R.id.tv_module_date)
        // Views looked up with ?. exist only in some layouts, so a missing view is skipped.
        findViewById<AppCompatTextView>(R.id.tv_description)?.text = moduleDescription

        findViewById<AppCompatImageView>(R.id.iv_banner)?.let {
            // The banner image is loaded only when online; offline, the view keeps its layout
            // default.
            if (ActivityRouter.isOnline(this)) {
                Glide.with(this).load(moduleImage).into(it)
            }
        }
        bannerMask = findViewById(R.id.iv_banner_mask)
        designerImage = findViewById(R.id.iv_designer_image)
        designerName = findViewById(R.id.tv_designer_name)
        designerInfo = findViewById(R.id.tv_designer_info)
        followButton = findViewById(R.id.cl_follow_button)
        // For designer types the avatar container is hidden. The name is made INVISIBLE, which
        // keeps its space, and this happens only when the container exists.
        if (moduleType == 1 || moduleType == 9) {
            findViewById<View>(R.id.cl_designer_image_container)?.apply {
                visibility = View.GONE
                designerName?.visibility = View.INVISIBLE
            }
            designerImage?.let {
                val image = intent.getStringExtra("extra_designer_image")
                if (ActivityRouter.isOnline(this)) {
                    Glide.with(this).load(image).fallback(R.drawable.img_account).into(it)
                }
            }
            designerName?.text = intent.getStringExtra("extra_designer_name")
            designerInfo?.text = intent.getStringExtra("extra_module_description")
            val designerUrl = intent.getStringExtra("extra_designer_url")
            // The follow button stays hidden but still gets its click listener.
            followButton?.visibility = View.GONE
            followButton?.setOnClickListener(
                ExploreTextClick(2, this@ModuleDetailActivity, designerUrl)
            )
        }

        rvTaskList = findViewById(R.id.task_list)
        // Color mode applies to module type 5 or to task type 1.
        val isColorMode = moduleType == 5 || taskType == 1
        // Four columns only for daily modules on large screens; everything else uses two.
        val spanCount = if (DeviceUtils.isLargeScreen(this)
            && moduleType == 4) 4 else 2
        paintingTaskAdapter = when (moduleType) {
            4 -> DailyDetailAdapter(this, spanCount)
            9 -> {
                val designer = intent.getStringExtra("extra_designer_image")
                val designedBy = intent.getStringExtra("extra_designer_name")
                val collector = intent.getStringExtra("extra_designer_info")
                val designerUrl = intent.getStringExtra("extra_designer_url")
                DesignerDetailAdapter(
                    this,
                    designer,
                    designedBy,
                    collector,
                    designerUrl,
                    isColorMode
                )
            }
            else -> {
                ModuleTaskAdapter(
                    applicationContext,
                    isColorMode,
                    moduleType
                )
            }
        }
        // Taps reach taskClickListener only after this listener is attached.
        paintingTaskAdapter.taskActionListener = taskClickListener
        val gridLayoutManager = GridLayoutManager(this, spanCount).apply {
            orientation = GridLayoutManager.VERTICAL
            spanSizeLookup = TaskSpanSizeLookup(moduleType, spanCount, this@ModuleDetailActivity)
        }
        rvTaskList.layoutManager = gridLayoutManager
        rvTaskList.adapter = paintingTaskAdapter
        val spacing = resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
        rvTaskList.addItemDecoration(GridSpacingItemDecoration(spanCount, 0, spacing))
        // When scrolling stops, only the visible range may play video previews. An empty list
        // yields NO_POSITION and is skipped.
        rvTaskList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstItemIndex = (rvTaskList.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    val lastItemIndex = (rvTaskList.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    if (firstItemIndex != RecyclerView.NO_POSITION &&
                        lastItemIndex != RecyclerView.NO_POSITION
                    ) {
                        (rvTaskList.adapter as? PaintingTaskListAdapter)
                            ?.updateVideoPreviewRange(firstItemIndex, lastItemIndex)
                    }
                }
            }
        })

        val viewModelFactory = ModuleDetailViewModelFactory(
            application,
            moduleId,
            moduleType
        )
        // The view model is keyed by the resolved id and type, and it lives in the activity's
        // store across configuration changes.
        model = ViewModelProvider(viewModelStore, viewModelFactory)
            .get(ModuleDetailViewModel::class.java)
        // An empty theme id string counts as absent, so such intents observe taskLiveData instead.
        if (!TextUtils.isEmpty(moduleThemeId)) {
            model.themeTasks.observe(this, ThemeTasksObserver(0, this, moduleId))
        } else {
            model.taskLiveData().observe(this, ModuleTasksObserver(this, 3))
        }

        val sharedViewModelFactory = SharedViewModelFactory(application)
        rewardViewModel = ViewModelProvider(viewModelStore, sharedViewModelFactory)
            .get(SharedViewModel::class.java)
        rewardViewModel.getData().observe(this, SharedLiveObserver(this, 2))

        clDiamondContainer = findViewById(R.id.cl_diamond_add_container)
        diamondCountView = findViewById(R.id.tv_diamond_count)

        val diamondFactory = DiamondViewModelFactory(application)
        diamondViewModel = ViewModelProvider(this, diamondFactory).get(DiamondViewModel::class.java)

        // The diamond counter is shown and observed only when the IAB flag is on and the type is
        // 6, 9 or 10; otherwise the count is never observed.
        val showDiamondNav = FeatureFlags.iabDiamond &&
            (moduleType == 6 || moduleType == 9 || moduleType == 10)
        if (showDiamondNav) {
            clDiamondContainer.visibility = View.VISIBLE
            clDiamondContainer.setOnClickListener(ModuleActionClickListener(this, 0))
            diamondViewModel?.diamondCount?.observe(this, ModuleObserver(this, 1))
        } else {
            clDiamondContainer.visibility = View.GONE
        }

        val adTicketFactory = AdTicketViewModelFactory(application)
        adTicketViewModel = ViewModelProvider(this, adTicketFactory).get(AdTicketViewModel::class.java)

        ViewModelProvider(this).get(NotificationViewModel::class.java).events.observe(this, EventObserver(this, 3))

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(DetailClickListener(this, 1))
        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)
        loadingAdView = findViewById(R.id.loading_ad)
        collectAnimation = findViewById(R.id.collect_view)
        swipeLayout = findViewById(R.id.refresh_layout)
        swipeLayout.setOnRefreshListener(RefreshListener(this, 12))
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        clBuySubscribe = findViewById(R.id.cl_buy_subscribe)
        clBuySubscribe.setOnClickListener(ModuleActionClickListener(this, 1))
        tvSubscribePrice = clBuySubscribe.findViewById(R.id.tv_price)
        tvSubscribeOriginalPrice = clBuySubscribe.findViewById(R.id.tv_original_price)
        // Draws the original price struck through.
        tvSubscribeOriginalPrice.paint.flags = android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
        clBuyNonSubscribe = findViewById(R.id.cl_buy_non_subscribe)
        clBuyNonSubscribeGetPremium = findViewById(R.id.cl_non_subscribe_get_premium)
        clBuyNonSubscribeGetPremium.setOnClickListener(DetailClickListener(this, 0))
        clBuyNonSubscribeBuy = findViewById(R.id.cl_non_subscribe_buy)
        clBuyNonSubscribeBuy.setOnClickListener(MonthlyPlanClickListener(this, 9))
        tvNonSubscribePremiumPrice = clBuyNonSubscribeGetPremium.findViewById(R.id.tv_premium_price)
        tvNonSubscribePrice = clBuyNonSubscribeBuy.findViewById(R.id.tv_price)

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // The purchase state observer also gets the module type.
        mBillingViewModel.purchaseState.observe(this, ModuleTypeObserver(this, moduleType))

        ViewModelProvider(this).get(ConfigViewModel::class.java).configLive().observe(this, ModuleObserver(this, 0))

        // Loads the continue ad early so that the isReady check in onTaskClick can already pass on
        // the first tap.
        if (FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            RewardedAdManager.load(this, "continue")
        }

        // When debug flags are on, the screen is recolored, and DebugFlags.prepare is called
        // before each change.
        if (DebugFlags.enabled) {
            if (moduleType == 4) {
                DebugFlags.prepare()
                ivBack.setImageResource(R.drawable.ic_module_theme_detail_back)
            }
            DebugFlags.prepare()
            clContainer.setBackgroundResource(R.drawable.module_fragment_bg)
            DebugFlags.prepare()
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.module_fragment_item_text_color))
            titleDivider?.let {
                DebugFlags.prepare()
                it.setBackgroundColor(ContextCompat.getColor(this, R.color.module_fragment_item_text_color))
            }
            moduleDateView?.let {
                DebugFlags.prepare()
                it.setTextColor(ContextCompat.getColor(this, R.color.module_fragment_item_text_color))
            }
            // Designer types get the designer banner mask; every other type gets the standard
            // mask.
            if (moduleType != 1 && moduleType != 9) {
                bannerMask?.let {
                    DebugFlags.prepare()
                    it.setBackgroundResource(R.drawable.img_module_detail_banner_mask)
                }
            } else {
                bannerMask?.let {
                    DebugFlags.prepare()
                    it.setBackgroundResource(R.drawable.img_module_designer_detail_banner_mask)
                }
            }
            designerName?.let {
                DebugFlags.prepare()
                it.setTextColor(ContextCompat.getColor(this, R.color.module_designer_detail_name_text_color))
            }
            designerInfo?.let {
                DebugFlags.prepare()
                it.setTextColor(ContextCompat.getColor(this, R.color.module_designer_detail_description_text_color))
            }
        }
    }

    /** Unlocks a task through the ad flow, or opens it when no ad is needed. */
    private fun showUnlockAdFlow(task: PaintingTaskBrief) {
        // Runs the same gate as the final branch of onTaskClick, but the direct path goes through
        // unlockWithAd and the dialog uses PlayUnlockDialogListener.
        val adPlacementKey = adPlacementKey(task)
        if (!UnlockAdTracker.shouldShowAd(this, adPlacementKey, true)) {
            openTaskPage(task, true)
        } else {
            if (!UnlockRewardDialog.shouldShowUnlockImageDialog(this) && canShowUnlockAd() &&
                !adTicketViewModel.hasTicket()) {
                // The click is tracked on both paths before the ad or the dialog appears.
                trackUnlockClick(task.id)
                unlockWithAd(task)
                return
            }
            trackUnlockClick(task.id)
            val fragmentManager = supportFragmentManager
            val dialog = UnlockRewardDialog.newInstance("unlock_pics")
            dialog.listener = PlayUnlockDialogListener(this, task, fragmentManager)
            dialog.show(fragmentManager, "watch_ad_to_unlock")
        }
    }

    /** Asks the user to confirm spending diamonds on a task. */
    private fun showDiamondConfirm(cost: Int, brief: PaintingTaskBrief) {
        val dlg = DiamondConfirmDialogFragment.newInstance(cost)
        // The listener receives the already-halved cost, so the charge matches the amount shown in
        // the dialog.
        dlg.listener = DiamondConfirmListener(this, cost, brief)
        dlg.show(supportFragmentManager, "diamond_confirm")
    }

    /**
     * Animation tasks always use the anim key, whatever the remote config says. shouldShowAd and
     * onAdWatched both use this key, so they must agree for the tracker to count the same
     * placement.
     */
    fun adPlacementKey(task: PaintingTaskBrief): String {
        if (task.isAnimTask) {
            return "ad_unlock_anim"
        }
        return if (FirebaseRemoteConfigManager.getInstance().isUnlockInterEnabled()) {
            "ad_unlock_inter"
        } else {
            "ad_special_card"
        }
    }

    fun openTaskPage(task: PaintingTaskBrief, jump: Boolean) {
        // Example: with the platform flag on, jump true and a task that is not Processing, the
        // preview opens and the task is not recorded as opened. With jump false this redirect
        // never applies.
        if (PlatformFlags.isFlagOn() && isSpecialFlow && jump &&
            task.executeStatus != ExecuteStatus.Processing) {
            openSpecialTask(task)
            return
        }

        val taskId = task.id
        if (processingTaskIds.contains(taskId)) {
            Log.d("ModuleDetailActivity", "Task " + taskId + " is in processing.")
            return
        }

        // The open is recorded before navigation on every route below.
        model.recordTaskOpen(task.id)
        if (task.isJigsaw) {
            NavigationHelper.openJigsaw(
                this,
                task.id,
                "module_detail"
            )
        } else if (PlatformFlags.isTablet()) {
            ActivityRouter.openTask(this, task.id, "module_detail")
        } else {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
                this,
                PaintingTaskActivity.createIntentFrom(this, task, "module_detail")
            )
        }
    }

    /**
     * Whether the enter ad was already shown for the task. Without force the answer is always
     * false while enterAdEnabled is off.
     */
    fun isTaskUnlockEnabled(taskId: String, force: Boolean): Boolean {
        // The preference set is read again on every call, so ids added by markTaskEnterAdShown are
        // seen at once.
        if (!FeatureFlags.enterAdEnabled && !force) return false
        return PreferenceUtils.getStringSet(this, "prefTaskIdSetShownEnterAd").contains(taskId)
    }

    /** Whether an unlock ad is ready to be shown. */
    fun canShowUnlockAd(): Boolean {
        // The readiness check follows the same rewarded-or-not switch that unlockWithAd uses.
        return if (com.norsalix.art.ad.AdManager.isRewardedEnabled("unlock")) {
            RewardedAdManager.isReady("unlock")
        } else {
            com.norsalix.art.ad.AdManager.isAvailable(this, PaintingTaskListFragment.unlockAdLocations)
        }
    }

    /** Shows the unlock ad for the task, waiting for it to load when needed. */
    fun unlockWithAd(task: PaintingTaskBrief) {
        // There are three routes. Rewarded with interstitial unlock shows at once or waits up to 7
        // s on a countdown. Rewarded without it goes to showRewardAdUnlock. Otherwise the ad
        // manager shows the ad directly.
        if (com.norsalix.art.ad.AdManager.isRewardedEnabled("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(this).isUnlockInterEnabled()) {
                val listener = UnlockRewardAdRunnable(this, task, this)
                if (RewardedAdManager.isReady("unlock")) {
                    RewardedAdManager.show(listener, "unlock", false)
                } else {
                    RewardedAdManager.load(this, "unlock")
                    // The countdown gets the listener and the host; the loading overlay appears
                    // while it waits.
                    unlockTimer = UnlockCountDownTimer(
                        this,
                        listener,
                        this,
                        unlockTimeoutMillis,
                        unlockTimeoutMillis / 10
                    ).also { it.start() }
                    setLoadingAdVisible(true)
                }
            } else {
                showRewardAdUnlock(this, task)
            }
        } else {
            com.norsalix.art.ad.AdManager.showAd(this, "unlock", unlockAdLocations, object : AdManager.Listener {
                // The task opens only after the ad is closed and a reward was received; a reward
                // alone just records the shown-enter-ad id.
                var rewarded = false

                override fun onAdClosed() {
                    setLoadingAdVisible(false)
                    if (rewarded) {
                        UnlockAdTracker.onAdWatched(adPlacementKey(task))
                        openTaskPage(task, true)
                    }
                }

                override fun onRewarded(code: Int, message: String?) {
                    rewarded = true
                    markTaskEnterAdShown(task.id, false)
                }
            })
        }
    }

    fun trackUnlockClick(taskId: String) {
        // Uses the view model's module id, which is the theme id when one was passed.
        ModuleRegistry.trackUnlockClick(model.moduleId, taskId)
    }

    fun refreshThemeTasks() {
        val moduleThemeId = intent.getStringExtra("extra_module_theme_id")
        // The filter is true whenever the theme id extra is non-empty.
        model.setThemeFilter(!TextUtils.isEmpty(moduleThemeId))
    }

    override fun setLoadingAdVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the overlay takes no space when hidden.
        loadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun openSpecialTask(task: PaintingTaskBrief) {
        NavigationHelper.openPreview(this, task)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pendingTask is cleared before it is opened, so a repeated result does not open the same
        // task twice.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            val task = pendingTask ?: return
            pendingTask = null
            openTaskPage(task, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the last unlock countdown so its callbacks do not show ads after destruction.
        unlockTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        // Immersive full-screen flags are re-applied on every resume, on top of the current flags.
        val flags = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags
        isResumed = true
        // A pending theme refresh runs only after isResumed is set.
        if (needsThemeRefresh) {
            refreshThemeTasks()
        }
    }

    /**
     * Refresh is enabled here so the user can pull to retry; showTaskList disables it again.
     */
    fun showEmptyState() {
        rvTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = true
        loadingShown = false
    }

    /**
     * Leaves the swipe layout as it is; the spinner is skipped while loadingShown is true.
     */
    fun showLoadingState() {
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        if (!loadingShown) {
            loadingView.visibility = View.VISIBLE
        }
    }

    fun showTaskList() {
        rvTaskList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = false
        loadingShown = false
    }

    /** Remembers that the enter ad was shown for this task. */
    fun markTaskEnterAdShown(taskId: String, force: Boolean) {
        // Records the task when enterAdEnabled is on, when forced, or when continue reward is
        // enabled. Otherwise nothing is saved.
        if (!FeatureFlags.enterAdEnabled && !force) {
            if (!FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
                return
            }
        }
        // Reads the set, adds the id and writes it back, then notifies listeners of the shared
        // preference type. A duplicate id leaves the set unchanged.
        val set = PreferenceUtils.getStringSet(this, "prefTaskIdSetShownEnterAd")
        set.add(taskId)
        PreferenceUtils.putStringSet(this, "prefTaskIdSetShownEnterAd", set)
        PreferenceStore.notifyChanged(this, "type_shared_preference")
    }

    /** Shows the total diamond price of the tasks that are still locked. */
    fun updatePriceViews() {
        // Example: prices a=10 and b=5 with b unlocked give a total of 10 and a half of 5.
        // Subscribers see 5 with 10 struck through; others see 10 and a premium price of 5. A
        // total of 15 would halve to 7. A total of 0 hides both panels.
        var totalNeeded = 0
        taskPrices.forEach { (theme, price) ->
            val unlocked = unlockedTasks.any { it.taskId == theme }
            if (!unlocked) totalNeeded += price
        }
        totalUnlockPrice = totalNeeded

        if (totalNeeded > 0) {
            val halfPrice = totalNeeded / 2
            tvSubscribePrice.text = halfPrice.toString()
            tvSubscribeOriginalPrice.text = getString(R.string.diamond_original_price, totalNeeded)
            tvNonSubscribePrice.text = totalNeeded.toString()
            tvNonSubscribePremiumPrice.text = halfPrice.toString()
            clBuySubscribe.visibility = if (isSubscribed) View.VISIBLE else View.GONE
            clBuyNonSubscribe.visibility = if (isSubscribed) View.GONE else View.VISIBLE
        } else {
            clBuySubscribe.visibility = View.GONE
            clBuyNonSubscribe.visibility = View.GONE
        }
    }

    /** Unlocks the task with a rewarded video. */
    fun showRewardAdUnlock(activity: Activity, task: PaintingTaskBrief) {
        // The reward flag is captured by the listener. Closing always reloads the next unlock ad,
        // and the task opens only when a reward came first.
        var rewarded = false
        val listener = object : AdManager.Listener {
            override fun onAdClosed() {
                setLoadingAdVisible(false)
                RewardedAdManager.load(activity, "unlock")
                if (rewarded) {
                    openTaskPage(task, true)
                }
            }

            override fun onRewarded(code: Int, message: String?) {
                rewarded = true
                markTaskEnterAdShown(task.id, false)
                UnlockAdTracker.onAdWatched(adPlacementKey(task))
            }

            override fun onAdShown() {
                Analytics.logAdShow("theme_pic")
            }
        }
        if (RewardedAdManager.isReady("unlock")) {
            // The listener is set before show so the callbacks of this ad reach it.
            RewardedAdManager.setListener(listener, "unlock")
            RewardedAdManager.show("unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            // When no ad is ready, the method loads one, attaches the listener and starts a 7000
            // ms countdown. Each tick shows the ad as soon as it is ready, and the finish either
            // shows it or toasts a failure.
            RewardedAdManager.load(activity, "unlock")
            RewardedAdManager.setListener(listener, "unlock")
            unlockTimer = object : CountDownTimer(unlockTimeoutMillis, unlockTimeoutMillis / 10) {
                override fun onFinish() {
                    // If the screen is not resumed when the countdown ends, nothing is shown.
                    if (!isResumed) {
                        return
                    }
                    setLoadingAdVisible(false)
                    if (RewardedAdManager.isReady("unlock")) {
                        RewardedAdManager.show("unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        Analytics.logEvent(BundleUtils.of("type", "Ad is not ready"), "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && RewardedAdManager.isReady("unlock")) {
                        cancel()
                    }
                    if (RewardedAdManager.isReady("unlock")) {
                        RewardedAdManager.show("unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }
            }.also { it.start() }
            setLoadingAdVisible(true)
        }
    }

    /** Unlocks the task with an AdMob ad. */
    fun showAdmobUnlock(activity: Activity, task: PaintingTaskBrief) {
        // Same flow as the rewarded unlock, but through the ad manager's locations, with request,
        // show, finish and close events tagged admob. The cast throws if an activity of another
        // class is passed.
        var rewarded = false
        val hostActivity = activity as ModuleDetailActivity
        val listener = object : AdManager.Listener {
            override fun onAdClosed() {
                setLoadingAdVisible(false)
                // Closing reloads an ad for the unlock locations so the next unlock can show at
                // once.
                com.norsalix.art.ad.AdManager.loadAd(hostActivity, "unlock", PaintingTaskListFragment.unlockAdLocations)
                if (rewarded) {
                    openTaskPage(task, true)
                    Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Close_Rewarded")
                } else {
                    Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            override fun onAdLoadFailed(message: String?) {
                val bundle = Bundle().apply {
                    putString("result", "fail")
                    putString("adType", "admob")
                }
                Analytics.logEvent(bundle, "RV_SpecialCard_Request")
            }

            override fun onAdLoaded(ad: Any?) {
                val bundle = Bundle().apply {
                    putString("result", "success")
                    putString("adType", "admob")
                }
                Analytics.logEvent(bundle, "RV_SpecialCard_Request")
            }

            override fun onRewarded(code: Int, message: String?) {
                rewarded = true
                markTaskEnterAdShown(task.id, false)
                UnlockAdTracker.onAdWatched(adPlacementKey(task))
                Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Finish")
            }

            override fun onAdShown() {
                Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Show")
                Analytics.logAdShow("theme_pic")
            }
        }
        val locations = PaintingTaskListFragment.unlockAdLocations
        if (com.norsalix.art.ad.AdManager.isAvailable(this, locations)) {
            com.norsalix.art.ad.AdManager.showAd(activity, "unlock", unlockAdLocations, listener)
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            com.norsalix.art.ad.AdManager.loadAd(activity, "unlock", locations)
            // The native enter-detail ad is preloaded next to the unlock ad while the countdown
            // waits.
            AdManager.instance.preload(
                activity,
                com.norsalix.art.ad.AdManager.adKey("admob_native_ad_enter_detail_sepcial"),
                false
            )
            unlockTimer = object : CountDownTimer(unlockTimeoutMillis, unlockTimeoutMillis / 10) {
                override fun onFinish() {
                    if (!isResumed) {
                        return
                    }
                    setLoadingAdVisible(false)
                    if (com.norsalix.art.ad.AdManager.isAvailable(hostActivity, PaintingTaskListFragment.unlockAdLocations)) {
                        com.norsalix.art.ad.AdManager.showAd(hostActivity, "unlock", unlockAdLocations, listener)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        Toast.makeText(hostActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        Analytics.logEvent(BundleUtils.of("type", "Ad is not ready"), "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed &&
                        com.norsalix.art.ad.AdManager.isAvailable(hostActivity, PaintingTaskListFragment.unlockAdLocations)) {
                        cancel()
                    }
                    if (com.norsalix.art.ad.AdManager.isAvailable(hostActivity, PaintingTaskListFragment.unlockAdLocations)) {
                        com.norsalix.art.ad.AdManager.showAd(hostActivity, "unlock", unlockAdLocations, listener)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }
            }.also { it.start() }
            setLoadingAdVisible(true)
        }
    }

    /**
     * These TaskUnlockHost members delegate to the activity's own methods and fields, so helpers
     * such as the unlock dialogs and timers use the same logic as the taps.
     */
    override fun openTask(task: PaintingTaskBrief, checkPreview: Boolean) = openTaskPage(task, checkPreview)

    override fun markTaskShownEnterAd(taskId: String, force: Boolean) = markTaskEnterAdShown(taskId, force)

    override fun getUnlockAdKey(task: PaintingTaskBrief) = adPlacementKey(task)

    override fun isPageResumed() = isResumed

    override fun getTicketModel() = adTicketViewModel

    override fun getDiamondModel() = diamondViewModel

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is reported to DetectTouchUtils before normal dispatch, and the result of
        // the normal dispatch is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        @JvmField
        val unlockAdLocations: List<AdLocation> = AdLocationRegistry.forPlacement("ad_location_unlock")

        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(p0: Context, p1: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (p1 == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(p1, "bolts")
            p0.startActivity(p1)
        }
    }
}
