/*
 * Runs one deferred action chosen by a numeric id: each instance pairs a target object with an id,
 * and run() casts the target to the type that id expects and works on it there. Most ids touch
 * views of one screen: gradient titles, reward and preview animations, button visibility and
 * layout margins. Ids 0, 1, 10 and 20 to 28 only forward the cast target to a call on its own
 * type. Any id not listed falls to one branch that drives a download queue through a shared lock,
 * a network check and a growing backoff. Instances hold no state but the two fields, so one
 * instance can be posted again and again.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.ConnectivityManager
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mobilefuse.sdk.mraid.MraidAdRenderer
import com.mobilefuse.sdk.vast.VastAdRenderer
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.CoinBonusActivity
import com.norsalix.art.activity.DailyDetailActivity
import com.norsalix.art.activity.DiamondRewardFinishActivity
import com.norsalix.art.activity.ModuleEventFinishActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.activity.fragment.CollectAnimationFragment
import com.norsalix.art.activity.fragment.DiamondRewardFragment
import com.norsalix.art.activity.fragment.MyWorkDetailFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.LoadingAnimationItem
import com.norsalix.art.model.PaintingTask
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel
import com.smaato.sdk.core.util.appbackground.AppBackgroundAwareScheduler
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import java.util.concurrent.TimeUnit

/**
 * The target is cast only inside run(), so a target of the wrong type for its id is not caught at
 * construction. It throws ClassCastException on the thread that runs it.
 */
class ActionRunnable(val target: Any, val id: Int) : Runnable {
    override fun run() {
        // Ids 0 to 28 are matched one by one. Every other id, negative ones included, takes the
        // final else branch and must carry a DownloadQueueProcessor.
        when (id) {
            // Ids 0 and 1 do nothing here beyond the cast and forwarding the target to the static
            // member of its own type.
            0 -> MraidAdRenderer.h(target as MraidAdRenderer)
            1 -> VastAdRenderer.e(target as VastAdRenderer)
            2 -> with(target as ChristmasPromotionActivity) {
                // The height is read when this runs, so the gradient spans the title as it is laid
                // out at that moment. A height of 0 gives a gradient with no extent.
                val height = tvTopTitle.height.toFloat()
                val mColors = IntArray(2)
                DebugFlags.prepare()
                mColors[0] = ContextCompat.getColor(this, R.color.promotion_title_text_color_start)
                DebugFlags.prepare()
                mColors[1] = ContextCompat.getColor(this, R.color.promotion_title_text_color_end)

                // The gradient is vertical, from y 0 to the title height. It starts with the start
                // colour at the top and ends with the end colour at the bottom. CLAMP keeps the
                // end colours beyond that span, so with a height of 60 px any text drawn below 60
                // px keeps the end colour.
                val mLinearGradient =
                    LinearGradient(0f, 0f, 0f, height, mColors, null, Shader.TileMode.CLAMP)
                // A shader on the text paint replaces the plain text colour. Changing the paint
                // does not redraw the view, hence the invalidate.
                tvTopTitle.paint.shader = mLinearGradient
                tvTopTitle.invalidate()
            }

            3 -> with(target as CoinBonusActivity) {
                val value = CoinBonusActivity.totalCoinReward
                // Visibility, scale and translation are reset first, so a run after an earlier
                // animation starts from the view's plain state and not from where that animation
                // left it.
                tvTotalCoinRewardNotifyView.visibility = View.VISIBLE
                tvTotalCoinRewardNotifyView.scaleX = 1.0f
                tvTotalCoinRewardNotifyView.scaleY = 1.0f
                tvTotalCoinRewardNotifyView.translationX = 0.0f
                tvTotalCoinRewardNotifyView.translationY = 0.0f
                tvTotalCoinRewardNotifyView.text = getString(R.string.add_n, value)
                val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                valueAnimator.addUpdateListener(AnimatorUpdateListener(this, 1))
                // The animator waits 2000 ms and then runs for 500 ms, so it ends 2500 ms after
                // this branch runs.
                valueAnimator.duration = 500L
                valueAnimator.startDelay = 2000L
                valueAnimator.start()
                // The no-argument Handler binds to the Looper of the calling thread, so this
                // branch must run on a Looper thread. The delay is duration plus start delay, 500
                // + 2000 = 2500 ms, so TitleSetupRunnable id 10 fires as the animation ends.
                Handler().postDelayed(
                    TitleSetupRunnable(
                        this,
                        10
                    ),
                    valueAnimator.duration + valueAnimator.startDelay
                )
            }

            4 -> with(target as DailyDetailActivity) {
                // The animation view is hidden first and its animation cancelled after; id 12 does
                // the same on a fragment.
                collectAnimation.visibility = View.GONE
                collectAnimation.cancelAnimation()
            }
            5 -> with(target as DiamondRewardFinishActivity) {
                // tvTitle may be null here. The height then falls back to 0, and the null-safe
                // calls below skip setting the shader and the redraw.
                val height = tvTitle?.height?.toFloat() ?: 0f
                val mColors = intArrayOf(
                    ContextCompat.getColor(this, R.color.module_event_finish_title_start_color),
                    ContextCompat.getColor(this, R.color.module_event_finish_title_end_color)
                )

                val mLinearGradient =
                    LinearGradient(0f, 0f, 0f, height, mColors, null, Shader.TileMode.CLAMP)
                tvTitle?.paint?.shader = mLinearGradient
                tvTitle?.invalidate()
            }
            // Same colours and gradient as id 5, but this title is non-null and is always given
            // the shader.
            6 -> with(target as ModuleEventFinishActivity) {
                val height = tvTitle.height.toFloat()
                val mColors = intArrayOf(
                    ContextCompat.getColor(this, R.color.module_event_finish_title_start_color),
                    ContextCompat.getColor(this, R.color.module_event_finish_title_end_color)
                )

                val mLinearGradient =
                    LinearGradient(0f, 0f, 0f, height, mColors, null, Shader.TileMode.CLAMP)
                tvTitle.paint.shader = mLinearGradient
                tvTitle.invalidate()
            }
            7 -> with(target as PaintingTaskActivity) {
                // The task-finished ad also needs the global ad flag, while the exit ad checks
                // only its own canShow. When both pass, both show in one run, the task-finished ad
                // first.
                if (AdConfig.isAdEnabled && taskFinishedAd.canShow(false)) {
                    taskFinishedAd.show(this, null)
                }
                if (finishExitAd.canShow(false)) {
                    finishExitAd.show(this, null)
                }
            }
            8 -> with(target as PaintingTaskListActivity) {
                loadTasks(false)
            }
            9 -> with(target as TaskFinishedWithRecommendListActivity) {
                // Lite mode always hides the play control, whatever the playback state.
                if (PaintingApplication.isLiteMode) {
                    ivPlayControl?.visibility = View.GONE
                } else {
                    // With the compact UI the control is INVISIBLE, not GONE, so it still takes
                    // its space in the layout.
                    ivPlayControl?.visibility =
                        if (PlatformFlags.isCompactUi())
                            View.INVISIBLE
                        else
                            View.VISIBLE
                    // While playing, the control shows the suspend icon; otherwise it shows the
                    // play icon.
                    if (isPlaying) {
                        ivPlayControl?.setImageResource(R.drawable.ic_music_suspend)
                    } else {
                        ivPlayControl?.setImageResource(R.drawable.ic_music_play)
                    }
                }
            }
            10 -> ThemeDetailActivity.refreshVisibleItems(target as ThemeDetailActivity)
            // Any Activity works as the target here, since it is only the context of the toast.
            11 -> with(target as Activity) {
                Toast.makeText(this, R.string.toast_message_download_complete, Toast.LENGTH_SHORT).show()
            }
            // Same two steps as id 4, on the fragment's own animation view.
            12 -> with(target as CollectAnimationFragment) {
                with(collectAnimation) {
                    visibility = View.GONE
                }
                with(collectAnimation) {
                    cancelAnimation()
                }
            }
            13 -> with(target as PaintingTaskListFragment) {
                // The refresh runs in the fragment's lifecycleScope, so the coroutine is cancelled
                // when that lifecycle is destroyed.
                lifecycleScope.launch(block = PaintingTaskListFragment.RefreshTask(this, null))
            }
            14 -> with(target as DiamondRewardFragment) {
                // Only hides the adding-diamond view and starts no animation.
                tvAddingDiamondView.visibility = View.GONE
            }
            15 -> with(target as MyWorkDetailFragment) {
                run {
                    val activity = this.activity
                    // Nothing changes when the fragment has no activity or no painting task is
                    // set.
                    if (activity != null) {
                        val taskToShow = paintingTask

                        if (taskToShow != null) {
                            val isDone = taskToShow.executeStatus == ExecuteStatus.Done

                            val executeStatus = taskToShow.executeStatus
                            // The image path depends on status. None always uses the contour
                            // image. Processing uses the preview file when it exists, else the
                            // contour. Any other status, Done included, gives null, and Done then
                            // takes its own path below.
                            val imagePath = when (executeStatus) {
                                ExecuteStatus.None ->
                                    PaintingTask.Companion.getContourImagePath(
                                        activity,
                                        taskToShow.id
                                    )

                                ExecuteStatus.Processing
                                -> {
                                    val previewFilePath = PaintingTask.Companion.getPreviewPath(
                                        activity,
                                        taskToShow.id
                                    )
                                    // The preview path is used only if it is non-empty and a file
                                    // exists there. An empty or missing preview falls back to the
                                    // contour path.
                                    if (!TextUtils.isEmpty(previewFilePath) && FileUtils.exists(
                                            previewFilePath
                                        )
                                    ) {
                                        previewFilePath
                                    } else {
                                        val contourImagePath =
                                            PaintingTask.Companion.getContourImagePath(
                                                activity,
                                                taskToShow.id
                                            )
                                        contourImagePath
                                    }
                                }
                                else -> null
                            }
                            if (isDone) {
                                // CoroutineScope(Job()) is a new scope tied to no lifecycle. The
                                // finished-preview job on the IO dispatcher keeps running after
                                // the fragment is gone.
                                CoroutineScope(Job()).launch(
                                    Dispatchers.IO,
                                    block = FinishedPreviewJob(taskToShow, activity, this, null)
                                )
                            } else if ((imagePath != null) && !TextUtils.isEmpty(imagePath) && FileUtils.exists(
                                    imagePath
                                )
                            ) {
                                // Glide is used only while the activity is still a valid context.
                                // Memory and disk caches are both skipped, so each load reads the
                                // file as it is now.
                                if (ActivityRouter.isContextValid(activity)) {
                                    val builder = Glide.with(activity)
                                        .load(imagePath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    builder.into(ivPreviewAnimation)
                                }

                                // onPreviewLoaded runs even when the load above was skipped for an
                                // invalid context. Only the Done path leaves it out.
                                onPreviewLoaded()
                            } else {
                                // With no usable local file, the stored brief supplies the
                                // preview, cropped to fill the view. If there is no brief, the
                                // image is left as it was, but onPreviewLoaded still runs.
                                val taskBrief = TaskRepository.findBrief(taskToShow.id)
                                if (taskBrief != null) {
                                    if (ActivityRouter.isContextValid(activity)) {
                                        val previewPath = taskBrief.getPreview(false, true)
                                        val builder = Glide.with(activity)
                                            .load(previewPath).centerCrop()
                                        builder.into(ivPreviewAnimation)
                                    }
                                }
                                onPreviewLoaded()
                            }

                            // Download, share, publish and video actions show only for finished
                            // tasks.
                            ivDownloadImage?.visibility = if (isDone) View.VISIBLE else View.GONE
                            tvDownloadImage.visibility = if (isDone) View.VISIBLE else View.GONE

                            ivShare?.visibility = if (isDone) View.VISIBLE else View.GONE
                            tvShare?.visibility = if (isDone) View.VISIBLE else View.GONE

                            ivPublish?.visibility = if (isDone) View.VISIBLE else View.GONE
                            tvPublish?.visibility = if (isDone) View.VISIBLE else View.GONE
                            ivDownloadVideo?.visibility = if (isDone) View.VISIBLE else View.GONE
                            tvDownloadVideo.visibility = if (isDone) View.VISIBLE else View.GONE
                            // Restart and delete show in every status.
                            ivRestart?.visibility = View.VISIBLE
                            tvRestart.visibility = View.VISIBLE
                            ivDelete?.visibility = View.VISIBLE
                            tvDelete.visibility = View.VISIBLE

                            // In compact mode without the compact UI, the restart label's bottom
                            // margin becomes 170 dp for a done task and 214 dp otherwise,
                            // converted to pixels and rounded.
                            if (isCompactMode() && !PlatformFlags.isCompactUi()) {
                                val lp = tvRestart.layoutParams as ViewGroup.MarginLayoutParams
                                lp.bottomMargin = DensityUtils.dpToPx(
                                        if (isDone) 170f
                                        else 214f
                                    ).roundToInt()
                                tvRestart.layoutParams = lp
                            }

                            // The watermark shows only for a done task outside preview mode.
                            // Example: watermark ads off, watermark platform flag off, badge flag
                            // on, not compact, not removed and no reward showing or loading gives
                            // VISIBLE. The same case while a reward loads gives INVISIBLE.
                            ivWaterMark.visibility = if (isDone && !isPreviewMode) {
                                if (AppConfig.enableWaterMarkAD) {
                                    if (isWatermarkRemoved) View.GONE else View.VISIBLE
                                } else {
                                    if (PlatformFlags.showsWatermark() && !isCompactMode()) {
                                        if (isWatermarkRemoved) View.GONE else View.VISIBLE
                                    } else if (!PlatformFlags.showsBadge() || isCompactMode()) {
                                        View.GONE
                                    } else if (!isWatermarkRemoved && !isRewardShowing && !isRewardLoading) {
                                        View.VISIBLE
                                    } else {
                                        View.INVISIBLE
                                    }
                                }
                            } else {
                                View.GONE
                            }

                            if (isDone) {
                                // Share, download and the share container are forced visible.
                                // Publish is added only in compact mode.
                                ivShare?.visibility = View.VISIBLE
                                tvShare?.visibility = View.VISIBLE

                                shareContainer?.visibility = View.VISIBLE
                                ivDownloadImage?.visibility = View.VISIBLE
                                tvDownloadImage.visibility = View.VISIBLE
                                if (isCompactMode()) {
                                    ivPublish?.visibility = View.VISIBLE
                                    tvPublish?.visibility = View.VISIBLE
                                }

                                // This lite-mode check runs after the watermark choice above and
                                // overrides it. A premium user or a removed watermark gives GONE,
                                // and anything else gives VISIBLE.
                                if (PaintingApplication.isLiteMode) {
                                    if (PlatformFlags.showsBadge()) {
                                        ivBadge?.visibility = View.VISIBLE
                                    }

                                    if (!billingViewModel.isPremium() && !isWatermarkRemoved) {
                                        ivWaterMark.visibility = View.VISIBLE
                                    } else {
                                        ivWaterMark.visibility = View.GONE
                                    }
                                }

                                // The badge image is cleared before the finished-menu job starts
                                // on the IO dispatcher, again in a scope tied to no lifecycle.
                                ivBadge?.setImageResource(0)
                                CoroutineScope(Job()).launch(
                                    Dispatchers.IO,
                                    block = FinishedMenuJob(this, null)
                                )
                            } else {
                                tvContinue.visibility = View.VISIBLE

                                // With the fullscreen dialog, not compact mode and no compact UI,
                                // the restart label's top margin is set to 79 dp with a tall
                                // header and 43 dp without one. The margin is applied only when
                                // its params are ConstraintLayout params.
                                if (AppConfig.fullscreenDetailDialog && !isCompactMode() && !PlatformFlags.isCompactUi()) {
                                    val lp = tvRestart.layoutParams
                                    if (PlatformFlags.hasTallHeader()) {
                                        if (lp is ConstraintLayout.LayoutParams) {
                                            lp.setMargins(
                                                0,
                                                DensityUtils.dpToPx(79f)
                                                    .toInt(),
                                                0,
                                                0
                                            )
                                        }
                                    } else {
                                        if (lp is ConstraintLayout.LayoutParams) {
                                            lp.setMargins(
                                                0,
                                                DensityUtils.dpToPx(43f)
                                                    .toInt(),
                                                0,
                                                0
                                            )
                                        }
                                    }
                                    // The params are assigned back so the layout is requested
                                    // again with the new margin.
                                    tvRestart.layoutParams = lp
                                }
                            }
                            // The menu update and the show event run for every existing task, done
                            // or not. The event name is "MyWorks", then sourceName(), then
                            // "_show".
                            updateMenu()
                            Analytics.logEvent(
                                "MyWorks" + sourceName() + "_show"
                            )
                        }
                    }
                }
            }
            16 -> { // swaps the size to the parent's turned size and rotates the layout by 90 degrees
                with(target as LinearLayout) {
                    run {
                        // The layout parameters must already exist and the parent must be a
                        // ViewGroup, or the cast and the assignments fail.
                        val lp = this.layoutParams
                        val parentView = this.parent
                        val parent = parentView as ViewGroup
                        val width = parent.width
                        val height = parent.height
                        lp.height = width
                        lp.width = height
                        this.layoutParams = lp

                        // The view turns 90 degrees clockwise about its top-left corner, which
                        // swings it to the left of its origin. With a 1080 x 1920 parent it
                        // becomes 1920 wide and 1080 high. Rotated, it spans x from -1080 to 0,
                        // and the translation of 1080 brings it back to 0 to 1080.
                        this.pivotX = 0f
                        this.pivotY = 0f
                        this.rotation = 90f
                        this.translationX = lp.height.toFloat()
                    }
                }
            }
            17 -> {
                try {
                    // Reloads the rewarded video of the key (the target) only when the screen that
                    // loaded the last one is still there. An IllegalArgumentException is
                    // reported, not rethrown.
                    RewardedAdManager.reload(target as String)
                } catch (ex: IllegalArgumentException) {
                    CrashReporter.report(ex)
                }
            }
            18 -> {
                with(target as LoadingAnimationItem) {
                    // The flag is set before the listener runs, so the listener sees
                    // canHideLoading as true. The listener is cleared after, so it fires at most
                    // once for each time it is set.
                    canHideLoading = true
                    hideLoadingListener?.invoke()
                    hideLoadingListener = null
                }
            }
            19 -> {
                with(target as LoopAnimationController) {
                    // The animator starts again unless the controller was stopped, so a stop made
                    // before this runs keeps it from restarting.
                    if (!isStopped) animator.start()
                }
            }
            // Ids 20 to 28 only cast the target to the SDK type named and call a static member or
            // an instance method on it.
            20 -> BannerViewModel.o(target as BannerViewModel)
            21 -> ExpirationBasedDnsResourceCache.a(target as ExpirationBasedDnsResourceCache)
            22 -> LinkHandler.a(target as Runnable)
            23 -> SmaatoSdkRepository.f(target as Consumer<*>)
            24 -> with(target as SmaatoSdkViewModel) {
                onExecuteCtaLinkSuccess()
            }
            25 -> AppBackgroundAwareScheduler.a(target as AppBackgroundAwareScheduler)
            26 -> with(target as InterstitialCsmAdLoader) {
                loadAd()
            }
            27 -> with(target as NativeAdViewModel) {
                launchPrivacyUrl()
            }
            28 -> VastElementPresenterImpl.b(target as VastElementPresenterImpl)
            else -> with(target as DownloadQueueProcessor) {
                // The queue is processed only while canContinue holds. That is checked again
                // before the pending list is read, inside the loop and before each start, since it
                // can change during the pass.
                if (canContinue()) {
                    if (downloadManager.hasFreeSlot() && canContinue()) {
                        // The pending list is read under the shared lock, ordered by prioritySort.
                        // A database failure is logged and gives an empty list, which ends this
                        // pass in backoff.
                        val pendingDownloads = synchronized(lock) {
                            try {
                                downloadProvider.database.getPendingDownloadsSorted(prioritySort)
                            } catch (e: Exception) {
                                logger.error(e)
                                emptyList()
                            }
                        }

                        // Backoff stays true unless at least one download in this pass was started
                        // or allowed to run.
                        var backoff = true
                        // With no pending downloads, or no network at the start, the loop is
                        // skipped and the pass backs off.
                        if (pendingDownloads.isNotEmpty() && networkMonitor.isNetworkAvailable()) {
                            for (i in 0..pendingDownloads.lastIndex) {
                                // The loop stops as soon as no slot is free or processing must
                                // stop, so later downloads wait for the next pass.
                                if (!downloadManager.hasFreeSlot() || !canContinue()) {
                                    break
                                }
                                val download = pendingDownloads[i]
                                val isFileServerUrl = UrlUtils.isFileServerUrl(download.url)
                                // && binds before ||. The loop stops when the network is gone for
                                // a URL that is not a file-server URL, or when processing must
                                // stop.
                                if (!isFileServerUrl && !networkMonitor.isNetworkAvailable() || !canContinue()) {
                                    break
                                }

                                // 1 means no network type set; 2 any network, 3 Wi-Fi only, 4 unmetered only
                                val networkType = if (globalNetworkType != 1) {
                                    globalNetworkType
                                } else if (download.networkType != 1) {
                                    download.networkType
                                } else {
                                    2
                                }
                                // The global network type wins over the download's own, and type 2
                                // is the default when neither is set.
                                val context = networkMonitor.context
                                // Type 3 needs an active, connected Wi-Fi network, type 4 needs an
                                // active network that is not metered, and type 2 needs the device
                                // to be online. Any other value is never acceptable.
                                val networkOk =
                                    if (networkType == 3 && (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                                            .activeNetworkInfo
                                            .let { it != null && it.isConnected && it.type == ConnectivityManager.TYPE_WIFI }
                                    ) {
                                        true
                                    } else if (networkType == 4 && !(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                                            .isActiveNetworkMetered
                                    ) {
                                        true
                                    } else {
                                        networkType == 2 && ActivityRouter.isOnline(context)
                                    }

                                // The waiting-network callback fires for every unmet network type,
                                // even for a file-server URL that then goes ahead.
                                if (!networkOk) {
                                    listenerCoordinator.mainListener.onWaitingNetwork(download)
                                }
                                // A file-server URL starts regardless of network type. A download
                                // the manager already holds is not started twice.
                                if (isFileServerUrl || networkOk) {
                                    if (!downloadManager.contains(download.id) && canContinue()) {
                                        downloadManager.start(download)
                                    }
                                    // Backoff is cleared even when the download was already
                                    // running, so a pass with active work does not back off.
                                    backoff = false
                                }
                            }
                        }

                        if (backoff) {
                            // A backoff of 500 ms jumps to 60000 ms (one minute), and each later
                            // backoff doubles it: 60000, then 120000, then 240000. The logged
                            // value is whole minutes, such as 1, 2 and 4.
                            backoffTime =
                                if (backoffTime == 500L) 1000L * 60L else backoffTime shl 1
                            val backoffMinutes = TimeUnit.MILLISECONDS.toMinutes(backoffTime)
                            logger.debug("PriorityIterator backoffTime increased to $backoffMinutes minute(s)")
                        }
                    }
                    // The iterator is registered again whenever processing may continue, even
                    // after a pass that found no free slot.
                    if (canContinue()) {
                        registerIterator()
                    }
                }
            }
        }
    }
}
