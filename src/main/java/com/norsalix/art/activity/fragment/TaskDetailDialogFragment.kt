/*
 * Shows a dialog for one painting task, identified by the "extra_id" argument, with actions to
 * continue, restart, delete, share, download as image, GIF or video, and set as wallpaper, plus an
 * optional grid of recommended tasks. onCreate sets up the view models and starts loading the
 * task, and the task observer then fills in task and the preview. onCreateView picks one of four
 * layouts, and onViewCreated attaches listener objects to the buttons; these listeners call back
 * into the public methods here. Downloads are queued in pendingAction and run through
 * loadAdThenRun, so a reward ad can play first. Video export encodes frames on an io thread for as
 * long as downloadActive stays true, and the lifecycle callbacks stop the preview, dispose
 * subscriptions and delete the temporary video file.
 */
package com.norsalix.art.activity.fragment

import android.util.Log
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPlacement
import com.ixvonix.lib.AdPlacements
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AppBarOffsetListener
import com.ixvonix.lib.AppConfig
import com.ixvonix.lib.AppVariant
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.ConsumeClickListener
import com.ixvonix.lib.CrashReporter
import com.ixvonix.lib.DetailButtonClickListener
import com.ixvonix.lib.DetailTextClickListener
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.DialogKeyListener
import com.ixvonix.lib.DialogTouchListener
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.SharedViewModel
import com.ixvonix.lib.SharedViewModelFactory
import com.ixvonix.lib.FileProviderUtils
import com.ixvonix.lib.FragmentRunnable
import com.ixvonix.lib.GestureTouchListener
import com.ixvonix.lib.GifShareObserver
import com.ixvonix.lib.GifTaskCallable
import com.ixvonix.lib.GridSpacingItemDecoration
import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.LottieFailureListener
import com.ixvonix.lib.LottieImageAssetDelegate
import com.ixvonix.lib.LottieLoadListener
import com.ixvonix.lib.SectionRenderer
import com.ixvonix.lib.PermissionUtils
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.PreviewAnimationListener
import com.ixvonix.lib.PreviewAnimationTask
import com.ixvonix.lib.PromptHelper
import com.ixvonix.lib.RecommendListAdapter
import com.ixvonix.lib.RecommendListObserver
import com.ixvonix.lib.ProductViewModel
import com.ixvonix.lib.ViewModelFactory2
import com.ixvonix.lib.RestartDeleteClickListener
import com.ixvonix.lib.RestartWallpaperClickListener
import com.ixvonix.lib.ScrollDownClickListener
import com.ixvonix.lib.ShareAchievement
import com.ixvonix.lib.ShareGreetCardListener
import com.ixvonix.lib.ShareIconClickListener
import com.ixvonix.lib.ShareImageCallable
import com.ixvonix.lib.ShareLayoutClickListener
import com.ixvonix.lib.ShareTextClickListener
import com.airbnb.lottie.LottieCompositionFactory
import com.ixvonix.lib.SystemUiVisibilityListener
import com.ixvonix.lib.TaskBriefViewModel
import com.ixvonix.lib.TaskBriefViewModelFactory
import com.ixvonix.lib.TaskDetailActivityClickListener
import com.ixvonix.lib.TaskObserver
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.TaskViewModel
import com.ixvonix.lib.TaskViewModelFactory
import com.ixvonix.lib.StringUtils
import com.ixvonix.lib.ThemeState
import com.ixvonix.lib.VideoControllerClickListener
import com.ixvonix.lib.VideoEncoder
import com.ixvonix.lib.VideoWallpaperClickListener
import com.ixvonix.lib.ViewAnimationRunnable
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ActivityCallFragmentListener
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.HintControlInterface
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.WallpaperRecommendListGridLayoutManager
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Locale
import java.util.Timer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.single.SingleCreate
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable
import io.reactivex.rxjava3.internal.operators.single.SingleObserveOn
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.AdConfig

/**
 * Dialog fragment用于显示任务详情
 */
class TaskDetailDialogFragment : BaseDialogFragment(), HintControlInterface {

    /**
     * Loading overlay that showLoading and setProgressVisible show and hideProgress hides. It is
     * lateinit and only bound in onViewCreated, so any early dismissal path has to check
     * isInitialized before touching it.
     */
    lateinit var progressView: LoadingView
    /**
     * Shows export progress from 0 to 100. The encoding loop in saveVideo writes to it, and
     * onPause resets it to 0 and hides it.
     */
    lateinit var downloadProgressBar: ProgressBar
    /**
     * Set by startPreviewAnimation. releasePreview and onDestroy release it and set it back to
     * null, so a second release call sees null and does nothing.
     */
    var previewRenderer: SectionRenderer? = null
    /**
     * The host activity, if it implements ActivityCallFragmentListener. onAttach registers this
     * dialog with it and onDismiss unregisters it by passing null.
     */
    var callFragmentListener: ActivityCallFragmentListener? = null

    /**
     * Looked up only in greeting card mode. Otherwise it stays null, and the safe calls in
     * showLoading and hideProgress do nothing.
     */
    var leaveMessageEditText: AppCompatEditText? = null
    var greetingCardLayout: ConstraintLayout? = null

    /**
     * The recommend grid and its helpers are optional views. When the chosen layout lacks them
     * they stay null, and every use below goes through a safe call.
     */
    var recommendList: RecyclerView? = null
    var recommendAdapter: RecommendListAdapter? = null
    var wholeScreenMask: View? = null
    var recommendListHeader: ConstraintLayout? = null
    var wallpaperScrollHelper: View? = null

    /**
     * Used by openRecommendedTask to record the picked brief together with source.
     */
    lateinit var briefModel: TaskBriefViewModel
    /**
     * Observed through TaskObserver once created. showRestartConfirm calls restartTask on it.
     */
    lateinit var model: TaskViewModel
    lateinit var recommendViewModel: ProductViewModel
    /**
     * billingViewModel and userStateViewModel are both fetched with ViewModelProvider(this) for
     * the same class, so they resolve to the same stored instance and share purchaseState.
     */
    lateinit var billingViewModel: BillingViewModel
    lateinit var extraViewModel: SharedViewModel
    lateinit var adViewModel: AdTicketViewModel
    lateinit var userStateViewModel: BillingViewModel

    /**
     * 当前正在查看的任务
     */
    var task: PaintingTask? = null
    /**
     * startPreviewAnimation only starts when this index is below the number of executed sections.
     */
    var previewIndex: Int = 0

    /**
     * 当前是否正处于导出视频流程中
     */
    var downloadActive = false

    /**
     * 当前是否正处于预览动画播放
     */
    var previewRunning = false

    /**
     * 动画是否完成导出
     */
    var videoReady = false

    /**
     * Checked by the recommend-list scroll listener, which only shows the watermark again when
     * this is false.
     */
    var watermarkDismissed: Boolean = false

    /**
     * When true, download saves a GIF, share builds a GIF, and loadLottiePreview only makes the
     * Lottie view visible.
     */
    var useLottie = false

    /**
     * Timer for progress preview
     */
    var progressTimer: Timer? = null

    /**
     * Whether in greeting card mode (easter cards)
     */
    var greetingCardMode = false
    /**
     * Passed unchanged to briefModel.updateBrief when a recommended task is opened.
     */
    var source = ""

    val enabled: Boolean = true

    /**
     * 当前正在处理中的任务id集合
     */
    val processingIds = LinkedHashSet<String>()

    var countDownTimer: CountDownTimer? = null
    var containerLayout: ConstraintLayout? = null
    var brief: PaintingTaskBrief? = null
    var previewCard: CardView? = null
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()
    lateinit var ivPreviewAnimation: AppCompatImageView
    /**
     * Updated by the first purchaseState observer in onCreate.
     */
    var subscribed = false
    lateinit var lottiePreviewAnimation: LottieAnimationView
    /**
     * Updated by the second purchaseState observer in onCreate.
     */
    var premiumActive = false
    /**
     * Set by showLoading when the watermark is visible during a greeting-card load. hideProgress
     * clears it.
     */
    var waterMarkPending = false
    var tagLabel: AppCompatImageView? = null
    lateinit var ivWaterMark: AppCompatImageView
    /**
     * Read from the "daily_date" argument in onViewCreated. It is added to the painting intent
     * only when it is not empty.
     */
    var dailyDate = ""

    /**
     * The five ad placements are loaded in onCreate (interstitial and reward) or in onViewCreated
     * (native). onResume and onPause flip their foreground flags, and onDestroyView destroys them.
     */
    val interstitialAdHelper: AdPlacement = AdPlacements.interstitial

    val rewardAdHelper: AdPlacement = AdPlacements.reward

    val nativeAdHelper: AdPlacement = AdPlacements.nativeAd

    val openAdHelper: AdPlacement = AdPlacements.openAd()

    val appOpenAdHelper: AdPlacement = AdPlacements.appOpenAd()
    var videoController: AppCompatImageView? = null
    var shareLayout: ConstraintLayout? = null
    var shareImage: AppCompatImageView? = null
    var shareText: AppCompatTextView? = null
    lateinit var tvContinue: AppCompatTextView

    var downloadImage: AppCompatImageView? = null
    lateinit var tvDownloadImage: AppCompatTextView
    var restartImage: AppCompatImageView? = null
    lateinit var tvRestart: AppCompatTextView
    var downloadVideoImage: AppCompatImageView? = null
    lateinit var tvDownloadVideo: AppCompatTextView
    lateinit var tvDelete: AppCompatTextView
    var deleteImage: AppCompatImageView? = null
    var wallpaperImage: AppCompatImageView? = null
    var wallpaperText: AppCompatTextView? = null
    var promptDialog: PromptDialogFragment? = null

    /**
     * -1 means the value has not been looked up yet. getTaskType and isBlind fill these caches on
     * first use, and the values are then kept for the life of the fragment.
     */
    var cachedTaskType: Int = -1
    var cachedBlind: Int = -1

    /**
     * 点推荐列表条目时的点击回调
     */
    val recommendClickListener = RecommendItemClickListener(this)

    /**
     * 下载前是否先展示广告
     */
    var showAdBeforeDownload = true

    /**
     * 广告完成后需要执行的动作
     */
    var pendingAction: () -> Unit = {}

    /**
     * Stored so that onDestroy can dispose the video and image subscriptions. videoDisposable is
     * assigned in the export observer's onSubscribe.
     */
    var videoDisposable: Disposable? = null
    var imageDisposable: Disposable? = null

    /**
     * Held weakly. saveVideo uses it as the first frame and the 30 completion frames, and it fails
     * with "finishedBitmap is null" if the bitmap has already been collected. releasePreview puts
     * it back on the preview image.
     */
    var previewBitmap: WeakReference<Bitmap>? = null

    /**
     * Posts FragmentRunnable to the UI thread. Callers invoke it right after changing
     * previewRunning, so it can run from any thread.
     */
    fun refreshPreviewUi() {
        activity?.runOnUiThread(FragmentRunnable(this, 10))
    }

    /**
     * Does nothing without an activity. Otherwise it shows the greeting-card share dialog on the
     * child fragment manager.
     */
    fun showShareGreetDialog(index: Int, id: String) {
        val activity = activity ?: return
        val share = ShareGreetingCardDialogFragment.newInstance(id, index, ShareGreetCardListener(this, activity, id))
        share.show(childFragmentManager, "share_greet_dialog")
    }

    /**
     * The preview flag is cleared and the timer cancelled before anything else. The still bitmap
     * is restored and the renderer released only while an activity is attached and the fragment is
     * not being removed. In those other cases the renderer is left for onDestroy to release.
     */
    fun releasePreview() {
        previewRunning = false
        refreshPreviewUi()
        progressTimer?.cancel()
        progressTimer?.purge()
        progressTimer = null
        if (activity == null) return
        if (isRemoving) return // 已经移除情况下不要设置图片
        ivPreviewAnimation.setImageBitmap(previewBitmap?.get())
        previewRenderer?.release()
        previewRenderer = null
    }

    /**
     * Routes the interface's close request through dismissAllowingStateLoss, so the cleanup in
     * that override runs here too.
     */
    override fun closeDialogFragment() {
        dismissAllowingStateLoss()
    }

    /**
     * Runs the normal dismissal first and then hides progress, deletes the temporary video file
     * and stops the preview.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Without a task id the window closes from onCreate, before its views are bound.
        if (::progressView.isInitialized) hideProgress()
        deleteDownloadedVideo()
        previewRunning = false
        refreshPreviewUi()
    }

    /**
     * 开始加载广告，广告关闭或者无法展示时均会触发动作
     */
    fun loadAdThenRun() {
        // Three outcomes are possible: a loaded reward ad is shown and the action runs when it is
        // dismissed; an allowed but unloaded ad is skipped and the action runs at once; if ads are
        // not wanted, the action runs at once. In each case pendingAction is reset to an empty
        // lambda after it runs, so it fires a single time.
        val parentActivity = activity ?: return
        // After the ad closes, later downloads in this dialog skip the ad because
        // showAdBeforeDownload becomes false. The queued action then runs, and both placements are
        // reloaded for the next use.
        val listener = object : AdManager.AdCallback() {
            override fun onDismissed() {
                showAdBeforeDownload = false
                pendingAction()
                pendingAction = {}
                this@TaskDetailDialogFragment.activity?.let {
                    interstitialAdHelper.load(it, null)
                    rewardAdHelper.load(it, null)
                }
            }
        }
        // All three conditions must hold to try the ad. If any one fails, control falls through to
        // the direct run at the end.
        if (showAdBeforeDownload && AdConfig.isAdEnabled && rewardAdHelper.canShow(true)) {
            if (rewardAdHelper.isLoaded()) {
                rewardAdHelper.show(parentActivity, listener)
                Analytics.logAdShow("download")
            } else {
                // The ad is allowed but not ready, so the download is not held back waiting for
                // it.
                pendingAction()
                pendingAction = {}
            }
            return
        }
        pendingAction()
        pendingAction = {}
    }

    /**
     * 进入"继续绘制"
     */
    fun continueTask() {
        val parentActivity = activity ?: return
        val task = task ?: return
        // Jigsaw tasks open through ActivityRouter with only the id and the source string. This
        // path does not dismiss the dialog.
        if (task.isJigsaw()) {
            TaskRepository.findBrief(task.id)?.jigsawIsLandscape
            ActivityRouter.openTask(parentActivity, task.id, "my_works_continue")
            return
        }
        // The lite flavor opens through ActivityRouter with the five theme strings in getThemeArgs
        // order, and this path also leaves the dialog open.
        if (PlatformFlags.isLiteFlavor()) {
            val themeArgs = getThemeArgs()
            ActivityRouter.openTask(
                parentActivity,
                task.id,
                "my_works_continue",
                themeArgs[0],
                themeArgs[1],
                themeArgs[2],
                themeArgs[3],
                themeArgs[4]
            )
            return
        }
        val themeArgs = getThemeArgs()
        // If the repository has no brief for this id, a bare PaintingTaskBrief built from the id
        // is passed instead.
        val brief = TaskRepository.findBrief(task.id)
        val intent = PaintingTaskActivity.createIntent(
            parentActivity,
            brief ?: PaintingTaskBrief(task.id),
            "my_works_continue",
            themeArgs[0],
            themeArgs[1],
            themeArgs[2],
            themeArgs[3],
            themeArgs[4]
        )
        if (dailyDate.isNotEmpty()) {
            intent.putExtra("daily_date", dailyDate)
        }
        // The dialog is dismissed only after the activity has been started, and only on this
        // full-intent path.
        startActivityWithSafeDk(this, intent)
        dismissAllowingStateLoss()
    }

    /**
     * The callers read these values by position: key, name, brief, preview, module. Missing
     * arguments become empty strings. The "extra_theme_preivew" key must match the spelling used
     * in newInstance.
     */
    private fun getThemeArgs(): Array<String> {
        val themeKey: String = arguments?.getString("extra_theme_key") ?: ""
        val themeName: String = arguments?.getString("extra_theme_name") ?: ""
        val themeBrief: String = arguments?.getString("extra_theme_brief") ?: ""
        val themePreview: String = arguments?.getString("extra_theme_preivew") ?: ""
        val moduleKey: String = arguments?.getString("extra_module_key") ?: ""
        return arrayOf(themeKey, themeName, themeBrief, themePreview, moduleKey)
    }

    /**
     * The export always writes to the single path from VideoEncoder.getVideoPath. This method is
     * called from onCreate, from dismissal and from onPause while videoReady is false, so a
     * finished export survives a pause but not a new dialog.
     */
    fun deleteDownloadedVideo() {
        val activity = activity ?: return
        val videoFilePath = VideoEncoder.getVideoPath(activity)
        val videoFile = File(videoFilePath)
        if (videoFile.exists()) {
            videoFile.delete()
        }
    }

    fun saveVideo() {
        val parentActivity = activity ?: return
        // Without storage permission, the request is sent with code 1003.
        // onRequestPermissionsResult maps that code back to saveVideo once the first result is
        // granted.
        val permissions = PermissionUtils.STORAGE_PERMISSIONS
        if (!PermissionUtils.hasPermissions(parentActivity, permissions)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(parentActivity, permissions, 1003)
            return
        }
        val videoPath = VideoEncoder.getVideoPath(parentActivity)
        // A video already encoded in this dialog is shared straight away instead of being encoded
        // again.
        if (StringUtils.isNotEmpty(videoPath) && videoReady) {
            shareVideo(videoPath)
            return
        }
        // The button stays disabled until onSuccess or onError turns it back on.
        downloadActive = true
        downloadProgressBar.visibility = View.VISIBLE
        tvDownloadVideo.isEnabled = false
        val videoSource = object : SingleOnSubscribe<String> {
            // This body runs on an io thread because of the subscribeOn call below. Returning
            // without calling the emitter means the observer receives neither callback.
            override fun subscribe(emitter: SingleEmitter<String>) {
                val task = task ?: return
                if (task.isJigsaw()) {
                    isBlind()
                    throw RuntimeException("Should not be here")
                }
                val renderer = SectionRenderer(task, parentActivity)
                val encoder = VideoEncoder()
                try {
                    // Frames are rendered at width 512. The encoder receives the task's
                    // height-to-width ratio; for example, a task 1000 high and 800 wide gives
                    // 1.25.
                    renderer.prepare(parentActivity, 512)
                    encoder.start(videoPath, task.height.toFloat() / task.width)
                    val videoBitmap: Bitmap? = previewBitmap?.get()
                    if (videoBitmap == null) {
                        encoder.release()
                        renderer.release()
                        if (!emitter.isDisposed()) {
                            emitter.onError(Exception("finishedBitmap is null"))
                        }
                        return
                    }
                    if (task.isJigsaw()) {
                        throw RuntimeException("Should not be here")
                    }
                    // The finished bitmap is added once before the section frames and is not
                    // counted in totalFrames.
                    val execList = task.executedSectionList
                    // 段落帧 + 30 帧完成图 + 60 帧结尾图
                    val totalFrames = execList.size + 91
                    encoder.addFrame(videoBitmap)
                    var currentFrame = 0
                    for (i in execList.indices) {
                        // Every loop checks this flag before adding a frame. When onDestroy clears
                        // it, encoding stops, and both the encoder and the renderer are released.
                        if (!downloadActive) {
                            encoder.release()
                            renderer.release()
                            return
                        }
                        val frame = renderer.drawSection(null, execList[i])
                        // A section that renders to null adds no frame but still advances
                        // currentFrame, so progress keeps moving.
                        if (frame != null) {
                            encoder.addFrame(frame)
                            downloadProgressBar.progress = currentFrame * 100 / totalFrames
                        }
                        currentFrame++
                    }
                    // Adds 30 copies of the finished picture after the section frames.
                    for (i in 0 until 30) {
                        if (!downloadActive) {
                            encoder.release()
                            renderer.release()
                            return
                        }
                        downloadProgressBar.progress = currentFrame * 100 / totalFrames
                        currentFrame++
                        encoder.addFrame(videoBitmap)
                    }
                    // The first decode reads only the bounds so that outWidth can pick the sample
                    // size. For example, an image 1536 wide gives inSampleSize 3. A width under
                    // 512 gives 0, which BitmapFactory treats as 1.
                    val imageOptions = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.RGB_565
                        inScaled = false
                        inJustDecodeBounds = true
                        inSampleSize = 1
                    }
                    if (!downloadActive) {
                        encoder.release()
                        renderer.release()
                        return
                    }
                    // The ending image depends on the task type: 1 uses the wallpaper image, 2 the
                    // landscape image, and any other value the default.
                    val endDrawable = when (getTaskType()) {
                        1 -> R.drawable.video_finish_wallpaper
                        2 -> R.drawable.video_finish_land
                        else -> R.drawable.video_finish
                    }
                    BitmapFactory.decodeResource(resources, endDrawable, imageOptions)
                    imageOptions.inSampleSize = imageOptions.outWidth / 512
                    imageOptions.inJustDecodeBounds = false
                    if (!downloadActive) {
                        encoder.release()
                        renderer.release()
                        return
                    }
                    val logo = BitmapFactory.decodeResource(resources, endDrawable, imageOptions)
                    // Adds 60 frames of the ending image.
                    for (j in 0 until 60) {
                        if (!downloadActive) {
                            encoder.release()
                            renderer.release()
                            return
                        }
                        downloadProgressBar.progress = currentFrame * 100 / totalFrames
                        currentFrame++
                        encoder.addFrame(logo)
                    }
                    // The encoder is finished and released before success is emitted. The renderer
                    // is released afterwards.
                    encoder.finish(true)
                    encoder.release()
                    emitter.onSuccess(videoPath)
                    renderer.release()
                } catch (e: Exception) {
                    CrashReporter.report(e)
                    encoder.release()
                    renderer.release()
                    if (!emitter.isDisposed()) {
                        emitter.onError(e)
                    }
                }
            }
        }
        // SingleObserveOn delivers the result on the main thread, so the observer can touch views
        // directly.
        val videoObservable = SingleCreate<String>(videoSource).subscribeOn(Schedulers.io())
        SingleObserveOn<String>(videoObservable, AndroidSchedulers.mainThread()).subscribeWith(object : SingleObserver<String> {
            // videoReady stays false here, so the next tap encodes again from the start.
            override fun onError(e: Throwable) {
                Log.d(TAG, "video error $e")
                hideProgress()
                downloadProgressBar.visibility = View.GONE
                tvDownloadVideo.isEnabled = true
                val bundle = Bundle().apply { putString("type", "Share video failed") }
                Analytics.logEvent(bundle, "ErrorMessage_onCreate")
            }

            override fun onSubscribe(d: Disposable) {
                videoDisposable = d
            }

            // Marking the video ready makes later taps in this dialog share the file without
            // encoding it again.
            override fun onSuccess(t: String) {
                videoReady = true
                hideProgress()
                shareVideo(t)
                tvDownloadVideo.isEnabled = true
            }
        })
    }

    /**
     * Needs storage permission, requested with code 1001. showLoading(true) also hides the
     * greeting-card controls while the image is prepared.
     */
    fun saveImage() {
        val activity = activity ?: return
        val permissions = PermissionUtils.STORAGE_PERMISSIONS
        if (!PermissionUtils.hasPermissions(activity, permissions)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(activity, permissions, 1001)
            return
        }
        showLoading(true)
        val action = SaveImageAction(activity, this)
        // Queued so that loadAdThenRun can run it after an ad. If the ad was already watched, it
        // runs here instead, and loadAdThenRun then only invokes the reset empty lambda.
        pendingAction = action
        if (!showAdBeforeDownload) {
            action.invoke()
            pendingAction = {}
        }
        loadAdThenRun()
    }

    /**
     * Follows the same flow as saveImage, but uses permission code 1004 and keeps the
     * greeting-card controls visible.
     */
    fun saveAnimationGif() {
        val activity = activity ?: return
        val permissions = PermissionUtils.STORAGE_PERMISSIONS
        if (!PermissionUtils.hasPermissions(activity, permissions)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(activity, permissions, 1004)
            return
        }
        showLoading(false)
        val action = SaveGifAction(activity, this)
        pendingAction = action
        if (!showAdBeforeDownload) {
            action.invoke()
            pendingAction = {}
        }
        loadAdThenRun()
    }

    /**
     * Looks up the brief for "extra_id" once and caches its taskType. A missing brief gives 0,
     * which is cached too. Callers treat 1 as a deeplink wallpaper and 2 as landscape.
     */
    fun getTaskType(): Int {
        val cached = cachedTaskType
        if (cached != -1) {
            return cached
        }
        val taskId = arguments?.getString("extra_id") ?: ""
        val brief = TaskRepository.findBrief(taskId)
        val type = brief?.taskType ?: 0
        cachedTaskType = type
        return type
    }

    /**
     * Builds analytics event names of the form MyWorks<suffix>_onClick. Before the task has
     * loaded, the suffix is "empty".
     */
    fun getTrackSuffix(): String {
        task?.let { task ->
            return if (task.executeStatus == ExecuteStatus.Done) "_ShareWindow" else "_ContinueWindow"
        }
        return "empty"
    }

    /**
     * Besides hiding the overlay, greeting-card mode restores the video controller (kept hidden in
     * the lite flavor) and re-enables the message field that showLoading(true) disabled.
     */
    fun hideProgress() {
        progressView.visibility = View.GONE
        if (greetingCardMode) {
            if (PlatformFlags.isLiteFlavor()) {
                videoController?.visibility = View.GONE
            } else {
                videoController?.visibility = View.VISIBLE
            }
            leaveMessageEditText?.isEnabled = true
            if (waterMarkPending) {
                waterMarkPending = false
            }
        }
    }

    /**
     * The cache has three states: -1 for not looked up, 0 for not blind and 1 for blind. A missing
     * brief counts as not blind.
     */
    fun isBlind(): Boolean {
        var blind = cachedBlind
        if (blind == -1) {
            val taskId = arguments?.getString("extra_id") ?: ""
            val brief = TaskRepository.findBrief(taskId)
            blind = if (brief?.isBlind() == true) 1 else 0
            cachedBlind = blind
        }
        return blind == 1
    }

    /**
     * Only the lite flavor changes anything here: both download buttons are shown and the
     * watermark is hidden.
     */
    fun updateDownloadButtons() {
        if (PlatformFlags.isLiteFlavor()) {
            tvDownloadVideo.visibility = View.VISIBLE
            tvDownloadImage.visibility = View.VISIBLE
            ivWaterMark.visibility = View.GONE
        }
    }

    /**
     * Any exception while registering the system UI visibility listener is ignored. onDestroy
     * removes the listener again.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            requireActivity()
                .window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener(this))
        } catch (e: Exception) {
        }
    }

    /**
     * Registers with the host before calling super. A host that does not implement the interface
     * leaves callFragmentListener null.
     */
    override fun onAttach(activity: Activity) {
        val listener = activity as? ActivityCallFragmentListener
        callFragmentListener = listener
        listener?.setListener(this)
        super.onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen setting wins over the wallpaper style. With neither set, the default
        // style stays. This check reads the task type before the id has been validated.
        if (AppConfig.fullscreenDetailDialog) {
            setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        } else if (isDeeplinkWallpaper()) {
            setStyle(STYLE_NO_TITLE, R.style.AppTheme)
        }
        // Without a task id the dialog closes here, before any view model exists. onViewCreated
        // repeats the same check.
        val taskId = arguments?.getString("extra_id")
        if (taskId == null || TextUtils.isEmpty(taskId)) {
            dismissAllowingStateLoss()
            return
        }
        val parentActivity = activity ?: return
        activity?.let {
            interstitialAdHelper.load(it, null)
            rewardAdHelper.load(it, null)
        }
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // Both observers watch the same LiveData. A LiveData observer only receives values once
        // its owner is started, which is after onViewCreated has bound ivWaterMark.
        billingViewModel.purchaseState.observe(this, Observer { subscribed ->
            this.subscribed = subscribed
            if (subscribed) {
                ivWaterMark.visibility = View.GONE
            }
        })
        billingViewModel.purchaseState.observe(this, Observer {
            premiumActive = it
            // Premium status only hides the watermark in the landscape variant.
            if (AppVariant.isLandscapeVariant() && it == true) {
                ivWaterMark.visibility = View.GONE
            }
        })
        briefModel = ViewModelProvider(this, TaskBriefViewModelFactory(parentActivity.application, taskId))
            .get(TaskBriefViewModel::class.java)
        // Runs LoadTaskBriefJob on the IO dispatcher in its own scope rather than in the
        // fragment's lifecycleScope.
        CoroutineScope(Job()).launch(
            Dispatchers.IO,
            block = LoadTaskBriefJob(parentActivity, this, taskId, null)
        )
        extraViewModel = ViewModelProvider(this, SharedViewModelFactory(parentActivity.application))
            .get(SharedViewModel::class.java)
        adViewModel = ViewModelProvider(this, AdTicketViewModelFactory(parentActivity.application))
            .get(AdTicketViewModel::class.java)
        userStateViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        userStateViewModel.purchaseState.observe(this, Observer(UserStateHandler(parentActivity, this)))
        val modelFactory = TaskViewModelFactory(parentActivity.application, taskId)
        model = ViewModelProvider(viewModelStore, modelFactory).get(TaskViewModel::class.java)
        model.taskLiveData().observe(this, TaskObserver(4, parentActivity, this))
        // The completion state from the repository brief decides the analytics "from" value and
        // whether greeting-card mode is possible.
        val brief = TaskRepository.findBrief(taskId)
        val isAlreadyDone = brief?.executeStatus == ExecuteStatus.Done
        if (PaintingApplication.showRecommendList()) {
            recommendViewModel = ViewModelProvider(
                this,
                ViewModelFactory2(parentActivity.application, "", "recommend", false)
            ).get(ProductViewModel::class.java)
            recommendViewModel.getRecommendList(taskId).observe(this, RecommendListObserver(this, 15))
            Bundle().also { bundle ->
                bundle.putString("from", if (isAlreadyDone) "share" else "continue")
                Analytics.logEvent(bundle, "RecommendList_onCreate")
            }
        }
        // Greeting-card mode needs a finished task whose id matches the task id stored in
        // preferences. onCreateView reads this flag to choose the layout, so it must be set before
        // the view is created.
        greetingCardMode = isAlreadyDone &&
            PreferenceUtils.getString(parentActivity, "pref2024EasterGreetingCardTaskId") == taskId
        // Removes any video left over from an earlier dialog, so videoReady starting false matches
        // what is on disk.
        deleteDownloadedVideo()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(DialogKeyListener(this))
        return dialog
    }

    /**
     * The layout is chosen in priority order: wallpaper deeplink, then greeting card, then the
     * recommend-list layout, then the plain one. The isDeeplinkWallpaper call here fills
     * cachedTaskType for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId: Int
        if (isDeeplinkWallpaper()) {
            layoutId = R.layout.dialog_fragment_wallpaper_task_detail
        } else if (greetingCardMode) {
            layoutId = R.layout.dialog_fragment_task_detail_greeting_card
        } else if (PaintingApplication.showRecommendList()) {
            layoutId = R.layout.dialog_fragment_task_detail_with_recommend_list
        } else {
            layoutId = R.layout.dialog_fragment_task_detail
        }
        return inflater.inflate(layoutId, container)
    }

    /**
     * Binds views and listeners. Fields declared lateinit, such as tvContinue, tvDownloadVideo and
     * tvDelete, receive findViewById results without a null check, so each of the four layouts
     * must contain those ids. The nullable fields tolerate a missing view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return
        dailyDate = arguments?.getString("daily_date") ?: ""
        val taskId = arguments?.getString("extra_id")
        if (taskId == null || TextUtils.isEmpty(taskId)) {
            dismissAllowingStateLoss()
            return
        }
        view.setOnTouchListener(DialogTouchListener(parentActivity, this))
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(DetailButtonClickListener(this, 2))
        if (AppVariant.isLandscapeVariant()) {
            // For landscape tasks in the landscape variant, the preview card's constraint is
            // cloned and its ratio set to 4:3. When either view is missing, the layout is left
            // unchanged.
            if (getTaskType() == 2) {
                containerLayout = view.findViewById(R.id.cl_container)
                previewCard = view.findViewById(R.id.card_preview_container)
                val containerLayout1 = containerLayout
                val previewCard = previewCard
                if (containerLayout1 != null && previewCard != null) {
                    // 预览比例 4:3
                    val set = ConstraintSet()
                    set.clone(containerLayout1)
                    set.getConstraint(this.previewCard!!.id).layout.dimensionRatio = "4:3"
                    set.applyTo(containerLayout1)
                }
            }
        } else if (PlatformFlags.isLiteFlavor()) {
            containerLayout = view.findViewById(R.id.cl_container)
        }
        ivPreviewAnimation = view.findViewById(R.id.iv_preview_animation)
        lottiePreviewAnimation = view.findViewById(R.id.lottie_preview_animation)
        tagLabel = view.findViewById(R.id.iv_tag_label)
        ivWaterMark = view.findViewById(R.id.iv_watermark)
        // Only one click handler is attached to the watermark, checked in order: ad watermark,
        // watermark variant outside wallpaper mode, then landscape variant. In any other case the
        // watermark has no handler.
        if (AppConfig.enableWaterMarkAD) {
            ivWaterMark.setOnClickListener(DetailButtonClickListener(this, 3))
            Analytics.logEvent("Continue_WaterMark_CloseButton_show")
        } else if (AppVariant.isWatermarkVariant() && !isDeeplinkWallpaper()) {
            ivWaterMark.setOnClickListener(DetailTextClickListener(this, 2))
            Analytics.logEvent("Continue_WaterMark_CloseButton_show")
        } else if (AppVariant.isLandscapeVariant()) {
            Analytics.logEvent("Continue_WaterMark_CloseButton_show")
            ivWaterMark.setOnClickListener(TaskDetailActivityClickListener(this, parentActivity, 0))
            activity?.let { nativeAdHelper.load(it, null) }
        }
        videoController = view.findViewById(R.id.iv_video_controller)
        videoController?.setOnClickListener(VideoControllerClickListener(0, this, parentActivity, taskId))
        refreshPreviewUi()
        shareLayout = view.findViewById(R.id.cl_share)
        shareImage = view.findViewById(R.id.iv_share)
        shareText = view.findViewById(R.id.tv_share)
        shareLayout?.setOnClickListener(ShareLayoutClickListener(18, this, taskId))
        shareImage?.setOnClickListener(ShareIconClickListener(13, this, taskId))
        shareText?.setOnClickListener(ShareTextClickListener(11, this, taskId))
        if (greetingCardMode) {
            // These ids are resolved by name at runtime, so only the greeting-card layout needs to
            // define them.
            val leaveId = resources.getIdentifier("tv_leave_message", "id", parentActivity.packageName)
            val cardId = resources.getIdentifier("tg_card", "id", parentActivity.packageName)
            leaveMessageEditText = view.findViewById(leaveId)
            greetingCardLayout = view.findViewById(cardId)
            leaveMessageEditText?.addTextChangedListener(object : TextWatcher {
                // sizeReduction grows by 2 for each overflow, to at most 4. Each step pushes the
                // text length from before that change onto lastModify.
                var sizeReduction: Float = 0.0f
                var lastLength = 0
                var lastModify: ArrayDeque<Int> = ArrayDeque<Int>()

                override fun afterTextChanged(s: Editable) {
                    val textView = leaveMessageEditText ?: return
                    // Before the first layout pass there is no layout, so nothing is measured.
                    val layout = textView.layout ?: return
                    val lines = layout.lineCount
                    val prevLength = lastLength
                    lastLength = textView.text?.length ?: 0

                    // For example, text that wraps to a third line when it grows from 39 to 40
                    // characters pushes 39 and raises sizeReduction to 2. Deleting back to 39 or
                    // fewer characters with at most two lines pops 39 and lowers it to 0.
                    if (lines > 2 && sizeReduction < 4.0f) {
                        sizeReduction += 2.0f
                        lastModify.push(prevLength)
                    } else if (lines < 3) {
                        val currentText = textView.text
                        if (currentText != null) {
                            val currentLength = currentText.length
                            if (lastModify.size > 0 && lastModify.peek() >= currentLength) {
                                sizeReduction -= 2.0f
                                lastModify.pop()
                            }
                        }
                    }
                    // 最多三行，超出时删除最后输入的字符
                    if (lines > 3) {
                        val editable = textView.text
                        editable?.delete(editable.length - 1, editable.length)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        }

        tvContinue = view.findViewById(R.id.tv_continue)
        tvContinue.setOnClickListener(TaskDetailActivityClickListener(this, parentActivity, 1))
        downloadImage = view.findViewById(R.id.iv_download)
        tvDownloadImage = view.findViewById(R.id.tv_download)
        downloadImage?.setOnClickListener(DetailButtonClickListener(this, 0))
        tvDownloadImage.setOnClickListener(DetailTextClickListener(this, 0))
        restartImage = view.findViewById(R.id.iv_restart)
        tvRestart = view.findViewById(R.id.tv_restart)
        restartImage?.setOnClickListener(RestartDeleteClickListener(this, 0))
        tvRestart.setOnClickListener(RestartWallpaperClickListener(this, 0))
        downloadVideoImage = view.findViewById(R.id.iv_download_video)
        tvDownloadVideo = view.findViewById(R.id.tv_download_video)
        downloadVideoImage?.setOnClickListener(VideoWallpaperClickListener(this, 0))
        tvDownloadVideo.setOnClickListener(DetailButtonClickListener(this, 1))
        deleteImage = view.findViewById(R.id.iv_delete)
        tvDelete = view.findViewById(R.id.tv_delete)
        deleteImage?.setOnClickListener(DetailTextClickListener(this, 1))
        tvDelete.setOnClickListener(RestartDeleteClickListener(this, 1))
        wallpaperImage = view.findViewById(R.id.iv_set_as_wallpaper)
        wallpaperText = view.findViewById(R.id.tv_set_as_wallpaper)
        wallpaperImage?.setOnClickListener(RestartWallpaperClickListener(this, 1))
        wallpaperText?.setOnClickListener(VideoWallpaperClickListener(this, 1))
        progressView = view.findViewById(R.id.progress_view)
        downloadProgressBar = view.findViewById(R.id.download_progress)
        // Tablets get four columns, other devices two.
        val spanCount = if (DeviceUtils.isTablet(parentActivity)) 4 else 2
        // cachedTaskType is read directly here. onCreateView has already filled it through
        // isDeeplinkWallpaper.
        val layoutManager = if (cachedTaskType == 1) {
            WallpaperRecommendListGridLayoutManager(parentActivity, spanCount)
        } else {
            GridLayoutManager(parentActivity, spanCount)
        }
        // 1 is RecyclerView.VERTICAL.
        layoutManager.orientation = 1
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // In wallpaper mode, position 0 and full-span items take the whole row. Otherwise
                // the last item does too; for example, with two columns and seven items, positions
                // 0 and 6 take both columns. When there is no adapter, the fallback itemCount of 1
                // makes only position 0 full width.
                override fun getSpanSize(position: Int): Int {
                    if (isDeeplinkWallpaper()) {
                        if (position == 0 || recommendAdapter?.isFullSpanItem(position) == true) {
                            return spanCount
                        }
                        return 1
                    }
                    return if (position == 0 || recommendAdapter?.isFullSpanItem(position) == true || (position == (recommendAdapter?.itemCount
                            ?: 1) - 1)
                    ) spanCount else 1
                }
            }
        recommendList = view.findViewById(R.id.rv_recommend_list)
        wholeScreenMask = view.findViewById(R.id.v_whole_screen_mask)
        // The mask takes clicks so that taps meant for the area behind it are not passed through
        // while the list is scrolled.
        wholeScreenMask?.setOnClickListener(ConsumeClickListener(1))
        recommendListHeader =
            view.findViewById<ConstraintLayout>(R.id.cl_wallpaper_recommend_list_header)
                ?.apply { visibility = if (PaintingApplication.showRecommendList()) View.VISIBLE else View.GONE }
        wallpaperScrollHelper = view.findViewById(R.id.v_wallpaper_scroll_helper)
        // Drags and flings on the helper view are forwarded to the recommend list. The fling
        // velocity is negated so that a downward finger fling scrolls the list back toward its
        // top, the same direction scrollBy gets from onScroll's distance.
        GestureDetector(
            parentActivity,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    recommendList?.fling(0, -velocityY.roundToInt())
                    return super.onFling(e1, e2, velocityX, velocityY)
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    recommendList?.scrollBy(0, distanceY.roundToInt())
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
            }
        ).let { detector ->
            wallpaperScrollHelper?.setOnTouchListener(GestureTouchListener(detector, 1))
        }

        val adapter = RecommendListAdapter(parentActivity.applicationContext, getTaskType())
        adapter.clickListener = recommendClickListener
        recommendAdapter = adapter

        recommendList?.let { list ->
            list.layoutManager = layoutManager
            list.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    list.resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
                )
            )
            list.adapter = recommendAdapter
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only wallpaper tasks react, and only once the task has loaded.
                    if (cachedTaskType != 1) {
                        return
                    }
                    val status = task?.executeStatus ?: return
                    val scrolledDistance = recyclerView.computeVerticalScrollOffset()
                    // Any scroll away from the top hides the action buttons, and returning to
                    // offset 0 shows them again. Finished tasks toggle the share, download,
                    // wallpaper and video buttons, while unfinished ones toggle continue.
                    val buttonVisibility =
                        if (scrolledDistance > 0) View.GONE else View.VISIBLE
                    restartImage?.visibility = buttonVisibility
                    tvRestart.visibility = buttonVisibility
                    deleteImage?.visibility = buttonVisibility
                    tvDelete.visibility = buttonVisibility
                    if (status == ExecuteStatus.Done) {
                        downloadImage?.visibility = buttonVisibility
                        tvDownloadImage.visibility = buttonVisibility
                        shareImage?.visibility = buttonVisibility
                        shareText?.visibility = buttonVisibility
                        wallpaperImage?.visibility = buttonVisibility
                        wallpaperText?.visibility = buttonVisibility
                        downloadVideoImage?.visibility = buttonVisibility
                        tvDownloadVideo.visibility = buttonVisibility
                        // The watermark comes back only while the ad watermark is enabled, the
                        // user is not premium and it has not been dismissed.
                        if (AppConfig.enableWaterMarkAD && !billingViewModel.isPremium() && !watermarkDismissed) {
                            ivWaterMark.visibility = buttonVisibility
                        }
                    } else {
                        tvContinue.visibility = buttonVisibility
                    }
                    // The header follows the scroll until it has moved up by the screen height
                    // minus 220 dp. For example, on a 2000 px screen where 220 dp is 660 px, the
                    // header stops at 1340 px even if the list has scrolled 1500.
                    val maxOffset = list.context.resources.displayMetrics.heightPixels -
                        DensityUtils.dpToPx(220.0f).roundToInt()
                    val offset = if (scrolledDistance <= maxOffset) scrolledDistance else maxOffset
                    recommendListHeader?.translationY = -offset.toFloat()
                    recommendListHeader?.isSelected = scrolledDistance > 0
                    wholeScreenMask?.visibility = if (scrolledDistance > 0) View.VISIBLE else View.GONE
                }
            })
        }
        view.findViewById<AppBarLayout>(R.id.app_bar)?.addOnOffsetChangedListener(AppBarOffsetListener(this, taskId))
        val lottieView = view.findViewById<LottieAnimationView>(R.id.la_scroll_down)
        lottieView?.let { anim ->
            if (AppVariant.isDarkVariant()) {
                anim.setImageAssetsFolder("finish_scroll_down_dark/")
            } else if (AppVariant.isThemedVariant()) {
                val folderPath =
                    if (ThemeState.isLight) "finish_scroll_down/" else "finish_scroll_down_dark/"
                anim.setImageAssetsFolder(folderPath)
            }
            anim.setOnClickListener(ScrollDownClickListener(view, 19))
        }
        // A prompt is shown when the remote config value enables it for "continue".
        if (FirebaseRemoteConfigManager.getInstance(parentActivity).isContinueAdEnabled()) {
            PromptHelper.show(parentActivity, "continue")
        }
        // Runs last because it touches views bound earlier in this method.
        updateDownloadButtons()
    }

    /**
     * Task type 1 marks a deeplink wallpaper. The value comes from the cached lookup in
     * getTaskType.
     */
    fun isDeeplinkWallpaper(): Boolean {
        return getTaskType() == 1
    }

    /**
     * The confirm dialog cannot be cancelled and is shown on the activity's fragment manager, so
     * it can outlive this dialog. DeleteConfirmCallback receives both the activity and this
     * fragment.
     */
    fun showDeleteConfirm() {
        val activity = activity ?: return
        val fragmentManager = activity.supportFragmentManager
        DeleteConfirmDialogFragment()
            .also { it.isCancelable = false }
            .apply { listener = DeleteConfirmCallback(activity, this@TaskDetailDialogFragment) }
            .show(fragmentManager, "delete_confirm")
    }

    /**
     * The lite flavor saves an image whatever the task's state. Other flavors save only finished
     * tasks, as a GIF when useLottie is set. The click is logged even when no task has loaded yet.
     */
    fun onDownloadClick() {
        val task = task
        if (task != null) {
            if (PlatformFlags.isLiteFlavor()) {
                saveImage()
            } else if (task.executeStatus == ExecuteStatus.Done) {
                if (useLottie) {
                    saveAnimationGif()
                } else {
                    saveImage()
                }
            }
        }
        val eventName = "MyWorks${getTrackSuffix()}_onClick"
        Analytics.logEvent(Bundle().apply { putString("button", "download") }, eventName)
    }

    fun onVideoClick() {
        val task = task
        if (task != null) {
            val status = task.executeStatus
            // The lite flavor exports video only while the task is Processing; other flavors only
            // once it is Done.
            val canExport = if (PlatformFlags.isLiteFlavor()) {
                status == ExecuteStatus.Processing
            } else {
                status == ExecuteStatus.Done
            }
            if (canExport) {
                saveVideo()
            }
        }
        val eventName = "MyWorks${getTrackSuffix()}_onClick"
        Analytics.logEvent(Bundle().apply { putString("button", "video") }, eventName)
    }

    fun showRestartConfirm() {
        val activity = activity ?: return
        val fragmentManager = activity.supportFragmentManager
        RestartConfirmDialogFragment()
            .also { it.isCancelable = false }
            .apply {
                // Confirming asks the task model to restart the task with RestartTaskCallback and
                // logs the click. Cancelling does nothing, so no event is logged.
                listener = object : RestartConfirmDialogFragment.Listener {
                    override fun onConfirm() {
                        val task = task
                        if (task != null) {
                            model.restartTask(
                                task.id,
                                RestartTaskCallback(task, activity, fragmentManager, this@TaskDetailDialogFragment)
                            )
                        }
                        val eventName = "MyWorks${getTrackSuffix()}_onClick"
                        Analytics.logEvent(Bundle().apply { putString("button", "restart") }, eventName)
                    }

                    override fun onCancel() {}
                }
            }
            .show(fragmentManager, "restart_confirm")
    }

    fun onShareClick() {
        if (task != null) {
            // Each picture shared counts (once) towards the share achievement.
            ShareAchievement.INSTANCE.record(task!!.id)
            // The GIF path builds the GIF on an io thread and hands it to GifShareObserver on the
            // main thread. Otherwise shareTask shares a still image.
            if (useLottie) {
                val activity = activity
                if (activity != null) {
                    val task = task
                    if (task != null) {
                        showLoading(false)
                        val animGif = PaintingTask.getAnimGif(activity, task.id)
                        val single = SingleFromCallable(GifTaskCallable(8, animGif, activity, task))
                            .subscribeOn(Schedulers.io())
                        SingleObserveOn(single, AndroidSchedulers.mainThread())
                            .subscribeWith(GifShareObserver(activity, this))
                    }
                }
            } else {
                shareTask()
            }
        }
        val eventName = "MyWorks${getTrackSuffix()}_onClick"
        Analytics.logEvent(Bundle().apply { putString("button", "share") }, eventName)
    }

    fun loadLottiePreview(taskId: String) {
        val activity = activity ?: return
        // When useLottie is already set, the view is only made visible and the file is not loaded
        // again.
        if (useLottie) {
            lottiePreviewAnimation.visibility = View.VISIBLE
            return
        }
        val file = File(PaintingTask.getAnimData(activity, taskId))
        // When the animation data file is missing, the Lottie view is hidden and no load starts.
        val stream = try {
            FileInputStream(file)
        } catch (e: FileNotFoundException) {
            lottiePreviewAnimation.visibility = View.GONE
            return
        }
        val animImagesFolder = PaintingTask.getAnimImagesFolder(activity, taskId)
        // Image assets are served from the task's own folder. The JSON is parsed asynchronously
        // under the task id, and the outcome is handled by LottieLoadListener or
        // LottieFailureListener.
        lottiePreviewAnimation.setImageAssetDelegate(LottieImageAssetDelegate(animImagesFolder, 0))
        val loadTask = LottieCompositionFactory.fromJsonInputStream(stream, taskId)
        loadTask.addListener(LottieLoadListener(this, animImagesFolder))
        loadTask.addFailureListener(LottieFailureListener(this))
    }

    /**
     * Does nothing without an activity or a loaded task. The callable gets a shared ObjectRef
     * holder and runs on an io thread, and ShareImageObserver gets the result on the main thread.
     */
    fun shareTask() {
        val activity = activity ?: return
        val task = task ?: return
        showLoading(true)
        val taskType = getTaskType()
        val imageRef = Ref.ObjectRef<Any?>()
        val single = SingleFromCallable(ShareImageCallable(activity, imageRef, this, taskType, task))
            .subscribeOn(Schedulers.io())
        SingleObserveOn(single, AndroidSchedulers.mainThread())
            .subscribeWith(ShareImageObserver(activity, this))
    }

    fun shareVideo(path: String) {
        val activity = activity ?: return
        if (!ActivityRouter.isContextValid(activity)) {
            return
        }
        val videoFile = File(path)
        // The file must lie under a path configured for this FileProvider authority, otherwise
        // getUriForFile throws IllegalArgumentException.
        val uriForFile = FileProvider.getUriForFile(
            activity,
            FileProviderUtils.getFileProviderAuthority(activity),
            videoFile
        )
        ShareCompat.IntentBuilder(activity)
            .setStream(uriForFile)
            .setType("video/mp4")
            .setChooserTitle("Share video...")
            .startChooser()
    }

    fun setProgressVisible(visible: Boolean) {
        progressView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * true also hides the greeting-card controls. If the watermark is showing at that moment,
     * waterMarkPending records it.
     */
    fun showLoading(hideCardControls: Boolean) {
        progressView.visibility = View.VISIBLE
        if (greetingCardMode && hideCardControls) {
            videoController?.visibility = View.INVISIBLE
            leaveMessageEditText?.isEnabled = false
            if (ivWaterMark.visibility != View.GONE) {
                waterMarkPending = true
            }
        }
    }

    /**
     * Unregisters from the host so the activity no longer calls back into a dismissed dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callFragmentListener?.setListener(null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Each code re-runs the action that requested it: 1001 saveImage, 1002 shareTask, 1003
        // saveVideo, 1004 saveAnimationGif. Only the first result is checked, and a denial does
        // nothing.
        when (requestCode) {
            1001 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    saveImage()
                }
            }

            1002 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    shareTask()
                }
            }

            1003 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    saveVideo()
                }
            }

            1004 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    saveAnimationGif()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        interstitialAdHelper.isForeground = true
        rewardAdHelper.isForeground = true
        nativeAdHelper.isForeground = true
        openAdHelper.isForeground = true
        appOpenAdHelper.isForeground = true
    }

    /**
     * An export in progress keeps running here; only onDestroy clears downloadActive. A finished
     * video is kept across a pause.
     */
    override fun onPause() {
        super.onPause()
        interstitialAdHelper.isForeground = false
        rewardAdHelper.isForeground = false
        nativeAdHelper.isForeground = false
        openAdHelper.isForeground = false
        appOpenAdHelper.isForeground = false
        if (!videoReady) {
            deleteDownloadedVideo()
        }
        // The progress bar is bound after tvDownloadVideo in onViewCreated, so once it is
        // initialized the button is initialized too.
        if (::downloadProgressBar.isInitialized) {
            downloadProgressBar.visibility = View.GONE
            downloadProgressBar.progress = 0
            tvDownloadVideo.isEnabled = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        interstitialAdHelper.destroy()
        rewardAdHelper.destroy()
        nativeAdHelper.destroy()
        openAdHelper.destroy()
        appOpenAdHelper.destroy()

        val taskId = arguments?.getString("extra_id")
        if (taskId == null || TextUtils.isEmpty(taskId)) {
            return
        }
        // Every server list that contains this task is refreshed, so changes made to it while the
        // dialog was open show up there.
        for ((_, value) in TaskRepository.taskLists) {
            if (value.containsTask(taskId)) value.refresh(false)
        }
        // My Work's lists follow the database themselves.
    }

    /**
     * Stops the preview and its timer, and clears downloadActive so an ongoing export leaves its
     * frame loop. The image view is cleared before the bitmap is recycled so it does not draw a
     * recycled bitmap. Both subscriptions are then disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
        previewRunning = false
        refreshPreviewUi()
        progressTimer?.cancel()
        progressTimer?.purge()
        progressTimer = null
        downloadActive = false
        if (::ivPreviewAnimation.isInitialized) {
            ivPreviewAnimation.setImageBitmap(null)
        }
        previewRenderer?.release()
        previewRenderer = null
        videoDisposable?.dispose()
        imageDisposable?.dispose()
        previewBitmap?.get()?.recycle()
        previewBitmap = null
        activity?.let {
            it.window.decorView.setOnSystemUiVisibilityChangeListener(null)
        }
    }

    companion object {
        @JvmField
        val TAG: String = TaskDetailDialogFragment::class.java.simpleName

        /**
         * Ignores ids in processingIds and otherwise records the brief with source. Jigsaw and
         * lite-flavor tasks open through ActivityRouter and leave the dialog open. The full path
         * adds daily_date when set, starts the painting activity and then dismisses.
         */
        @JvmStatic
        fun openRecommendedTask(fragment: TaskDetailDialogFragment, brief: PaintingTaskBrief) {
            val activity = fragment.activity ?: return
            val id = brief.id
            if (fragment.processingIds.contains(id)) {
                Log.d(TAG, "Task " + id + " is in processing.")
                return
            }
            fragment.briefModel.updateBrief(id, fragment.source)
            if (brief.isJigsaw()) {
                brief.jigsawIsLandscape
                ActivityRouter.openTask(activity, id, "recommend")
                return
            }
            if (PlatformFlags.isLiteFlavor()) {
                ActivityRouter.openTask(activity, id, "recommend")
                return
            }
            val intent = PaintingTaskActivity.createIntent(activity, brief, "recommend")
            if (fragment.dailyDate.isNotEmpty()) {
                intent.putExtra("daily_date", fragment.dailyDate)
            }
            startActivityWithSafeDk(fragment, intent)
            fragment.dismissAllowingStateLoss()
        }

        /**
         * Does nothing in the background, with an invalid activity or without a task. The preview
         * width is 80 percent of the screen width for wallpapers (1080 gives 864). Otherwise it is
         * 512 while the image view has not been measured, or 80 percent of the view's width.
         */
        @JvmStatic
        fun startPreviewAnimation(fragment: TaskDetailDialogFragment, task: PaintingTask?) {
            val activity = fragment.activity ?: return
            if (PaintingApplication.isInBackground || !ActivityRouter.isContextValid(activity) || task == null) {
                return
            }
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val wallpaper = fragment.isDeeplinkWallpaper()
            val metrics1 = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics1)
            val previewWidth = if (wallpaper) {
                (metrics1.widthPixels * 0.8).toInt()
            } else if (fragment.ivPreviewAnimation.width <= 0) {
                512
            } else {
                (fragment.ivPreviewAnimation.width * 0.8).toInt()
            }
            if (task.isJigsaw()) {
                fragment.isBlind()
                throw RuntimeException("Should not be here")
            }
            // The renderer is stored on the fragment before it is prepared, so releasePreview and
            // onDestroy can release it.
            val renderer = SectionRenderer(task, activity)
            fragment.previewRenderer = renderer
            renderer.prepare(activity, previewWidth)
            fragment.previewRunning = true
            fragment.refreshPreviewUi()
            // Created here and cancelled by releasePreview or onDestroy.
            fragment.progressTimer = Timer()
            if (task.isJigsaw()) {
                throw RuntimeException("Should not be here")
            }
            val executedSectionList = task.executedSectionList
            if (fragment.previewIndex < executedSectionList.size) {
                // 每段的间隔限制在 20..100 之间
                val frameInterval = Ref.IntRef()
                // 3330 divided by the number of sections, clamped to the 20..100 range. For
                // example, 10 sections give 333, which becomes 100, and 200 sections give 16,
                // which becomes 20.
                frameInterval.element = 3330 / executedSectionList.size
                if (frameInterval.element > 100) {
                    frameInterval.element = 100
                } else if (frameInterval.element < 20) {
                    frameInterval.element = 20
                }
                // Runs on the main dispatcher in lifecycleScope, so it is cancelled when the
                // fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = PreviewAnimationTask(fragment, null)
                )
                // The fade goes from 1.0 to 0.2 over 500 with acceleration. The listener receives
                // the interval holder, the section list and the task, and the animation is posted
                // to the UI thread through ViewAnimationRunnable.
                val animation: Animation = AlphaAnimation(1.0f, 0.2f)
                animation.interpolator = AccelerateInterpolator()
                animation.startOffset = 0L
                animation.duration = 500L
                animation.setAnimationListener(
                    PreviewAnimationListener(fragment, activity, frameInterval, executedSectionList, task)
                )
                activity.runOnUiThread(ViewAnimationRunnable(5, fragment, animation))
            }
        }

        /**
         * Only "extra_id" is required. The theme and daily date arguments are added only when a
         * brief is given, and they are read back by getThemeArgs and onViewCreated.
         */
        @JvmStatic
        fun newInstance(taskId: String, brief: PaintingTaskBrief? = null): TaskDetailDialogFragment {
            val fragment = TaskDetailDialogFragment()
            val bundle = Bundle().apply { putString("extra_id", taskId) }
            if (brief != null) {
                bundle.putString("extra_theme_key", brief.themeKey)
                bundle.putString("extra_module_key", brief.moduleKey)
                bundle.putString("extra_theme_name", brief.themeName)
                bundle.putString("extra_theme_brief", brief.themeBrief)
                bundle.putString("extra_theme_preivew", brief.themePreview)
                // Here dailyTime is treated as seconds and multiplied by 1000 before it is
                // formatted as yyyy-MM-dd in the default locale.
                if (AppVariant.isDailyTimeVariant()) {
                    bundle.putString(
                        "daily_date",
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(brief.dailyTime * 1000L)
                    )
                } else {
                    bundle.putString("daily_date", brief.date)
                }
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * A null intent is ignored. Otherwise the intent is logged, passed to
         * BrandSafetyUtils.detectAdClick, and then started from the fragment.
         */
        @JvmStatic
        fun startActivityWithSafeDk(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            fragment.startActivity(intent)
        }
    }
}
