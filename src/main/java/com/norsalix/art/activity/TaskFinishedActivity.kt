/*
 * Shows the screen that follows a completed painting. It displays the finished image, replays the
 * painting section by section, and offers download, image share, video share, wallpaper and
 * continue actions. onCreate picks a layout from extra_type, wires the buttons and observes two
 * view models. When taskResource delivers a PaintingTask successfully, the buttons are enabled and
 * the replay is started. The replay runs on a java.util.Timer thread that draws sections through
 * SectionRenderer and posts bitmaps to the UI thread, gated by the animating, animationFinished,
 * started and animationAllowed flags. Saving and video encoding run in RxJava Singles on the io
 * scheduler and report back on the main thread.
 */
package com.norsalix.art.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.UnlockAdTracker
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.RewardedAdManager
import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.AdLocationRegistry
import androidx.core.app.ActivityCompat
import com.ixvonix.lib.AppUtils
import androidx.lifecycle.Observer
import com.ixvonix.lib.EnterTransitionListener
import com.ixvonix.lib.Analytics
import kotlin.jvm.internal.Ref.ObjectRef
import com.ixvonix.lib.PaintingViewModel
import com.ixvonix.lib.PaintingViewModelFactory
import com.ixvonix.lib.FileUtils
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.ResultWrapper
import com.ixvonix.lib.SectionRenderer
import com.ixvonix.lib.SetWallpaperClickListener
import com.ixvonix.lib.ShareImageObserver
import com.ixvonix.lib.ShareImageSource
import androidx.core.app.ShareCompat
import com.ixvonix.lib.TaskBriefObserver
import com.ixvonix.lib.TaskBriefViewModel
import com.ixvonix.lib.TaskBriefViewModelFactory
import com.ixvonix.lib.TaskDetailObserver
import com.ixvonix.lib.VideoEncoder
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.TaskImages
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.LoadingView
import java.io.File
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.ixvonix.lib.PermissionUtils

/**
 * Hosts two variants chosen by extra_type: 0 uses a postponed shared-element enter transition and
 * needs animationAllowed before replaying, while 1 uses the wallpaper layout and starts the replay
 * through a delayed handler message.
 */
class TaskFinishedActivity : BaseActivity() {

    /**
     * While the loading overlay is visible the back press is swallowed without calling super.
     * Otherwise the press is logged under the variant prefix and the exit goes through exitWithAd,
     * which may show an ad before finishing.
     */
    override fun onBackPressed() {
        if (loadingView.visibility == View.VISIBLE)
            return
        val tag = getLogPrefix(this)
        val bundle = Bundle()
        bundle.putString("button", "back")
        Analytics.logEvent(bundle, "${tag}_onClick")
        exitWithAd()
    }

    /**
     * Built during construction, so it uses the main thread's looper. Message 1003 is posted by
     * startAnimationIfReady with a 200 ms delay and removed by stopAnimation. Returning false
     * leaves the message to the Handler's default handleMessage, which does nothing.
     */
    private val timerHandler = Handler(Handler.Callback { msg ->
        if (msg.what == 1003) {
            startPreviewAnimation(paintingTask)
        }
        return@Callback false
    })

    /**
     * Supplies the full PaintingTask through taskResource; it is created only after the task id
     * has been checked.
     */
    private lateinit var taskViewModel: PaintingViewModel

    /**
     * Only taskType is read here: 1 selects the wallpaper log prefix, the screen-width replay size
     * and the wallpaper closing image in the video.
     */
    var taskBrief: PaintingTaskBrief? = null

    /**
     * Null until taskResource reports success; the download and share controls stay disabled while
     * it is null, and shareImageFor returns early.
     */
    var paintingTask: PaintingTask? = null

    /**
     * Created for each replay at the chosen size and shared between the timer thread and the UI
     * thread. Both drawing and release happen under synchronized(this), so updatePreview(false)
     * cannot free it in the middle of a draw.
     */
    private var frameRenderer: SectionRenderer? = null

    private var extraCount: Int = 0

    private var imageDisposable: Disposable? = null

    private var timerDisposable: Disposable? = null

    /**
     * Shows video-encoding progress as a percentage from 0 to 100; onPause hides it and resets it
     * to 0.
     */
    private lateinit var downloadProgressBar: ProgressBar

    /**
     * Acts as a cancel flag, checked before every frame of the encoding loop in shareVideo.
     * onPause and onDestroy clear it, which makes the loop release its encoder and renderer and
     * return.
     */
    private var sharingVideo = false

    /**
     * Set once a video has been encoded successfully. It lets shareVideo reuse the existing file
     * and keeps onPause from deleting it while the share chooser is in front.
     */
    private var videoShared = false

    /**
     * True from the start of a replay until stopAnimation or the last frame; the timer task reads
     * it before every draw.
     */
    private var animating: Boolean = false

    private var animationTimer: Timer? = null

    /**
     * Ensures the onCreate analytics event is logged only once per activity instance, even if
     * taskResource reports success more than once.
     */
    private var eventLogged: Boolean = false

    /**
     * Once set, startPreviewAnimation refuses to run again in this instance. It becomes true
     * within the last four frames, so a stop that late does not lead to a replay.
     */
    private var animationFinished: Boolean = false

    /**
     * For extraType 0, startPreviewAnimation returns early until this is true.
     */
    var animationAllowed: Boolean = false

    /**
     * True between onStart and onStop; a replay cannot begin while the screen is not started.
     */
    private var started: Boolean = false

    /**
     * 0 is the default layout with a shared-element transition; 1 is the wallpaper layout. Read
     * from the launching intent.
     */
    private var extraType = 0

    /**
     * Stays empty until onCreate resolves it; while it is empty, updatePreview does nothing, not
     * even resuming the postponed transition.
     */
    private var finishedImagePath = ""

    /**
     * Holds only the most recent subscription from a save or a video share, since each new
     * operation overwrites it; onDestroy disposes that one.
     */
    private var emitterDisposable: Disposable? = null

    private var ivHeader: AppCompatImageView? = null
    private var ivPreviewBg: AppCompatImageView? = null
    private var shimmerLayout: com.facebook.shimmer.ShimmerFrameLayout? = null
    private var lottieLeft: LottieAnimationView? = null
    private var lottieRight: LottieAnimationView? = null
    private lateinit var ivShareVideo: AppCompatImageView
    private lateinit var tvContinue: AppCompatTextView
    private lateinit var tvSetAsWallpaper: AppCompatTextView
    private lateinit var ivDownload: AppCompatImageView
    private lateinit var tvDownload: AppCompatTextView
    private lateinit var ivShare: AppCompatImageView
    private lateinit var tvShare: AppCompatTextView
    private lateinit var tvDownloadVideo: AppCompatTextView
    private lateinit var ivPreviewAnimation: AppCompatImageView

    /**
     * Weakly held, so the decoded preview may be collected; updatePreview decodes the file again
     * whenever the reference has been cleared.
     */
    private var previewBitmapRef: WeakReference<Bitmap>? = null
    private lateinit var ivWaterMark: AppCompatImageView
    private lateinit var loadingView: LoadingView
    /**
     * Keyed by the task id; it feeds TaskBriefObserver and TaskDetailObserver.
     */
    private lateinit var model: TaskBriefViewModel

    /**
     * Request code 112 hides the loading overlay; any other code only reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 112) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Sets up the layout, the buttons and both view models, then handles the finish-placement ad.
     * The activity finishes early when extra_id is missing or empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val taskId = intent.getStringExtra("extra_id")
        val from = intent.getStringExtra("from")
        extraType = this.intent.getIntExtra("extra_type", 0)
        // Falls back to an empty id so getFinishedImagePath receives a non-null value; a missing
        // id finishes the activity further down anyway.
        val taskIdOrEmpty = this.intent.getStringExtra("extra_id") ?: ""
        setContentView(if (extraType == 1) {
            R.layout.activity_wallpaper_task_finished
        } else {
            R.layout.activity_task_finished
        })
        // Only the default variant postpones its shared-element transition. updatePreview(true)
        // resumes it once the finished image path is known and the activity is still alive.
        if (extraType == 0) {
            supportPostponeEnterTransition()
            window.sharedElementEnterTransition.addListener(EnterTransitionListener(this))
        }
        finishedImagePath = PaintingTask.getFinishedImagePath(this, taskIdOrEmpty)
        ivPreviewAnimation = findViewById(R.id.iv_preview_animation)

        // Shows the static finished picture straight away, before the task has loaded, so the
        // transition has an image to land on.
        updatePreview(true)


        tvContinue = findViewById(R.id.tv_continue)
        tvContinue.setOnClickListener {
            exitWithAd()
        }
        tvSetAsWallpaper = findViewById(R.id.tv_set_as_wallpaper)
        tvSetAsWallpaper.setOnClickListener(SetWallpaperClickListener(this))


        ivDownload = findViewById(R.id.iv_download)
        // paintingTask is still null at this point in a new instance, so download and share start
        // disabled until the taskResource observer enables them.
        ivDownload.isEnabled = paintingTask != null
        ivDownload.setOnClickListener {
            saveImageToSd()
        }
        tvDownload = findViewById(R.id.tv_download)
        tvDownload.isEnabled = paintingTask != null
        tvDownload.setOnClickListener {
            saveImageToSd()
        }


        ivHeader = findViewById(R.id.iv_header)
        ivPreviewBg = findViewById(R.id.iv_preview_bg)

        tvDownloadVideo = findViewById(R.id.tv_download_video)
        ivShareVideo = findViewById(R.id.iv_download_video)
        // Video sharing is not gated on paintingTask here; shareVideo does nothing beyond the
        // permission step when the task is null and no reusable file exists.
        ivShareVideo.setOnClickListener {
            shareVideoFor(this@TaskFinishedActivity)
        }
        ivShare = findViewById(R.id.iv_share)
        ivShare.isEnabled = paintingTask != null
        ivShare.setOnClickListener {
            shareImageFor(this@TaskFinishedActivity)
        }
        tvShare = findViewById(R.id.tv_share)
        tvShare.isEnabled = paintingTask != null
        tvShare.setOnClickListener {
            shareImageFor(this@TaskFinishedActivity)
        }
        ivWaterMark = findViewById(R.id.iv_watermark)
        // Only the default variant logs the watermark event and lets a tap on the watermark close
        // the screen. saveImageToSd later reads the watermark's visibility to decide whether the
        // saved image carries it.
        if (extraType != 1){
            Analytics.logEvent("WaterMark_CloseButton_show")
            ivWaterMark.setOnClickListener {
                finish()
            }
        }
        loadingView = findViewById(R.id.loading)
        val paintingTaskId = intent.getStringExtra("extra_id")
        // TextUtils.isEmpty treats null as empty, so a missing id finishes the activity. The
        // return also skips the ad setup and the creation of taskViewModel.
        if (TextUtils.isEmpty(paintingTaskId)) {
            finish()
            return
        } else {
            model = ViewModelProvider(this, TaskBriefViewModelFactory(application, paintingTaskId!!))
                .get(TaskBriefViewModel::class.java) as TaskBriefViewModel
            model.briefLiveData.observe(this, TaskBriefObserver(this))

            downloadProgressBar = findViewById(R.id.download_progress)
            // detailLiveData holds another LiveData; its current value is observed directly, with
            // the id passed along to TaskDetailObserver.
            model.detailLiveData.value.let { liveData ->
                liveData.observe(this, TaskDetailObserver(this, liveData, paintingTaskId))
            }
        }
        // Preloads the continue placement so exitWithAd can show it later. The rewarded manager is
        // used when rewarded mode is enabled for "continue"; otherwise the general manager loads
        // with continueAdLocations.
        if (UnlockAdTracker.shouldShowAd(this, "ad_continue", false)){
            if (com.norsalix.art.ad.AdManager.isRewardedEnabled("continue")) {
                RewardedAdManager.load(this, "continue")
            }else{
                com.norsalix.art.ad.AdManager.loadAd(this, "continue", continueAdLocations)
            }
        }
        val application = application
        val adCallback = NoOpAdCallback()
        var adShown = false
        // The finish placement is shown on entry. The rewarded path counts as shown without
        // checking any result, while the other path counts only when ads are available and showAd
        // returns true; onAdWatched is recorded only when adShown is true.
        if (UnlockAdTracker.shouldShowAd(this, "ad_finish_detail", true)){
            if (com.norsalix.art.ad.AdManager.isRewardedEnabled("finish")) {
                RewardedAdManager.show("finish")
                adShown = true
            } else if (com.norsalix.art.ad.AdManager.isAvailable(this, PaintingTaskActivity.finishAdLocations)) {
                adShown = com.norsalix.art.ad.AdManager.showAd(this, "finish", PaintingTaskActivity.finishAdLocations, adCallback)
            }
            if (adShown) {
                UnlockAdTracker.onAdWatched("ad_finish_detail")
            }
        }
        // taskId is non-null here because the empty-id check above has already returned for null
        // or empty values.
        taskViewModel = ViewModelProvider(this, PaintingViewModelFactory(application, taskId!!))
            .get(PaintingViewModel::class.java) as PaintingViewModel
        taskViewModel.taskResource.observe(this, object : Observer<ResultWrapper<PaintingTask>?> {
            override fun onChanged(resource: ResultWrapper<PaintingTask>?) {
                // The loading overlay mirrors resource.isLoading, and a null resource hides it.
                if (resource != null && resource.isLoading) {
                    showLoadingFor(this@TaskFinishedActivity)
                } else {
                    hideLoadingFor(this@TaskFinishedActivity)
                }
                if (resource != null) {
                    val task = resource.data as PaintingTask?
                    if (task != null && resource.isSuccess) {
                        paintingTask = task
                        ivDownload.isEnabled = true
                        tvDownload.isEnabled = paintingTask != null
                        ivShare.isEnabled = paintingTask != null
                        tvShare.isEnabled = paintingTask != null
                        if (extraType == 1) {
                            startAnimationIfReady()
                        } else {
                            startPreviewAnimation(paintingTask)
                        }
                        if (!eventLogged) {
                            eventLogged = true
                            val pref = getLogPrefix(this@TaskFinishedActivity)
                            val eventName = "${pref}_onCreate"
                            val bundle = Bundle()
                            // cardName combines the task id with Analytics.abGroup, for example
                            // "42_B" for id 42 and group B.
                            bundle.putString("cardName", "${taskId}_${Analytics.abGroup}")
                            bundle.putString("errorType", "unzip")
                            bundle.putString("from", from)
                            Analytics.logEvent(bundle, eventName)
                        }
                    }
                }
            }
        })
        // Deletes any video file left over from a previous screen, so a stale encoding is never
        // reused.
        clearTempFile()
    }

    /**
     * Tries the replay again on each start. The guards in startPreviewAnimation and
     * startAnimationIfReady make this a no-op when the task is not loaded yet or the replay has
     * already finished.
     */
    override fun onStart() {
        super.onStart()
        this.started = true
        if (extraType == 1) {
            startAnimationIfReady()
        } else {
            startPreviewAnimation(paintingTask)
        }
    }

    /**
     * stopAnimation also releases the renderer and restores the static image. A replay cut off
     * here before its last four frames starts again from the first section on the next onStart.
     */
    override fun onStop() {
        super.onStop()
        started = false
        stopAnimation()
        if (lottieLeft != null) {
            lottieLeft?.cancelAnimation()
        }
        if (lottieLeft != null) {
            lottieLeft?.visibility = View.GONE
        }
        if (lottieRight != null) {
            lottieRight?.cancelAnimation()
        }
        if (lottieRight != null) {
            lottieRight?.visibility = View.GONE
        }
    }

    /**
     * Disposes the latest Rx subscription, deletes the temp video and clears sharingVideo so a
     * running encode stops at its next frame check. It then cancels the replay timer and releases
     * the replay renderer; the encoder thread uses a renderer of its own.
     */
    override fun onDestroy() {
        super.onDestroy()
        // shimmerLayout is never assigned in this class, so this branch does not run
        val shimmer = shimmerLayout
        if (shimmer != null && shimmer.isShimmerVisible) {
            throw NullPointerException()
        }
        if (emitterDisposable != null) {
            emitterDisposable?.dispose()
        }
        if (imageDisposable != null) {
            imageDisposable?.dispose()
        }
        if (timerDisposable != null) {
            timerDisposable?.dispose()
        }
        clearTempFile()
        sharingVideo = false
        if (animationTimer != null) {
            animationTimer?.cancel()
        }
        if (animationTimer != null) {
            animationTimer?.purge()
        }
        animationTimer = null
        frameRenderer?.release()
    }

    /**
     * Clearing sharingVideo stops an encode in progress. The file is kept only after a successful
     * encode, because the share chooser itself pauses this screen. The progress bar and the video
     * button are reset either way.
     */
    override fun onPause() {
        super.onPause()
        this.sharingVideo = false
        if (!videoShared) {
            clearTempFile()
        }
        downloadProgressBar.visibility = View.GONE
        downloadProgressBar.progress = 0
        ivShareVideo.isEnabled = true
    }

    /**
     * Code 1001 retries the save and 1002 retries the video share; only the first grant result is
     * checked, and a denial does nothing further.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1001 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToSd()
                }
            }
            1002 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareVideo()
                }
            }
        }
    }

    /**
     * Removes the single fixed video path returned by VideoEncoder.getVideoPath; the result of
     * delete is ignored.
     */
    private fun clearTempFile() {
        val videoPath = VideoEncoder.getVideoPath(this)
        val videoFile = File(videoPath)
        if (videoFile.exists()) {
            videoFile.delete()
        }
    }

    /**
     * Encodes the replay into an mp4 and shares it. Without storage permission it requests code
     * 1002, deletes the temp file and returns, and onRequestPermissionsResult calls it again once
     * permission is granted.
     */
    private fun shareVideo() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.STORAGE_PERMISSIONS)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1002)
            clearTempFile()
            return
        }

        val videoPath = VideoEncoder.getVideoPath(this)
        // The existing file is reused only if it exists and was produced by a successful encode in
        // this instance; a leftover file is ignored.
        if (FileUtils.exists(videoPath) && videoShared) {
            shareVideoFile(videoPath)
        } else if (paintingTask != null) {
            downloadProgressBar.visibility = View.VISIBLE
            sharingVideo = true
            ivShareVideo.isEnabled = false
            // Runs on an io thread. Frames go in this order: one finished frame, one per executed
            // section, 30 finished frames, then 60 closing-image frames.
            Single.create(object : SingleOnSubscribe<String> {
                override fun subscribe(emitter: SingleEmitter<String>) {
                    paintingTask?.let {
                        val renderer = SectionRenderer(it, this@TaskFinishedActivity)
                        // The encoding renderer is prepared at 512, independent of the size used
                        // by the on-screen replay.
                        renderer.prepare(this@TaskFinishedActivity, 512)
                        val videoEncoder = VideoEncoder()
                        // The encoder receives the height-to-width ratio, for example 1.5 for a
                        // 1000 x 1500 painting.
                        videoEncoder.start(videoPath, it.height.toFloat() / it.width.toFloat())
                        val finishedImagePath = PaintingTask.getFinishedImagePath(this@TaskFinishedActivity, it.id)
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        options.inScaled = false
                        // The first decode reads only the bounds so the sample size can target
                        // roughly 512 px of width. A 2048 px image gives 4; 1536 gives 3, which
                        // the decoder rounds down to 2; anything narrower than 1024 gives 0 or 1,
                        // and both decode at full size.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(finishedImagePath, options)
                        options.inSampleSize = options.outWidth / 512
                        options.inJustDecodeBounds = false
                        val finishedBitmap: Bitmap? = BitmapFactory.decodeFile(finishedImagePath,options)
                        // If decoding fails, the encoder and renderer are released before the
                        // error is emitted, so onError on the main thread restores the button.
                        if (finishedBitmap == null) {
                            videoEncoder.release()
                            renderer.release()
                            emitter.tryOnError(IllegalStateException("Finished image could not be decoded"))
                            return
                        }
                        // The progress counter covers the sections plus the 30 and 60 closing
                        // frames. With 100 sections the last update is 189 * 100 / 191, which is
                        // 98.
                        var total = 91 + it.executedSectionList.size
                        var current = 0
                        videoEncoder.addFrame(finishedBitmap)
                        for (j in 0 until it.executedSectionList.size) {
                            // A cancelled encode releases its resources and returns without
                            // emitting, so the observer receives neither onSuccess nor onError.
                            if (!sharingVideo) {
                                videoEncoder.release()
                                renderer.release()
                                return
                            }
                            val section = it.executedSectionList[j]
                            // Progress is shown only when encodeSection returns true, but current
                            // advances for every section so the percentage stays in step with the
                            // frame count.
                            val b = renderer.encodeSection(videoEncoder, this@TaskFinishedActivity, section)
                            if (b) {
                                downloadProgressBar.progress = current * 100 / total
                            }
                            ++current
                        }

                        // hold the finished picture for 30 frames
                        for (k in 0..29) {
                            if (!sharingVideo) {
                                videoEncoder.release()
                                renderer.release()
                                return
                            }
                            downloadProgressBar.progress = current * 100 / total
                            current++
                            videoEncoder.addFrame(finishedBitmap)
                        }

                        // inSampleSize is reset to 1 so the bounds read of the closing image is
                        // not affected by the sample size chosen for the finished picture.
                        options.inJustDecodeBounds = true
                        options.inSampleSize = 1
                        BitmapFactory.decodeResource(resources, if(taskBrief?.taskType == 1) R.drawable.video_finish_wallpaper else R.drawable.video_finish , options)
                        options.inSampleSize = options.outWidth / 512
                        options.inJustDecodeBounds = false
                        val logo: Bitmap? = BitmapFactory.decodeResource(resources, if(taskBrief?.taskType == 1) R.drawable.video_finish_wallpaper else R.drawable.video_finish , options)

                        // closing logo for 60 frames
                        for (l in 0..59) {
                            if (!sharingVideo) {
                                videoEncoder.release()
                                renderer.release()
                                return
                            }
                            downloadProgressBar.progress = current * 100 / total
                            current++
                            videoEncoder.addFrame(logo!!)
                        }
                        // The encoder is finished and released before success is emitted, so the
                        // file is complete before shareVideoFile opens it.
                        videoEncoder.finish(true)
                        videoEncoder.release()
                        emitter.onSuccess(videoPath)
                        renderer.release()
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<String> {
                // Restores the video button, hides the progress bar and the overlay, shows a toast
                // and logs the failure.
                override fun onError(e: Throwable) {
                    hideLoadingFor(this@TaskFinishedActivity)
                    ivShareVideo.isEnabled = true
                    downloadProgressBar.visibility = View.GONE
                    Toast.makeText(this@TaskFinishedActivity, R.string.toast_message_share_video_fail, Toast.LENGTH_SHORT).show()
                    val bundle = Bundle()
                    bundle.putString("type", "Failed to share video")
                    Analytics.logEvent(bundle, "ErrorMessage_onCreate")
                }

                override fun onSubscribe(disposable: Disposable) {
                    emitterDisposable = disposable
                }

                // Marks the file as reusable, so later taps share it again without re-encoding and
                // onPause keeps it.
                override fun onSuccess(videoPath: String) {
                    ivShareVideo.isEnabled = true
                    videoShared = true
                    hideLoadingFor(this@TaskFinishedActivity)
                    shareVideoFile(videoPath)
                }
            })
        }
    }

    /**
     * Saves the finished picture through TaskImages.saveToPictures on an io thread, behind the
     * loading overlay. Without storage permission it requests code 1001 and returns.
     */
    private fun saveImageToSd() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.STORAGE_PERMISSIONS)) {
            Analytics.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1001)
            return
        }
        showLoading()

        Single.create(object : SingleOnSubscribe<String> {
            override fun subscribe(emitter: SingleEmitter<String>) {
                System.currentTimeMillis()
                paintingTask?.let {
                    val finishedImagePath = PaintingTask.getFinishedImagePath(this@TaskFinishedActivity, it.id)
                    val options = BitmapFactory.Options()
                    options.inMutable = true
                    options.inSampleSize = 2
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val bitmap = BitmapFactory.decodeFile(finishedImagePath, options)

                    // The saved image carries the watermark only while the watermark view is
                    // visible.
                    val watermark = getWaterMarkView(this@TaskFinishedActivity).visibility == View.VISIBLE

                    val url = TaskImages.saveToPictures(this@TaskFinishedActivity, it, watermark)
                    System.currentTimeMillis()
                    emitter.onSuccess(url)
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<String> {
            override fun onSubscribe(disposable: Disposable) {
                emitterDisposable = disposable
            }

            // The saved path is not used; the user only sees the completion toast.
            override fun onSuccess(savedPath: String) {
                hideLoadingFor(this@TaskFinishedActivity)
                Toast.makeText(this@TaskFinishedActivity, R.string.toast_message_download_complete,
                    Toast.LENGTH_SHORT).show()
            }

            // The failure is recorded in Crashlytics and logged as an analytics error event, and
            // the overlay is hidden so the screen becomes usable again.
            override fun onError(e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                hideLoadingFor(this@TaskFinishedActivity)
                Toast.makeText(this@TaskFinishedActivity, R.string.toast_message_download_fail,
                    Toast.LENGTH_SHORT).show()
                val bundle = Bundle()
                bundle.putString("extra_type", "Download painting to SD card failed")
                Analytics.logEvent(bundle, "ErrorMessage_onCreate")
            }
        })
    }

    private fun showLoading(){
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Cancels the timer and any pending delayed start, then calls updatePreview(false). That
     * releases the renderer under the shared lock and shows the static finished image again. A
     * timer tick already running sees animating set to false and draws nothing.
     */
    private fun stopAnimation() {
        animating = false
        if (animationTimer != null) {
            animationTimer?.cancel()
        }
        if (animationTimer != null) {
            animationTimer?.purge()
        }
        animationTimer = null
        timerHandler.removeMessages(1003)
        updatePreview(false)
    }

    /**
     * Queues a single start 200 ms later; hasMessages prevents duplicates. The handler then calls
     * startPreviewAnimation, whose own guards still apply.
     */
    fun startAnimationIfReady(){
        if (!animating && paintingTask != null && !animationFinished && !timerHandler.hasMessages(1003)){
            timerHandler.sendEmptyMessageDelayed(1003, 200)
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. From API 24 on, the file is
     * exposed through FileProvider with the app's authority; older versions use a file URI.
     */
    private fun shareVideoFile(filePath: String) {
        if (isDestroyed || isFinishing) {
            return
        }
        val videoFile = File(filePath)
        val photoURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                this, AppUtils.getFileProviderAuthority(this), videoFile)
        } else {
            Uri.fromFile(videoFile)
        }
        ShareCompat.IntentBuilder(this).apply {
            addStream(photoURI)
            intent.type = "video/mp4"
            setChooserTitle("Share video...")
            startChooser()
        }
    }

    /**
     * isPreview true comes only from onCreate and resumes the default variant's transition. False
     * comes from stopAnimation and releases the replay renderer under the same lock the timer
     * thread uses. Either way the cached preview is shown, and it is decoded again only if the
     * weak reference has been cleared.
     */
    private fun updatePreview(isPreview: Boolean){
        if (finishedImagePath.isNotEmpty() && !isFinishing && !isDestroyed){
            if (isPreview && extraType == 0){
                supportStartPostponedEnterTransition()
            }
            if (!isPreview){
                synchronized(this@TaskFinishedActivity) {
                    frameRenderer?.release()
                    frameRenderer = null
                }
            }
            if (finishedImagePath.isNotEmpty() && (previewBitmapRef?.get() == null)) {
                val options = BitmapFactory.Options()
                // Half-size RGB_565 decoding: a 2048 px wide image becomes 1024 px, at 2 bytes per
                // pixel.
                options.inSampleSize = 2
                options.inPreferredConfig = Bitmap.Config.RGB_565
                BitmapFactory.decodeFile(finishedImagePath, options)?.let {
                    previewBitmapRef = WeakReference(it)
                }
            }
            ivPreviewAnimation.setImageBitmap(previewBitmapRef?.get())
        }
    }

    /**
     * Replays the executed sections on a Timer thread. It refuses to start without a task, while
     * one replay is running or after one has finished, when the screen is not started or is going
     * away, when the default variant lacks animationAllowed, or in lite mode.
     */
    private fun startPreviewAnimation(g: PaintingTask?) {
        if (g == null
            || animating
            || animationFinished
            || !started
            || isFinishing
            || isDestroyed
            || (extraType == 0 && !animationAllowed)
            || PaintingApplication.isLiteMode){
            return
        }
        var frame = 0
        animating = true
        animationTimer = Timer()
        val max: Int
        val dm = DisplayMetrics()
        this@TaskFinishedActivity.windowManager.defaultDisplay.getMetrics(dm)
        // Sets the replay render width. Wallpaper uses 80% of the screen width; otherwise it is
        // 80% of the preview view's width, or 512 if the view has no width yet. A 900 px view
        // gives 720.
        max = if (taskBrief?.taskType == 1) {
            (dm.widthPixels * 0.8).toInt()
        } else {
            if (ivPreviewAnimation.width <= 0) {
                512
            } else {
                (ivPreviewAnimation.width * 0.8).toInt()
            }
        }
        frameRenderer = SectionRenderer(g, this@TaskFinishedActivity)
        frameRenderer?.prepare(this@TaskFinishedActivity, max)
        val frameCount = g.executedSectionList.size
        // With no sections there is nothing to replay; stopAnimation resets animating and releases
        // the renderer just created.
        if (frameCount == 0){
            stopAnimation()
            return
        }
        // Spreads the replay over about 3.33 s, with each frame clamped between 20 and 100 ms. 50
        // sections give 66 ms, 20 sections give 166 clamped to 100, and 500 sections give 6
        // clamped to 20. Fewer than 34 sections therefore take longer, and more than 166 take
        // longer too.
        val decodeTime = 3330
        var period = decodeTime / frameCount
        if (period > 100) {
            period = 100
        } else if (period < 20) {
            period = 20
        }
        // Shows the renderer's bitmap at full opacity before the first tick draws into it.
        ivPreviewAnimation.setImageBitmap(frameRenderer?.bitmap)
        ivPreviewAnimation.alpha = 1.0f
        lottieLeft?.let {
            it.playAnimation()
        }

        lottieLeft?.let {
            it.visibility = View.VISIBLE
        }

        lottieRight?.let {
            it.playAnimation()
        }

        lottieRight?.let {
            it.visibility = View.VISIBLE
        }

        val handler = this
        // Ticks at a fixed delay starting immediately, on the Timer's own thread. UI changes go
        // through runOnUiThread.
        animationTimer?.schedule(object : TimerTask() {
            override fun run() {
                // A stop requested from the UI thread is carried out here: command 0 runs
                // stopAnimation, and the task cancels itself.
                if (!animating) {
                    runOnUiThread(UiActionRunnable(0, this@TaskFinishedActivity))
                    cancel()
                }
                if (frame < g.executedSectionList.size) {
                    // Marks the replay finished within the last four frames; with 10 sections that
                    // covers frames 6 to 9. A stop that late does not lead to a replay.
                    if (frame > g.executedSectionList.size - 5){
                        animationFinished = true
                    }
                    // The last section index is never drawn. The task ends here, and command 1
                    // runs stopAnimation, whose updatePreview(false) shows the finished picture
                    // instead.
                    if (frame == g.executedSectionList.size - 1) {
                        animationFinished = true
                        animating = false
                        cancel()
                        runOnUiThread(UiActionRunnable(1, this@TaskFinishedActivity))
                    } else {
                        // The draw happens under the activity lock, and only while animating, so
                        // it cannot overlap the renderer's release in updatePreview. It yields
                        // null once the replay has stopped.
                        val bitmap: Bitmap? = synchronized(this@TaskFinishedActivity) {
                            if (animating) frameRenderer?.drawSection(handler, g.executedSectionList[frame]) else null
                        }
                        frame++
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                // A null or recycled bitmap, or a replay stopped after the draw,
                                // ends the replay instead of showing the frame.
                                if (null == bitmap || bitmap.isRecycled || !animating) {
                                    stopAnimationFor(this@TaskFinishedActivity)
                                } else {
                                    ivPreviewAnimation.setImageBitmap(bitmap)
                                }
                            }
                        })
                    }
                } else {
                    // Covers frame reaching or passing the list size; it ends the replay like the
                    // last-frame case, using command 2.
                    animationFinished = true
                    animating = false
                    cancel()
                    runOnUiThread(UiActionRunnable(2, this@TaskFinishedActivity))
                }
            }
        }, 0, period.toLong())
    }

    /**
     * Runs a command posted by the replay's timer thread. Commands 0, 1 and 2 all stop the replay
     * on the UI thread, and only 1 adds the shimmer check.
     */
    inner class UiActionRunnable(private val mCommand: Int, private val mContext: TaskFinishedActivity) : Runnable {

        override fun run() {
            when (mCommand) {
                0 -> {
                    stopAnimationFor(mContext)
                }
                1 -> {
                    stopAnimationFor(mContext)
                    // shimmerLayout is never assigned in this class, so this branch does not run
                    if (mContext.shimmerLayout != null) {
                        throw NullPointerException()
                    }
                }
                2 -> {
                    stopAnimationFor(mContext)
                }
                else -> throw NullPointerException()
            }
        }

    }

    /**
     * Until the rate-us pref has been set, it only records prefAppContinueClicked and finishes,
     * with no ad. After that, the continue placement is shown when UnlockAdTracker allows it; a
     * rewarded show counts as watched without checking any result. The screen finishes either way.
     */
    private fun exitWithAd() {
        if (!PreferenceUtils.getBoolean(this@TaskFinishedActivity, "prefRateUsDialogShowed", false)) {
            PreferenceUtils.putBoolean(this@TaskFinishedActivity, "prefAppContinueClicked", true)
            finish()
            return
        }
        if (UnlockAdTracker.shouldShowAd(this, "ad_continue", true)){
            val result = if (com.norsalix.art.ad.AdManager.isRewardedEnabled("continue")) {
                RewardedAdManager.show("continue")
                true
            }else {
                val categories = continueAdLocations
                com.norsalix.art.ad.AdManager.showAd(this, "continue", categories, null)
            }
            if (result){
                UnlockAdTracker.onAdWatched("ad_continue")
            }
        }
        finish()
    }

    companion object {

        private val TAG = TaskFinishedActivity::class.java.simpleName

        /**
         * Resolved once when the companion is initialized and shared by the preload in onCreate
         * and the show in exitWithAd.
         */
        private val continueAdLocations: List<AdLocation> = AdLocationRegistry.forPlacement("ad_location_continue")

        /**
         * Prefix for analytics event names; it falls back to the default name while taskBrief is
         * null.
         */
        @JvmStatic
        fun getLogPrefix(activity: TaskFinishedActivity): String {
            return if (activity.taskBrief?.taskType == 1) {
                "Wallpaper_TaskFinishedActivity"
            } else {
                "TaskFinishedActivity"
            }
        }

        /**
         * Exposes the progress bar to code outside the class.
         */
        @JvmStatic
        fun getDownloadBar(activity: TaskFinishedActivity): ProgressBar {
            return activity.downloadProgressBar
        }

        /**
         * Lets code outside the class reach the watermark view.
         */
        @JvmStatic
        fun getWaterMarkView(activity: TaskFinishedActivity): AppCompatImageView {
            return activity.ivWaterMark
        }

        /**
         * Does nothing until the task has loaded. It shows the overlay and hands the finished
         * image path, the "share.jpg" name and an empty ObjectRef holder to ShareImageSource on an
         * io thread; ShareImageObserver receives the result on the main thread.
         */
        @JvmStatic
        fun shareImageFor(activity: TaskFinishedActivity) {
            val task = activity.paintingTask ?: return
            activity.showLoading()
            val finishedImagePath = PaintingTask.getFinishedImagePath(activity, task.id)
            val shareFileRef = ObjectRef<Any?>()
            shareFileRef.element = null
            Observable.create(ShareImageSource(finishedImagePath, "share.jpg",
                shareFileRef, task, activity)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ShareImageObserver(activity))
        }

        /**
         * Hides the loading overlay for callers outside the class.
         */
        @JvmStatic
        fun hideLoadingFor(activity: TaskFinishedActivity) {
            activity.loadingView.visibility = View.GONE
        }

        /**
         * Starts the save, including the permission step, from outside the class.
         */
        @JvmStatic
        fun saveImageFor(activity: TaskFinishedActivity) {
            activity.saveImageToSd()
        }

        /**
         * Shows the loading overlay for callers outside the class.
         */
        @JvmStatic
        fun showLoadingFor(activity: TaskFinishedActivity) {
            activity.showLoading()
        }

        /**
         * Stops the replay from outside the class; callers must be on the UI thread because it
         * touches views.
         */
        @JvmStatic
        fun stopAnimationFor(activity: TaskFinishedActivity) {
            activity.stopAnimation()
        }

        /**
         * Starts video sharing, including the permission step, from outside the class.
         */
        @JvmStatic
        fun shareVideoFor(activity: TaskFinishedActivity) {
            activity.shareVideo()
        }

        /**
         * The extra keys must match what onCreate reads: an empty id makes the screen finish, and
         * extraType picks the layout and the replay path.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            id: String,
            from: String,
            extraType: Int
        ): Intent {
            val intent = Intent(context, TaskFinishedActivity::class.java)
            intent.putExtra("extra_id", id)
            intent.putExtra("extra_type", extraType)
            intent.putExtra("from", from)
            return intent
        }
    }

    /**
     * Passed as the listener when showing the finish ad. It has no body, so every Listener member
     * it inherits has a default implementation and no ad events are handled here.
     */
    class NoOpAdCallback : AdManager.Listener {
    }
}
