/*
 * Runs the screen where a user colours one numbered picture. It builds the views, loads the task
 * through PaintingViewModel and tracks progress. When the task reaches 100% it saves the task and
 * opens the finished page. Several reward flows share activity state around the painting: a gift
 * icon that becomes a double or three hints offer, a card award offer, a paint bucket that fills
 * sections by itself, and an unlock-color ad for locked colour groups; each is driven by
 * CountDownTimer objects that stop once isStarted turns false. Saving goes through autoSave,
 * exitAndSave and onTaskFinished, which coordinate through isSaving, pendingSaveAction, isModified
 * and isSavingOnExit, while lifecycle callbacks switch every ad placement's foreground flag and
 * pause music and timers.
 */
package com.norsalix.art.activity

import android.util.Log
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bluelinelabs.logansquare.LoganSquare
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.AdConfig
import com.ixvonix.lib.AdLoadPolicy
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPlacement
import com.ixvonix.lib.AdPlacements
import com.ixvonix.lib.AdPreloadRunnable
import com.ixvonix.lib.AdStateListener
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AutoSaveAction
import com.ixvonix.lib.PreferenceStore
import com.ixvonix.lib.BucketLongClickListener
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.ButtonClickListener
import com.ixvonix.lib.CardAwardAnimation
import com.ixvonix.lib.CardAwardEnterEndListener
import com.ixvonix.lib.CardAwardEnterUpdateListener
import com.ixvonix.lib.CardAwardExitEndListener
import com.ixvonix.lib.CardAwardExitUpdateListener
import com.ixvonix.lib.CardAwardRotateEndListener
import com.ixvonix.lib.CardAwardRotateUpdateListener
import com.ixvonix.lib.CardAwardScaleInListener
import com.ixvonix.lib.CardGiftRunnable
import com.ixvonix.lib.ControlClickListener
import com.ixvonix.lib.CrashReporter
import com.ixvonix.lib.DateUtils
import com.ixvonix.lib.DelayedAdRunnable
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.DoubleHintsAnimation
import com.ixvonix.lib.DoubleHintsEnterEndListener
import com.ixvonix.lib.DoubleHintsEnterUpdateListener
import com.ixvonix.lib.DoubleHintsExitEndListener
import com.ixvonix.lib.DoubleHintsExitUpdateListener
import com.ixvonix.lib.DoubleHintsLottie
import com.ixvonix.lib.DoubleHintsScaleEndListener
import com.ixvonix.lib.DoubleHintsScaleUpdateListener
import com.ixvonix.lib.DurationTracker
import com.ixvonix.lib.FlavorConfig
import com.ixvonix.lib.GiftIconRunnable
import com.ixvonix.lib.GiftShakeAnimation
import com.ixvonix.lib.GiftShakeEndListener
import com.ixvonix.lib.GiftShakeUpdateListener
import com.ixvonix.lib.GroupHighlightObserver
import com.ixvonix.lib.GroupHighlightSource
import com.ixvonix.lib.GroupIdAdapter
import com.ixvonix.lib.GroupIdItem
import com.ixvonix.lib.HideLoadingListener
import com.ixvonix.lib.HintLongClickListener
import com.ixvonix.lib.HintPopup
import com.ixvonix.lib.HintRewardConfig
import com.ixvonix.lib.HintRewardRunnable
import com.ixvonix.lib.HintViewModel
import com.ixvonix.lib.HintViewModelFactory
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.LegacyAnalytics
import com.ixvonix.lib.MeteorPath
import com.ixvonix.lib.MeteorView
import com.ixvonix.lib.MusicPlayer
import com.ixvonix.lib.PaintSection
import com.ixvonix.lib.PaintingController
import com.ixvonix.lib.PaintingLoadingAnimation
import com.ixvonix.lib.PaintingTaskObserver
import com.ixvonix.lib.PaintingViewModel
import com.ixvonix.lib.PaintingViewModelFactory
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.DispatchRunnable
import com.ixvonix.lib.PumpkinViewModel
import com.ixvonix.lib.RemoteFlags
import com.ixvonix.lib.RewardBreakCallback
import com.ixvonix.lib.RewardCountObserver
import com.ixvonix.lib.RewardStateObserver
import com.ixvonix.lib.RewardedAdCallback
import com.ixvonix.lib.ReturnToAppAchievement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.ixvonix.lib.SectionGroup
import com.ixvonix.lib.DebugFlags
import com.ixvonix.lib.StoreClickListener
import com.ixvonix.lib.TaskBriefCallable
import com.ixvonix.lib.TaskCategoryInfo
import com.ixvonix.lib.TaskCategoryRepository
import com.ixvonix.lib.TaskFinishRunnable
import com.ixvonix.lib.TaskLoadedBlock
import com.ixvonix.lib.TaskPreferenceListener
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.TaskResourceCallback
import com.ixvonix.lib.TaskResourceViewModel
import com.ixvonix.lib.TaskResourceViewModelFactory
import com.ixvonix.lib.TipDialogRunnable
import com.ixvonix.lib.TopBarClickListener
import com.google.gson.reflect.TypeToken
import com.ixvonix.lib.WaveProgressView
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.DailyFragment
import com.norsalix.art.activity.fragment.ExitDetailConfirmDialogFragment
import com.norsalix.art.activity.fragment.LongPressGuideDialogFragment
import com.norsalix.art.activity.fragment.PaintingTipDialogFragment
import com.norsalix.art.activity.fragment.RewardBreakDialogFragment
import com.norsalix.art.activity.fragment.OrientationSettingsDialog
import com.norsalix.art.activity.fragment.TaskOptionsDialogFragment
import com.norsalix.art.ad.BannerAdView
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintBuckInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.model.ReportEventItem
import com.norsalix.art.model.TargetPageEnum
import com.norsalix.art.model.TaskFinishRecord
import com.norsalix.art.tasklist.LibraryTaskData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ColorDoneLottieAnimationView
import com.norsalix.art.view.PaintingRevealImageView
import com.norsalix.art.view.PaintingTaskView
import com.norsalix.art.view.PlayMusicButtonView
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.lang.ref.WeakReference
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.reactivex.rxjava3.internal.operators.observable.ObservableSubscribeOn
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable
import io.reactivex.rxjava3.internal.operators.single.SingleObserveOn
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.ixvonix.lib.FeatureFlags

/**
 * Main activity for painting tasks.
 */
class PaintingTaskActivity : BaseActivity() {

    companion object {
        const val TAG: String = "PaintingTaskActivity"

        /** Where the ad shown on a finished picture comes from. */
        @JvmField
        val finishAdLocations: List<com.ixvonix.lib.AdLocation> = com.ixvonix.lib.AdLocationRegistry.forPlacement("ad_location_finish")

        /** Task id for which the enter interstitial is shown. */
        @JvmStatic
        var enterAdTaskId: String = ""

        /**
         * Builds the launch intent for a task and stores the brief in
         * PaintingApplication.preloadItem first, so that setupViews can size the loading image and
         * show the designer name before the full task loads. All theme and module extras default
         * to empty strings; openTaskFinishedPage later reads them back and passes them to the
         * finished page.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            taskBrief: PaintingTaskBrief,
            from: String,
            themeKey: String = "",
            themeName: String = "",
            themeBrief: String = "",
            themePreview: String = "",
            moduleKey: String = "",
            extraSubjectKey: String? = "",
            realFrom: String? = ""
        ): Intent {
            // Throws whenever FlavorConfig.isNewTaskScreen() is true, so callers must check the
            // flavor before they build an intent for this activity.
            if (FlavorConfig.isNewTaskScreen()) {
                throw RuntimeException("Should not be here")
            }
            // This must run before the activity starts, because setupViews reads preloadItem while
            // it shows the loading view.
            PaintingApplication.preloadItem.setTaskBrief(taskBrief)

            val intent = Intent(context, PaintingTaskActivity::class.java)
            intent.putExtra("extra_id", taskBrief.id)
            intent.putExtra("from", from)
            intent.putExtra("extra_theme_key", themeKey)
            intent.putExtra("extra_module_key", moduleKey)
            intent.putExtra("extra_theme_name", themeName)
            intent.putExtra("extra_theme_brief", themeBrief)
            // The key is spelled "extra_theme_preivew", and openTaskFinishedPage reads the same
            // spelling. If either side is changed alone, the preview extra arrives empty.
            intent.putExtra("extra_theme_preivew", themePreview)
            intent.putExtra("extra_subject_key", extraSubjectKey)
            intent.putExtra("real_from", realFrom)
            return intent
        }

        /**
         * Short form that puts only the task id and source into the intent. openTaskFinishedPage
         * then finds no theme or module extras and falls back to empty strings for all of them.
         */
        @JvmStatic
        fun createIntentFrom(
            context: Context,
            taskBrief: PaintingTaskBrief,
            from: String
        ): Intent {
            if (FlavorConfig.isNewTaskScreen()) {
                throw RuntimeException("Should not be here")
            }
            PaintingApplication.preloadItem.setTaskBrief(taskBrief)

            val intent = Intent(context, PaintingTaskActivity::class.java)
            intent.putExtra("extra_id", taskBrief.id)
            intent.putExtra("from", from)
            return intent
        }

        /** Adds a finish record for the task to the record list stored under [key], once per task. */
        @JvmStatic
        fun saveFinishRecord(key: String, taskId: String, fromValue: String) {
            try {
                // Gson yields null when the stored preference is missing or empty, and the elvis
                // below turns that into a fresh list. The stored value is expected to be a JSON
                // array of TaskFinishRecord.
                val stored: MutableList<TaskFinishRecord>? = Gson().fromJson(
                    PreferenceUtils.getString(key),
                    object : TypeToken<List<TaskFinishRecord>>() {}.type
                )
                val records = stored ?: ArrayList()
                // Records are unique per taskId. If the same task finishes a second time, the list
                // is left alone and nothing is written, so the first fromValue is kept.
                val existing = records.firstOrNull { it.taskId == taskId }
                if (existing == null) {
                    records.add(TaskFinishRecord(taskId, fromValue))
                    val jsonResult = Gson().toJson(records)
                    PreferenceUtils.putString(key, jsonResult)
                }
            } catch (throwable: Exception) {
                throwable.printStackTrace(System.err)
            }
        }

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is a silent no-op, so nothing is logged to brand safety and nothing
            // starts.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    lateinit var bucketProgressValueTV: AppCompatTextView
    lateinit var bucketInfo: PaintBuckInfo
    var fillBoosterView: LottieAnimationView? = null
    var tipDialog: PaintingTipDialogFragment? = null
    var bucketView: LottieAnimationView? = null
    var fillTipsView: AppCompatTextView? = null
    var pendingDialog: TaskOptionsDialogFragment? = null
    /**
     * The reward count shown on the card award as "x$count". onCreate sets it to the active
     * event's lotteryPropsNum minus 100 under the old event tab, or to 500 under the new one.
     */
    var cardPropsRewardCount: Int = 0
    var bucketLoadingView: View? = null
    lateinit var iabView: AppCompatImageView
    lateinit var tvHintRewardCount: AppCompatTextView
    /**
     * Chooses the three hints artwork and analytics type over the double hints ones.
     * updateProgress sets it, and doubleHintsTimer.onFinish clears it when an offer expires
     * unused.
     */
    var isThreeHints: Boolean = false
    var isHintGuideShown: Boolean = false
    lateinit var clDoubleHints: ConstraintLayout
    lateinit var cardAwardView: ConstraintLayout
    lateinit var progressDoubleHints: ProgressBar
    lateinit var progressCardAward: ProgressBar
    lateinit var adView: BannerAdView
    lateinit var rewardNotifyView: RewardNotifyView
    var playMusicButton: PlayMusicButtonView? = null
    var pumpkinCountView: AppCompatTextView? = null
    var pumpkinIcon: AppCompatImageView? = null
    lateinit var stubPlayMusic: ViewStub
    /**
     * Set in onCreate when any puzzle event has not yet recorded this task as finished. It is
     * forwarded to the finished page as "extra_is_can_show_unlock_dialog".
     */
    var canShowUnlockDialog: Boolean = false
    /**
     * Ensures that updateProgress adds dailyDate to the stored date list at most once per
     * activity, on the first update after at least one section is painted.
     */
    var dailyDateRecorded: Boolean = false
    var rewardBreakDialog: RewardBreakDialogFragment? = null
    lateinit var ivTouchAnimation: AppCompatImageView
    lateinit var ivSectionReveal: PaintingRevealImageView
    var isColorDone: Boolean = false
    var paintGuideView: View? = null
    lateinit var stubPaintGuide: ViewStub
    var hintGuideView: View? = null
    lateinit var stubHintGuide: ViewStub
    lateinit var clCardEventItemCountContainer: ConstraintLayout
    lateinit var tvCardEventItemCount: AppCompatTextView
    var paintingController: PaintingController? = null
    var giftAnimator: ValueAnimator? = null
    var paintingTask: PaintingTask? = null
    lateinit var paintingViewModel: PaintingViewModel
    var hintRewardCount: Int = 0
    lateinit var ivBack: AppCompatImageView
    lateinit var hintRewardViewModel: HintViewModel
    var hasUnlimitedHints: Boolean = false
    lateinit var tvProgress: AppCompatTextView
    lateinit var from: String
    /**
     * One of two dirty markers that hasUnsavedProgress checks. The other is the controller's own
     * isModified. It is cleared after every exit attempt and in onStop.
     */
    var isModified: Boolean = false
    lateinit var progressBar: ProgressBar
    /**
     * Set by exitAndSave so that onStop does not start a second save while the exit save is still
     * running.
     */
    var isSavingOnExit: Boolean = false
    lateinit var ivGift: AppCompatImageView
    /**
     * Once exitAndSave starts, onBackPressed ignores every further back press.
     */
    var isExiting: Boolean = false
    lateinit var ivCardGift: AppCompatImageView
    var durationTracker: DurationTracker? = null
    lateinit var taskView: PaintingTaskView
    /**
     * Read only in onDestroy, where it is reported as the "oneTimeDone" string in the duration
     * event.
     */
    var oneTimeDone: Boolean = false
    var meteorView: MeteorView? = null
    var isTaskLoaded: Boolean = false
    lateinit var clRoot: ConstraintLayout
    /**
     * The time of the last automatic save. autoSave skips automatic saves that come less than 30
     * seconds after it.
     */
    var lastAutoSaveMillis: Long = 0L
    /**
     * Copied from the task brief when it loads in onCreate.
     */
    var showGray: Int = 0
    lateinit var ivSave: AppCompatImageView
    var autoSaveEnabled: Boolean = false
    var animEffectThumbnail: Boolean = false
    lateinit var ivResetScale: AppCompatImageView
    lateinit var rvGroupIdList: RecyclerView
    /**
     * When true, onStart starts rewardedAdWaitTimer, which shows the double hints offer as soon as
     * a rewarded ad is loaded.
     */
    var pendingDoubleHints: Boolean = false
    lateinit var groupIdAdapter: GroupIdAdapter
    /**
     * True between onStart and onStop. Every timer checks it on each tick and stops itself when it
     * is false, so no offer runs while the screen is hidden.
     */
    var isStarted: Boolean = false
    lateinit var groupIdLayoutManager: LinearLayoutManager
    /**
     * True between onResume and onPause. onTaskLoaded needs it before it shows the paint guide or
     * the iab bounce, and exitAndSave uses it to choose between the super back press and finish().
     */
    var isResumedState: Boolean = false
    var colorDoneAnimationView: ColorDoneLottieAnimationView? = null
    /**
     * Holds the latest save that was requested while another save was running. Only the newest
     * request is kept, because a later autoSave overwrites it.
     */
    var pendingSaveAction: (() -> Unit)? = null
    lateinit var loadingView: ConstraintLayout
    var isAutoPaintShown: Boolean = false
    lateinit var ivSettings: AppCompatImageView
    var isGiftShown: Boolean = false
    /**
     * Remembers that the user turned on bucket auto painting. onPause clears
     * bucketInfo.autoPainting, onResume sets it again from this flag, and paintSectionWithBucket
     * clears it when the bucket runs empty.
     */
    var isBucketAutoPainting: Boolean = false
    lateinit var hintView: AppCompatImageView
    var disposable: Disposable? = null
    var hasPurchaseReward: Boolean = false
    lateinit var waveProgress: WaveProgressView
    var musicPlayer: MusicPlayer? = null
    /**
     * Capped by showLoading, so the loading view can be shown at most once per activity instance.
     */
    var loadingShownCount: Int = 0
    lateinit var bucketProgressView: ProgressBar
    var musicUrl: String? = null
    /**
     * True while a save started here is in progress. autoSave queues new saves behind it, and
     * onDestroy does not release the controller while it is set.
     */
    var isSaving: Boolean = false

    /** Number of hints rewarded when the break reward dialog is used. */
    val breakRewardHints: Int by lazy {
        val enableBreakReward = RemoteFlags.enableBreakReward
        if (enableBreakReward) {
            val manager = FirebaseRemoteConfigManager.getInstance(this)
            try {
                // The remote value must be a JSON object with an integer "reward_doublehint", for
                // example {"reward_doublehint":2}, which gives 2 hints. A failed cast, bad JSON or
                // missing key is recorded to Crashlytics and falls back to 3, the same as when
                // break reward is disabled. Because the property is lazy, the value is read once
                // and kept for the activity's lifetime.
                val defaultValue = manager.defaultValues["doublehints_reward"] as String
                val json = manager.getString("doublehints_reward", defaultValue)
                JSONObject(json).getInt("reward_doublehint")
            } catch (throwable: Exception) {
                FirebaseCrashlytics.getInstance().recordException(throwable)
                3
            }
        } else {
            3
        }
    }

    /**
     * For the listed flavors the default loading time is set to 0, so the loading animation does
     * not hold the screen for any minimum time.
     */
    val loadingAnimation: PaintingLoadingAnimation = PaintingLoadingAnimation().also {
        if (FlavorConfig.hasInstantLoading() || FlavorConfig.hasNoLoadingDelay() || FlavorConfig.isSimpleLoading() ||
            FlavorConfig.isChristmasTheme()
        ) {
            it.defaultLoadingTime = 0L
        }
    }

    /**
     * Under the old event tab the card event runs only when the active event is collecting and
     * remote config enables it. Under the new tab it is off whenever unlimited props are owned,
     * and otherwise remote config decides. onCreate can still turn it off for card tasks.
     */
    var isCardEventEnabled: Boolean = if (!FeatureFlags.enableNewEventTab) {
        val activateEvent = CardEventInfo.activateEvent
        if (activateEvent?.isEnableCollecting != true) {
            false
        } else {
            FirebaseRemoteConfigManager.getInstance().isCardEventEnabled()
        }
    } else if (PreferenceUtils.getBoolean("prefIsUnlimitedPropsCount", false)) {
        false
    } else {
        FirebaseRemoteConfigManager.getInstance().isCardEventEnabled()
    }

    /**
     * A no-argument Handler bound to the looper of the constructing thread, which is the main
     * thread for an activity. Every delayed runnable here is posted on it and removed in onStop or
     * dismissTipDialog.
     */
    val handler: Handler = Handler()
    /**
     * Captured when the instance is created. finish() compares against it for the five second
     * minimum before the exit ad, and onBackPressed for the 30 second early-back event.
     */
    var startTimeMillis: Long = System.currentTimeMillis()
    /**
     * animateIabIcon runs only while this is false and sets it to true, so the bounce plays at
     * most once each time the flag is reset.
     */
    var iabAnimated: Boolean = true
    val giftShakeAnimation: GiftShakeAnimation = GiftShakeAnimation()
    val doubleHintsAnimation: DoubleHintsAnimation = DoubleHintsAnimation()
    val cardAwardAnimation: CardAwardAnimation = CardAwardAnimation()
    val doubleHintsLottie: DoubleHintsLottie = DoubleHintsLottie()

    val pumpkinViewModel: PumpkinViewModel by lazy {
        ViewModelProvider(this).get(PumpkinViewModel::class.java)
    }

    /**
     * Set in setupViews from the active event's top props icon, and only under the old event tab.
     */
    var topPropsIcon: String = ""

    /**
     * Created lazily, so the timer is built only on first use. startDoubleHintsCountDown and
     * cancelDoubleHintsCountDown both go through this property.
     */
    val doubleHintsCountDown: CountDownTimer by lazy {
        DoubleHintsCountDownTimer(this)
    }

    val tipDialogRunnable: TipDialogRunnable = TipDialogRunnable(this, 0)
    val enterAd: AdPlacement = AdPlacements.enterInterstitial()
    val rewardedAd: AdPlacement = AdPlacements.rewardedVideo()
    /**
     * The lazy placement values are cast to AdPlacement when the activity is created, so all seven
     * placements exist before onCreate runs. onPause, onResume and onDestroy cover the same seven
     * placements.
     */
    val unlockColorAd: AdPlacement = AdPlacements.unlockColor.value as AdPlacement
    val exitAd: AdPlacement = AdPlacements.exitInterstitial.value as AdPlacement
    val finishExitAd: AdPlacement = AdPlacements.finishExitInterstitial.value as AdPlacement
    val taskFinishedAd: AdPlacement = AdPlacements.taskFinishedInterstitial.value as AdPlacement
    val propsRewardedAd: AdPlacement = AdPlacements.propsRewardedVideo()
    /**
     * Runs five seconds after onCreate and again from onTaskFinished. onStop removes any pending
     * run.
     */
    val adPreloadRunnable: AdPreloadRunnable = AdPreloadRunnable(this, 7)

    /** Counts down the visible double hints offer. */
    val doubleHintsTimer = object : CountDownTimer(15000L, 16L) {
        // Hides the offer, stops the lottie loop by removing its pending play runnable and marking
        // it stopped, and then cancels the timer.
        fun dismiss() {
            clDoubleHints.visibility = View.GONE
            val lottie = doubleHintsLottie
            lottie.handler.removeCallbacks(lottie.playRunnable)
            lottie.isStopped = true
            lottie.lottieView?.cancelAnimation()
            cancel()
        }

        override fun onFinish() {
            if (!isStarted) {
                dismiss()
                return
            }
            // An offer that expires returns to the double hints variant. A new countdown then
            // starts, so another offer can follow.
            if (isThreeHints) {
                isThreeHints = false
            }
            dismiss()
            startDoubleHintsCountDown()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!isStarted) {
                dismiss()
                return
            }
            // Maps the remaining time onto 0 to 100 for the progress bar. With 7500 ms left, 7500
            // * 100 / 15000 = 50.
            progressDoubleHints.progress = (millisUntilFinished * 100 / 15000L).toInt()
        }
    }

    /** Counts down the visible card award offer. */
    val cardAwardTimer = object : CountDownTimer(15000L, 16L) {
        override fun onFinish() {
            cardAwardView.visibility = View.GONE
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!isStarted) {
                cardAwardView.visibility = View.GONE
                cancel()
                return
            }
            // Uses the same mapping as the double hints bar. Unlike that timer, onFinish here only
            // hides the view and does not restart anything.
            progressCardAward.progress = (millisUntilFinished * 100 / 15000L).toInt()
        }
    }

    /**
     * The group that waits for the unlock ad. -1 means that no group is waiting, and finishUnlock
     * resets it to -1 every time.
     */
    var pendingActivatedGroup: Int = -1

    /** Waits for the unlock color ad before activating the pending group. */
    val unlockColorTimer = object : CountDownTimer(5000L, 100L) {
        // Called with true, it clears the colour lock, refreshes the list and activates the
        // waiting group in both the task and the adapter, then redraws. Called with false, it only
        // drops the waiting group. Either way the timer stops.
        fun finishUnlock(unlocked: Boolean) {
            if (unlocked) {
                paintingTask?.setNeedLockColor(false)
                refreshGroupList()
                paintingTask?.setActivatedGroup(pendingActivatedGroup)
                val adapter = groupIdAdapter
                val group = pendingActivatedGroup
                if (adapter.activatedGroup != group) {
                    adapter.activatedGroup = group
                    adapter.notifyDataSetChanged()
                }
                val lockedAdapter = groupIdAdapter
                lockedAdapter.isLocked = false
                lockedAdapter.notifyDataSetChanged()
                taskView.invalidate()
            }
            cancel()
            pendingActivatedGroup = -1
        }

        // At the end of the five second wait the group is unlocked in any case. Only when no ad
        // ever loaded does auto painting continue at once, because the ad listener path handles it
        // otherwise.
        override fun onFinish() {
            if (!isStarted) {
                finishUnlock(false)
                return
            }
            if (unlockColorAd.isLoaded()) {
                val activity = this@PaintingTaskActivity
                activity.unlockColorAd.show(activity, UnlockColorAdListener(activity))
                Analytics.logAdShow("unlockcolor")
                finishUnlock(true)
            } else {
                // When no ad is available the user is not blocked. The group unlocks without an
                // ad.
                finishUnlock(true)
                paintNextSectionIfAuto()
            }
        }

        // Polls every 100 ms and shows the ad on the first tick where it is loaded. The
        // finishUnlock call cancels the timer, so the ad is shown only once.
        override fun onTick(millisUntilFinished: Long) {
            if (!isStarted) {
                finishUnlock(false)
                return
            }
            if (unlockColorAd.isLoaded()) {
                val activity = this@PaintingTaskActivity
                activity.unlockColorAd.show(activity, UnlockColorAdListener(activity))
                Analytics.logAdShow("unlockcolor")
                finishUnlock(true)
            }
        }
    }

    val delayedAdRunnable: DelayedAdRunnable = DelayedAdRunnable(this, 2)

    val taskViewTouchListener: PaintingTaskView.TouchListener by lazy {
        TaskViewTouchListener(this)
    }

    val taskViewStateListener: PaintingTaskView.StateListener by lazy {
        TaskViewStateListener(this)
    }

    val sectionFillCallback: SectionFillCallback = SectionFillCallback(this)
    val adStateListener: AdStateListener = AdStateListener(this)

    /**
     * Applies the settings dialog result. A changed animation effect rereads the thumbnail
     * preference and notifies "type_settings" listeners, and a new orientation is stored and
     * requested.
     */
    val settingsListener = object : OrientationSettingsDialog.OnSettingsChangedListener {
        override fun onSettingsChanged(orientation: Int, animEffectChanged: Boolean) {
            val activity = this@PaintingTaskActivity
            if (animEffectChanged) {
                val paintAnimEffect = RemoteFlags.paintAnimEffect
                activity.animEffectThumbnail =
                    PreferenceUtils.getBoolean(activity, "prefAnimEffectThumbnail", paintAnimEffect) && !PaintingApplication.isLiteMode
                PreferenceStore.notifyChanged(activity, "type_settings")
            }
            if (orientation != activity.currentOrientation) {
                activity.currentOrientation = orientation
                activity.requestedOrientation = orientation
            }
        }
    }

    val preferenceListener: TaskPreferenceListener = TaskPreferenceListener(this)

    /** Waits for the rewarded ad before offering double hints. */
    val rewardedAdWaitTimer = object : CountDownTimer(7000L, 700L) {
        override fun onFinish() {
            if (!isStarted) {
                cancel()
                return
            }
            // The last chance at seven seconds. If the ad still has not loaded, pendingDoubleHints
            // stays true, so the next onStart tries again.
            if (isRewardedAdLoaded()) {
                doubleHintsTimer.cancel()
                doubleHintsTimer.start()
                doubleHintsLottie.bind(this@PaintingTaskActivity)
                doubleHintsLottie.play()
                pendingDoubleHints = false
            }
            cancel()
        }

        // Polls every 700 ms. On the first tick with a loaded rewarded ad it restarts the 15
        // second offer timer, starts the lottie and clears the pending flag.
        override fun onTick(millisUntilFinished: Long) {
            if (!isStarted) {
                cancel()
                return
            }
            if (isRewardedAdLoaded()) {
                doubleHintsTimer.cancel()
                doubleHintsTimer.start()
                doubleHintsLottie.bind(this@PaintingTaskActivity)
                doubleHintsLottie.play()
                pendingDoubleHints = false
                cancel()
            }
        }
    }

    /**
     * Handles a locked group selection only while ads are enabled. Otherwise nothing happens here.
     * The selection is first cleared so that the group cannot be painted until it is unlocked.
     */
    val activatedGroupChangedListener = object : PaintingTask.OnActivatedGroupChangedListener {
        override fun onActivatedGroupChanged(groupId: Int, locked: Boolean) {
            if (locked && AdConfig.isAdEnabled) {
                val activity = this@PaintingTaskActivity
                paintingTask?.setActivatedGroup(-1)
                val adapter = groupIdAdapter
                if (adapter.activatedGroup != -1) {
                    adapter.activatedGroup = -1
                    adapter.notifyDataSetChanged()
                }
                // When the ad is ready, the group unlocks and activates at the same moment the ad
                // is shown.
                if (unlockColorAd.isLoaded()) {
                    activity.unlockColorAd.show(activity, GroupUnlockAdListener(activity))
                    Analytics.logAdShow("unlockcolor")
                    paintingTask?.setNeedLockColor(false)
                    refreshGroupList()
                    paintingTask?.setActivatedGroup(groupId)
                    val groupAdapter = groupIdAdapter
                    if (groupAdapter.activatedGroup != groupId) {
                        groupAdapter.activatedGroup = groupId
                        groupAdapter.notifyDataSetChanged()
                    }
                    val lockedAdapter = groupIdAdapter
                    lockedAdapter.isLocked = false
                    lockedAdapter.notifyDataSetChanged()
                    taskView.invalidate()
                } else {
                    // When the ad is not ready, the adapter shows the locked state, a load starts,
                    // and unlockColorTimer waits up to five seconds for it.
                    val lockedAdapter = groupIdAdapter
                    lockedAdapter.isLocked = true
                    lockedAdapter.notifyDataSetChanged()
                    activity.unlockColorAd.load(activity, null)
                    activity.pendingActivatedGroup = groupId
                    activity.unlockColorTimer.start()
                }
            }
        }
    }

    /**
     * -1 means that no lookup has been done yet. getTaskType fills it on first use.
     */
    var cachedTaskType: Int = -1
    /**
     * Starts at 1 and is overwritten with requestedOrientation in onCreate. settingsListener
     * compares new choices against it.
     */
    var currentOrientation: Int = 1
    /**
     * Empty unless the launch intent carries a non-empty "daily_date". A non-empty value changes
     * how finishes are attributed and hides the Halloween pumpkin views.
     */
    var dailyDate: String = ""

    /**
     * Posts HintRewardRunnable on the main handler rather than running it in the current call, for
     * example after onActivityResult.
     */
    fun postHintReward(count: Int) {
        handler.post(HintRewardRunnable(count, this, false))
    }

    /**
     * Cancels any pending double hints countdown and then loads the chosen placement.
     * RewardedAdCallback receives the placement, the card flag and the count, so the reward is
     * handled after the load.
     */
    fun showRewardedAd(count: Int, fromCard: Boolean = false, useProps: Boolean = false) {
        cancelDoubleHintsCountDown()
        val placement = if (useProps) propsRewardedAd else rewardedAd
        placement.load(this, RewardedAdCallback(placement, this, fromCard, count))
    }

    /**
     * If the loading animation cannot hide yet, a HideLoadingListener is installed so that hiding
     * happens when the animation allows it. Otherwise the view is hidden at once.
     */
    fun hideLoading() {
        if (loadingAnimation.canHideLoading) {
            loadingView.visibility = View.GONE
            loadingAnimation.hide()
        } else {
            loadingAnimation.hideLoadingListener = HideLoadingListener(this)
        }
    }

    /**
     * Goes straight to the base class, bypassing the checks in this class's onBackPressed.
     * exitAndSave's callback uses it once the save is done.
     */
    fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * Finishes loading: it sets the loading progress to 100, runs TaskLoadedBlock on the main
     * dispatcher, starts the painting duration tracker, and counts one show for this task in
     * Analytics.eventReport.
     */
    fun onTaskLoaded() {
        loadingAnimation.updateProgress(100)
        CoroutineScope(Dispatchers.Main).launch(block = TaskLoadedBlock(this, null))
        if (isResumedState) {
            animateIabIcon()
            // The first-time paint guide appears only in the standard flavor with no seasonal,
            // simple or guide-disabled variant, outside lite mode, and while it has not been shown
            // before. Gestures are paused while it covers the canvas.
            if (FlavorConfig.isStandardFlavor() && !FlavorConfig.isSimpleLoading() && !FlavorConfig.isChristmasTheme() &&
                !FlavorConfig.isGuideDisabled() && !FlavorConfig.isGuideDisabledVariant() &&
                !FlavorConfig.isHalloweenTheme() && !PaintingApplication.isLiteMode &&
                !PreferenceUtils.getBoolean(this, "prefPaintGuideShown", false)
            ) {
                taskView.pauseGestures()
                paintGuideView = stubPaintGuide.inflate()
                Analytics.logEvent("PaintingTaskActivity_ColorGuide_onCreate")
            }
        }
        val tracker = DurationTracker()
        durationTracker = tracker
        tracker.start()
        val extraId = intent.getStringExtra("extra_id") ?: ""
        val report = Analytics.eventReport
        val item = report.events[extraId]
        // An existing report item gets its show count raised by one. A new item starts as
        // ReportEventItem(0, 0, 1).
        if (item != null) {
            item.show = item.show + 1
        } else {
            report.events[extraId] = ReportEventItem(0, 0, 1)
        }
        LegacyAnalytics.trackSession(4)
        // Removes the task observers so that this runs once per activity, even if the task
        // LiveData emits again.
        paintingViewModel.getTaskData().removeObservers(this)
    }

    /** Saves the task now, or after the running save when one is in progress. */
    fun autoSave(isAuto: Boolean) {
        val action = AutoSaveAction(this, isAuto)
        // Automatic saves need the remote "auto_save" flag and a 30 second gap. With saves at 0 s
        // and 20 s, the second one is dropped; a request at 31 s runs. Manual saves (isAuto false)
        // skip both checks.
        if (isAuto) {
            if (!autoSaveEnabled) {
                return
            }
            val now = System.currentTimeMillis()
            if (now - lastAutoSaveMillis < 30000L) {
                return
            }
            lastAutoSaveMillis = now
        }
        // Runs the save now when nothing is saving. Otherwise the action waits in
        // pendingSaveAction and replaces any save that was already waiting.
        if (!isSaving) {
            pendingSaveAction = null
            action.invoke()
        } else {
            pendingSaveAction = action
        }
    }

    /**
     * Saves and leaves. It shows loading, sets both exit flags, and finishes from the save
     * callback. When a task has no unsaved painted sections it finishes at once. Without a task it
     * falls back to the base back press.
     */
    fun exitAndSave() {
        val task = paintingTask
        if (task != null) {
            showLoading()
            isSavingOnExit = true
            isExiting = true
            val callback = object : TaskRepository.SaveCallback {
                override fun onComplete(success: Boolean) {
                    isSaving = false
                    hideLoading()
                    if (isResumedState) {
                        superOnBackPressed()
                    } else {
                        finish()
                    }
                }
            }
            // The exit interstitial needs at least half the sections painted: 120 of 200 gives 120
            // * 100 / 200 = 60, so it shows. Showing it turns off window animations.
            if (AdConfig.isAdEnabled && task.executedSectionCount * 100 / task.sectionCount >= 50) {
                exitAd.show(this, object : AdManager.AdCallback() {
                    override fun onShown() {
                        window.setWindowAnimations(0)
                        Analytics.logAdShow("exit")
                    }
                })
            }
            // Saves only when something changed and at least one section is painted.
            // saveBucketInfo stores the bucket state next to the task.
            if (hasUnsavedProgress() && task.executedSectionCount > 0) {
                isSaving = true
                paintingViewModel.saveTask(task, paintingController, true, callback, true)
                saveBucketInfo()
            } else {
                finish()
            }
            // The dirty flag is cleared right after the save request, so a later onStop does not
            // save again.
            isModified = false
            markEnterAdShown(task.id)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stores bucketInfo in the "prefPaintBucketList" JSON list, replacing the entry with the same
     * id or appending a new one. Without a stored list it writes a list with only this entry. It
     * does nothing while the bucket flag is off, and failures are recorded rather than thrown.
     */
    fun saveBucketInfo() {
        val enableBucket = RemoteFlags.enableBucket
        if (enableBucket) {
            val viewModel = paintingViewModel
            val info = bucketInfo
            try {
                val pref = PreferenceUtils.getString(viewModel.application, "prefPaintBucketList") ?: ""
                if (pref.isNotEmpty()) {
                    val list = LoganSquare.parseList(pref, PaintBuckInfo::class.java)
                    val index = list.indexOfFirst { it.id == info.id }
                    if (index == -1) {
                        list.add(info)
                    } else {
                        list[index] = info
                    }
                    PreferenceUtils.putString(viewModel.application, "prefPaintBucketList", LoganSquare.serialize(list))
                    return
                }
                PreferenceUtils.putString(
                    viewModel.application,
                    "prefPaintBucketList",
                    LoganSquare.serialize(mutableListOf(info))
                )
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun onTaskFinished(task: PaintingTask, taskId: String) {
        val id = task.id
        // The source is "real_from" when that extra is present and not blank, and otherwise the
        // launch source.
        var source = intent.getStringExtra("real_from")
        if (source == null || source.isBlank()) {
            source = from
        }
        // Any daily date attributes the finish to "module_detail", whatever the launch source was.
        if (dailyDate.isNotBlank()) {
            source = "module_detail"
        }

        // Every finish goes into the today list, which onCreate later counts against the daily
        // goal.
        saveFinishRecord("prefTodayDoneTask", id, source)
        // The day a picture is finished counts (once) as a day returned to the app.
        ReturnToAppAchievement.INSTANCE.record(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()))
        if (FlavorConfig.isTaskListEnabled()) {
            if (source == "recommend") {
                saveFinishRecord("prefRecommendTaskFinishRecord", id, "")
            } else if (source == "module_detail") {
                saveFinishRecord("prefDailyTaskFinishRecord", id, "")
            } else if (source.startsWith("gallery")) {
                var subjectKey = intent.getStringExtra("extra_subject_key")
                // When no subject key was passed, it is taken from the second piece of the source.
                // "gallery_animals" gives "animals". A category record is added only when this key
                // equals the first category target key in the remote task list config.
                if ((subjectKey == null || subjectKey.isBlank()) && source.contains("_")) {
                    subjectKey = source.split("_")[1]
                }
                val config = FirebaseRemoteConfigManager.getInstance().getTaskListConfig()
                val targetKey = config?.tasks?.firstOrNull {
                    it.targetPage == TargetPageEnum.TARGET_PAGE_CATEGORY.value
                }?.targetKey

                if (!(targetKey == null || targetKey.isBlank()) && targetKey == subjectKey) {
                    saveFinishRecord("prefCategoryTaskFinishRecord", id, "")
                }
            }
            // The all-tasks list collects every finish, whatever source-specific list was also
            // written.
            saveFinishRecord("prefAllTaskFinishRecord", id, "")
        }

        paintingViewModel.saveTask(task, paintingController, false, object : TaskRepository.SaveCallback {
            override fun onComplete(success: Boolean) {
                val activity = this@PaintingTaskActivity
                activity.isSaving = false
                activity.hideLoading()

                // If the finished ad may show but has not loaded, it is preloaded and the page
                // opens two seconds later through TaskFinishRunnable. Otherwise the finished page
                // opens now, with type 0 or 1 from getTaskType, and this activity finishes.
                if (taskFinishedAd.canShow(false) && !taskFinishedAd.isLoaded()) {
                    adPreloadRunnable.run()
                    handler.postDelayed(TaskFinishRunnable(3, activity, taskId), 2000L)
                } else {
                    if (activity.getTaskType(taskId) == 0) {
                        activity.openTaskFinishedPage(taskId, 0)
                    } else {
                        activity.openTaskFinishedPage(taskId, 1)
                    }
                    activity.finish()
                }

                // Counts one finish for this task. A new report item starts as ReportEventItem(0,
                // 0, 0, 1, 0).
                val report = Analytics.eventReport
                val item = report.events[taskId]
                if (item != null) {
                    item.finish = item.finish + 1
                } else {
                    report.events[taskId] = ReportEventItem(0, 0, 0, 1, 0)
                }
            }
        }, true)

        saveBucketInfo()
    }

    /**
     * Brings the adapter in line with the task's activated group and that group's painted and
     * total counts, then scrolls the strip to the group. Nothing happens while no task is loaded.
     */
    fun scrollToActivatedGroup() {
        val task = paintingTask ?: return
        val activatedGroupId = task.activatedGroup
        val groupSectionCount = task.getGroupSectionCount(activatedGroupId)
        val groupExecutedCount = task.getGroupExecutedCount(activatedGroupId)

        val adapter = groupIdAdapter
        if (adapter.activatedGroup != activatedGroupId) {
            adapter.activatedGroup = activatedGroupId
            adapter.notifyDataSetChanged()
        }
        val countAdapter = groupIdAdapter
        countAdapter.groupSectionCount = groupSectionCount
        countAdapter.groupExecutedCount = groupExecutedCount
        countAdapter.notifyDataSetChanged()

        val groups: List<GroupIdItem> = task.groupList
        if (groups.isNotEmpty()) {
            val group = groups.firstOrNull { it.groupId == activatedGroupId }
            // indexOf(null) returns -1 when the activated group is not in the list, and the scroll
            // is then skipped.
            val index = groups.indexOf(group)
            if (index != -1) {
                rvGroupIdList.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * Submits the task's current group list to the adapter.
     */
    fun refreshGroupList() {
        val task = paintingTask ?: return
        val groups: List<GroupIdItem> = task.groupList
        groupIdAdapter.submitList(groups)

        // Under lazy ad loading, the finished ad is loaded once fewer than three groups are left,
        // so it has time to be ready at the end of the picture.
        if (AdLoadPolicy.lazyLoading && groups.size < 3 && taskFinishedAd.canShow(false) && !taskFinishedAd.isLoaded()) {
            taskFinishedAd.load(this, null)
        }
    }

    /**
     * Updates the progress bar and percentage text from the painted count, then runs the gift and
     * card award checks against the remote thresholds and records the daily date once.
     */
    fun updateProgress() {
        val task = paintingTask ?: return
        progressBar.progress = task.executedSectionCount

        val percent = Ref.IntRef()
        // Integer percent of painted sections. A zero section count throws, which is reported with
        // the task id and gives 0.
        percent.element = try {
            task.executedSectionCount * 100 / task.sectionCount
        } catch (throwable: Exception) {
            CrashReporter.report(RuntimeException("setupProgress id=" + task.id, throwable))
            0
        }
        val doubleHintsProgress = FirebaseRemoteConfigManager.getInstance().getDoubleHintsProgress()
        val cardAwardProgress = FirebaseRemoteConfigManager.getInstance().getCardAwardProgress()
        // A non-zero count that rounds down to 0 is shown as 1%. 3 of 400 gives 300 / 400 = 0,
        // which becomes 1.
        if (percent.element == 0 && task.executedSectionCount != 0) {
            percent.element = 1
        }

        tvProgress.text = getString(R.string.n_percentage, percent.element)
        // The percent is passed by reference to DispatchRunnable, which runs after the progress
        // bar's next layout pass.
        progressBar.post(DispatchRunnable(2, this, percent))

        val doubleHints = RemoteFlags.doubleHints
        if (doubleHints && PreferenceUtils.getBoolean(this, "prefShowDoubleHints", true)) {
            if (ivGift.visibility == View.VISIBLE) {
                val progress = percent.element.toLong()
                // Once the percent reaches the remote double hints threshold while the gift is
                // visible, the gift turns into the reward. That is the break dialog when break
                // reward is on, otherwise the hints animation.
                if (progress >= doubleHintsProgress) {
                    val enableBreakReward = RemoteFlags.enableBreakReward
                    if (enableBreakReward) {
                        // Three hints are used when the break reward count from remote config is
                        // exactly 3.
                        isThreeHints = getBreakRewardCount() == 3
                        cancelDoubleHintsCountDown()
                        clDoubleHints.visibility = View.GONE
                        ivGift.visibility = View.GONE
                        doubleHintsAnimation.isInterrupted = true

                        val rewardCount = getBreakRewardCount()
                        val callback = RewardBreakCallback(this)
                        val dialog = RewardBreakDialogFragment()
                        dialog.isCancelable = false
                        val extras = Bundle()
                        extras.putInt("rewardCount", rewardCount)
                        dialog.arguments = extras
                        dialog.onRewardListener = callback
                        rewardBreakDialog = dialog
                        dialog.show(supportFragmentManager, "RewardBreakDialogFragment")
                    } else {
                        if (FlavorConfig.isHintBoostEnabled()) {
                            isThreeHints = true
                            cancelDoubleHintsCountDown()
                            clDoubleHints.visibility = View.GONE
                            doubleHintsAnimation.isInterrupted = true
                        }
                        showDoubleHintsAnimation(true)
                    }
                } else if (progress >= doubleHintsProgress - 20) {
                    val shake = giftShakeAnimation
                    shake.giftView = findViewById(R.id.iv_gift)
                    val animator = ValueAnimator.ofFloat(0.0f, 10.0f, 0.0f, -10.0f, 0.0f)
                    shake.animator = animator
                    animator.addUpdateListener(GiftShakeUpdateListener(shake, 6))
                    shake.animator.addListener(GiftShakeEndListener(shake))
                    shake.animator.interpolator = LinearInterpolator()
                    shake.animator.repeatCount = 3
                    shake.animator.duration = 300L
                    val runningShake = giftShakeAnimation
                    runningShake.isCancelled = false
                    runningShake.animator.start()
                }
            }

            // The card award runs once the card gift is visible, the percent has reached its own
            // threshold, and the card event is enabled. It does not run when the active event has
            // everything unlocked.
            if (ivCardGift.visibility == View.VISIBLE && percent.element >= cardAwardProgress && isCardEventEnabled) {
                val activateEvent = CardEventInfo.activateEvent
                if (!(activateEvent != null && activateEvent.isAllUnlocked)) {
                    val shake = giftShakeAnimation
                    shake.handler.removeCallbacks(shake.shakeRunnable)
                    shake.isCancelled = true
                    doubleHintsAnimation.isInterrupted = true
                    ivCardGift.visibility = View.GONE

                    val award = cardAwardAnimation
                    val count = cardPropsRewardCount
                    award.giftView = findViewById(R.id.iv_card_gift)
                    award.clContainer = findViewById(R.id.cl_card_award_animation)
                    award.clCardAward = findViewById(R.id.cl_card_award)
                    award.bgLight = findViewById(resources.getIdentifier("bg_light", "id", packageName))
                    award.ivBg = findViewById(R.id.iv_bg)
                    award.cardEventCountTV = findViewById(R.id.tv_card_event_count)
                    award.cardEventCountTipTV = findViewById(R.id.tv_card_count_tip)
                    award.cardEventCountTV.text = "x$count"
                    award.cardEventCountTipTV.text = "x$count"
                    award.activityRef = WeakReference(this)

                    // The award runs in stages: enter for 500 ms, then rotate for 2500 ms after a
                    // 500 ms delay, then exit for 500 ms. Each stage's end listener starts the
                    // next. The scale-in flavor replaces the enter stage with a one second scale
                    // animation that leads to the exit.
                    award.onFinishListener = CardAwardFinishListener(this)
                    award.isInterrupted = false
                    val bgLight = award.bgLight
                    if (bgLight != null) {
                        val rotate = RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f)
                        rotate.duration = 2000L
                        rotate.interpolator = LinearInterpolator()
                        rotate.repeatCount = -1
                        bgLight.startAnimation(rotate)
                    }
                    val enterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    val rotateAnimator = ValueAnimator.ofFloat(0.0f, 360.0f)
                    val exitAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                    rotateAnimator.interpolator = LinearInterpolator()
                    award.clContainer.visibility = View.VISIBLE
                    val enterStartX = Ref.FloatRef()
                    val enterStartY = Ref.FloatRef()
                    val enterEndX = Ref.FloatRef()
                    val enterEndY = Ref.FloatRef()
                    enterAnimator.addUpdateListener(
                        CardAwardEnterUpdateListener(award, enterStartX, enterStartY, enterEndX, enterEndY)
                    )
                    enterAnimator.addListener(CardAwardEnterEndListener(award, rotateAnimator))
                    enterAnimator.duration = 500L
                    rotateAnimator.addUpdateListener(CardAwardRotateUpdateListener(award, 7))
                    rotateAnimator.addListener(CardAwardRotateEndListener(award, exitAnimator))
                    rotateAnimator.startDelay = 500L
                    rotateAnimator.duration = 2500L
                    val exitStartX = Ref.FloatRef()
                    val exitStartY = Ref.FloatRef()
                    val exitEndX = Ref.FloatRef()
                    val exitEndY = Ref.FloatRef()
                    exitAnimator.addUpdateListener(
                        CardAwardExitUpdateListener(award, exitStartX, exitStartY, exitEndX, exitEndY)
                    )
                    exitAnimator.addListener(CardAwardExitEndListener(award))
                    exitAnimator.duration = 500L
                    if (FlavorConfig.isCardAwardScaleIn()) {
                        val activity = award.activityRef?.get()
                        if (activity != null) {
                            val scaleIn = AnimationUtils.loadAnimation(activity, R.anim.hint_reward_scale_in)
                            scaleIn.duration = 1000L
                            scaleIn.setAnimationListener(CardAwardScaleInListener(activity, award, exitAnimator))
                            award.clContainer.startAnimation(scaleIn)
                        }
                    } else {
                        enterAnimator.start()
                    }

                    val eventId = CardEventInfo.activateEvent?.id
                    if (eventId != null) {
                        val bundle = BundleUtils.of("progress", eventId)
                        Analytics.logEvent(bundle, "CardPropsReward_Icon_onCreate")
                    }
                }
            }
            if (hasUnlimitedHints) {
                ivGift.visibility = View.GONE
            }
        }

        // Records the daily date in the date list for the flavor the first time a section is
        // painted. An empty date, or one that is already stored, is not added again.
        if (FlavorConfig.isDailyCalendarEnabled() && !dailyDateRecorded && task.executedSectionCount > 0) {
            val date = dailyDate
            val key = if (FlavorConfig.usesAlternateDateList()) {
                "prefBettyTaskDateList"
            } else {
                "prefTaskDateList"
            }
            val stored = PreferenceUtils.getString(this, key)
            val list = LoganSquare.parseList(stored ?: "[]", String::class.java)
            if (date.isNotEmpty() && !list.contains(date)) {
                list.add(date)
                PreferenceUtils.putString(this, key, LoganSquare.serialize(list))
            }
            dailyDateRecorded = true
        }
    }

    /**
     * Builds and wires every view. The daily extras must be handled before setContentView, and the
     * loading view is shown before the task loads. The card event count view exists only when the
     * card event is enabled.
     */
    fun setupViews() {
        val extraId = intent.getStringExtra("extra_id")
        val dailyDateExtra = intent.getStringExtra("daily_date")
        if (dailyDateExtra != null) {
            if (dailyDateExtra.isNotEmpty()) {
                dailyDate = dailyDateExtra
                val bundle = Bundle()
                bundle.putString("cardName", extraId.toString())
                // For these flavors the daily "from" is attached to the event. It is consumed only
                // when the date is not a module date, because module dates consume it again at the
                // end of this method.
                if (FlavorConfig.isDailyFromTracked() || FlavorConfig.isPlainHintBadge() || FlavorConfig.isHalloweenTheme()) {
                    val dailyFrom = DailyFragment.pendingFrom
                    if (dailyFrom != null) {
                        bundle.putString("from", dailyFrom)
                        if (!DateUtils.isModuleDate(dailyDateExtra)) {
                            DailyFragment.pendingFrom = null
                        }
                    }
                }
                Analytics.logEvent(bundle, "Daily_PaintingTask_onCreate")
            }
        }
        setContentView(R.layout.activity_painting_task)
        clRoot = findViewById(R.id.all)
        ivBack = findViewById(R.id.iv_navigation)
        ivBack.setOnClickListener(TopBarClickListener(this, 0))

        if (FlavorConfig.isHalloweenTheme()) {
            // getIdentifier returns 0 when a flavor's layout lacks the view, so these lookups only
            // bind the pumpkin views that exist.
            val countId = resources.getIdentifier("pumpkin_count_tv", "id", packageName)
            if (countId != 0) {
                pumpkinCountView = findViewById(countId)
                pumpkinViewModel.pumpkinCount.observe(this, Observer { count ->
                    pumpkinCountView?.text = count.toString()
                })
            }
            val iconId = resources.getIdentifier("pumpkin_iv", "id", packageName)
            if (iconId != 0) {
                pumpkinIcon = findViewById(iconId)
            }
            if (dailyDate.isNotEmpty()) {
                pumpkinCountView?.visibility = View.GONE
                pumpkinIcon?.visibility = View.GONE
            }
        }
        if (FlavorConfig.isChristmasTheme()) {
            val christmasStore = findViewById<ImageView>(
                resources.getIdentifier("christmas_store", "id", packageName)
            )
            // The Christmas store is shown only to non-VIP users and only while remote config
            // enables in-app purchases.
            val storeVisibility = if (!PaintingApplication.isVip) {
                if (FirebaseRemoteConfigManager.getInstance().isIabEnabled()) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
            christmasStore.visibility = storeVisibility
            christmasStore.setOnClickListener(StoreClickListener(this, 0))
        }
        ivSave = findViewById(R.id.iv_save)
        tvProgress = findViewById(R.id.tv_progress)
        progressBar = findViewById(R.id.progressbar)
        ivSettings = findViewById(R.id.iv_settings)
        iabView = findViewById(R.id.iab_btn_top)
        // These visibility checks run in order, and later ones win. Under the new event tab the
        // last check decides alone, so the icon can become visible again after an earlier check
        // hid it.
        val disableIab = FeatureFlags.disableIAB
        if (disableIab || PaintingApplication.isVip) {
            iabView.visibility = View.GONE
        }
        if (FlavorConfig.isChristmasTheme()) {
            iabView.visibility = View.GONE
        }
        if (FlavorConfig.hideSettings.value) {
            ivSettings.visibility = View.GONE
        }
        if (!FirebaseRemoteConfigManager.getInstance().isIabEnabled()) {
            iabView.visibility = View.GONE
        }
        val enableNewEventTab = FeatureFlags.enableNewEventTab
        if (enableNewEventTab) {
            val showIab = (PaintingApplication.isVip || FirebaseRemoteConfigManager.getInstance(this).isEventTabIabEnabled()) &&
                FirebaseRemoteConfigManager.getInstance(this).isCardEventEnabled()
            iabView.visibility = if (showIab) View.VISIBLE else View.GONE
        }
        hintView = findViewById(R.id.hint_btn)
        taskView = findViewById(R.id.task_view)
        taskView.setTaskViewTouchListener(taskViewTouchListener)
        taskView.setTaskViewStateChangedListener(taskViewStateListener)
        ivTouchAnimation = findViewById(R.id.iv_touch_animation)
        ivSectionReveal = findViewById(R.id.iv_section_reveal)
        ivResetScale = findViewById(R.id.iv_reset_scale)
        ivResetScale.setOnClickListener(ControlClickListener(this, 1))
        rvGroupIdList = findViewById(R.id.group_id_list)
        if (!PaintingApplication.isLiteMode) {
            colorDoneAnimationView = findViewById(
                resources.getIdentifier("color_done_animation_view", "id", packageName)
            )
        }
        groupIdAdapter = GroupIdAdapter(this)
        rvGroupIdList.adapter = groupIdAdapter
        // A tap is ignored while loading is visible, and tapping the group that is already
        // activated does nothing. The long press guide dialog opens only while the paint guide is
        // not on screen and it has not been shown before.
        groupIdAdapter.onGroupClickListener = object : GroupIdAdapter.OnGroupClickListener {
            override fun onGroupClick(groupId: Int) {
                val activity = this@PaintingTaskActivity
                if (!activity.isLoadingVisible()) {
                    val task = activity.paintingTask
                    if (!(task != null && groupId == task.activatedGroup)) {
                        activity.paintingTask?.setActivatedGroup(groupId)
                        activity.taskView.invalidate()
                        activity.scrollToActivatedGroup()
                        val guide = activity.paintGuideView
                        if (!(guide != null && guide.visibility == View.VISIBLE)) {
                            if (!PreferenceUtils.getBoolean(activity, "prefLongPressGuideShown", false)) {
                                val dialog = LongPressGuideDialogFragment()
                                dialog.isCancelable = false
                                dialog.show(activity.supportFragmentManager, "long_press_guide_dialog")
                            }
                        }
                    }
                }
            }

            // A long press fills the whole group only when the "prefPaintGroup" preference is on.
            // If the controller is not ready, the fill callback is told at once. Otherwise the
            // group's sections are produced on an io thread and delivered to
            // GroupHighlightObserver on the main thread.
            override fun onGroupLongClick(groupId: Int) {
                val activity = this@PaintingTaskActivity
                if (PreferenceUtils.getBoolean(activity, "prefPaintGroup", false)) {
                    val controller = activity.paintingController ?: return
                    val callback = activity.sectionFillCallback
                    if (!controller.isReady()) {
                        callback.onSectionsReady(false, null)
                    } else {
                        val sections = controller.task.getSectionGroupById(groupId)?.sections
                        if (sections != null) {
                            val source = GroupHighlightSource(sections, controller, controller.focusX, controller.focusY)
                            val observable = ObservableCreate(source)
                            val scheduler = Schedulers.io() ?: throw NullPointerException("scheduler is null")
                            ObservableSubscribeOn(observable, scheduler)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(GroupHighlightObserver(callback, controller))
                        }
                    }
                }
            }
        }
        // The group strip cannot scroll in either direction while the colour done animation is on
        // screen.
        groupIdLayoutManager = object : LinearLayoutManager(this@PaintingTaskActivity) {
            override fun canScrollHorizontally(): Boolean {
                val colorDone = colorDoneAnimationView
                return !(colorDone != null && colorDone.visibility == View.VISIBLE)
            }

            override fun canScrollVertically(): Boolean {
                val colorDone = colorDoneAnimationView
                return !(colorDone != null && colorDone.visibility == View.VISIBLE)
            }
        }
        // A configuration orientation of 2 gives the list layout orientation 1, and any other
        // value gives 0, so the strip changes direction with the screen.
        groupIdLayoutManager.orientation = if (resources.configuration.orientation == 2) 1 else 0
        rvGroupIdList.layoutManager = groupIdLayoutManager
        loadingView = findViewById(R.id.loading)
        showLoading()

        val preloadItem = PaintingApplication.preloadItem
        val loading = loadingAnimation
        // Wallpaper tasks resize the loading image to the dp size from getWallpaperImageSize
        // before it loads. When the image has no layout params, nothing is resized.
        if (preloadItem.isWallpaper) {
            val loadingImage = loading.ivLoadingImage
            if (loadingImage != null) {
                var layoutParams = loadingImage.layoutParams
                if (layoutParams != null) {
                    val size = loading.getWallpaperImageSize()
                    loadingImage.layoutParams.width = DensityUtils.dpToPx(size[0]).toInt()
                    loadingImage.layoutParams.height = DensityUtils.dpToPx(size[1]).toInt()
                } else {
                    layoutParams = null
                }
                loadingImage.layoutParams = layoutParams
                loadingImage.invalidate()
            }
        }
        // The preload image loads here. The designer name replaces the loading caption only when
        // the brief has a non-empty name.
        loading.loadUri(preloadItem)
        val designerName = preloadItem.taskBrief?.designerName ?: ""
        if (designerName != "") {
            loadingAnimation.tvLoadingImage?.text = designerName
        }

        hintView.setOnClickListener(ActionClickListener(this, 1))
        hintView.setOnLongClickListener(HintLongClickListener(this))
        stubPaintGuide = findViewById(R.id.stub_paint_guide)
        stubHintGuide = findViewById(R.id.stub_hint_guide)
        val cardEventCountStub = findViewById<ViewStub>(R.id.stub_card_event_count)
        // The stub is inflated only when the card event is enabled. clCardEventItemCountContainer
        // and tvCardEventItemCount are lateinit, so they must not be touched when the event is
        // off, including through createHintPopup(true).
        if (isCardEventEnabled) {
            cardEventCountStub.inflate()
            clCardEventItemCountContainer = findViewById(R.id.cl_card_event_item_count_container)
            tvCardEventItemCount = clCardEventItemCountContainer.findViewById(R.id.tv_item_count)
            if (!enableNewEventTab) {
                val icon = CardEventInfo.activateEvent?.topPropsIcon
                if (icon != null) {
                    val tipsIcon = findViewById<AppCompatImageView>(R.id.iv_card_event_tips)
                    ImageLoader.loadImage(tipsIcon, icon, null)
                    val cardIcon = findViewById<AppCompatImageView>(R.id.iv_card)
                    ImageLoader.loadImage(cardIcon, icon, null)
                    ImageLoader.loadBackground(clCardEventItemCountContainer, icon)
                    topPropsIcon = icon
                }
                val itemCount = CardEventInfo.activateEvent?.cardEventSaveInfo?.itemCount ?: 0
                tvCardEventItemCount.text = getString(
                    R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                    itemCount
                )
            } else {
                clCardEventItemCountContainer.setBackgroundResource(R.drawable.top_props_icon)
                findViewById<AppCompatImageView>(R.id.iv_card).setImageResource(R.drawable.top_props_icon)
                findViewById<AppCompatImageView>(R.id.iv_card_event_tips)
                    .setImageResource(R.drawable.top_gather_props_icon)
                // Under the new event tab a stored count of -1 shows the unlimited title. Any
                // other value is shown as a count.
                val propsCount = PreferenceUtils.getInt(this, 0, "prefEventsPropsCount")
                if (propsCount != -1) {
                    tvCardEventItemCount.text = getString(
                        R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                        propsCount
                    )
                } else {
                    tvCardEventItemCount.text =
                        getString(R.string.christmas_promotion_store_btn_hint_title_unlimited)
                }
            }
        }
        ivGift = findViewById(R.id.iv_gift)
        ivCardGift = findViewById(R.id.iv_card_gift)
        clDoubleHints = findViewById(R.id.cl_double_hints)
        cardAwardView = findViewById(R.id.cl_card_award)
        clDoubleHints.setOnClickListener(TopBarClickListener(this, 1))
        cardAwardView.setOnClickListener(StoreClickListener(this, 1))
        progressDoubleHints = findViewById(R.id.progress_double_hints)
        progressCardAward = findViewById(R.id.progress_card_award)
        ivSettings.setOnClickListener(ControlClickListener(this, 2))
        Analytics.logEvent("PaintingTaskActivity_Settings_onCreate")
        iabView.setOnClickListener(ActionClickListener(this, 2))
        tvHintRewardCount = findViewById(R.id.tv_hint_reward_count)
        adView = findViewById(R.id.ad_view)
        lifecycle.addObserver(adView)
        rewardNotifyView = findViewById(R.id.reward_notify)
        stubPlayMusic = findViewById(R.id.stub_play_music)
        // In debug mode the top bar and hint icons are replaced with fixed drawables.
        // DebugFlags.prepare() runs before each replacement.
        if (DebugFlags.enabled) {
            DebugFlags.prepare()
            ivBack.setImageResource(R.drawable.icon_task_back)
            DebugFlags.prepare()
            iabView.setImageResource(R.drawable.ic_iab_store_top)
            DebugFlags.prepare()
            hintView.setImageResource(R.drawable.hint_button)
            if (!FlavorConfig.isPlainHintBadge()) {
                DebugFlags.prepare()
                tvHintRewardCount.setBackgroundResource(R.drawable.ic_hint_number_background)
            }
            DebugFlags.prepare()
            ivSettings.setImageResource(R.drawable.icon_task_settings)
        }
        // A module date logs its own event and always consumes the pending daily "from".
        if (dailyDate.isNotEmpty() && DateUtils.isModuleDate(dailyDate)) {
            val bundle = BundleUtils.of("cardName", extraId)
            val dailyFrom = DailyFragment.pendingFrom
            if (dailyFrom != null) {
                bundle.putString("from", dailyFrom)
                DailyFragment.pendingFrom = null
            }
            Analytics.logEvent(bundle, "Daily_ModulePic_PaintingTask_onCreate")
        }
    }

    /**
     * Opens the exit confirmation for the given percent, with the task preview when the exit
     * preview flavor is on. Confirming runs exitAndSave.
     */
    fun showExitDetailDialog(task: PaintingTask, progress: Int) {
        val dialog = ExitDetailConfirmDialogFragment.newInstance(progress)
        if (FlavorConfig.isExitPreviewEnabled()) {
            dialog.previewPath = task.getPreviewPath(this)
        }
        dialog.onConfirmListener = object : ExitDetailConfirmDialogFragment.OnConfirmListener {
            override fun onConfirm() {
                exitAndSave()
            }
        }
        dialog.show(supportFragmentManager, "exit_detail_confirm")
    }

    /** Shows the loading view, at most once per activity. */
    fun showLoading() {
        // The second condition also stops a second showing after hideLoading, so later calls such
        // as the one in exitAndSave do nothing after the first load.
        if (!isLoadingVisible() && loadingShownCount <= 0) {
            loadingView.visibility = View.VISIBLE
            loadingAnimation.bind(this)
            loadingAnimation.startAnimation(this)
            loadingShownCount++
        }
    }

    /**
     * Starts bucket auto painting unless the task is already done. It marks both auto flags,
     * speeds the wave animation to 500 ms and sends the bucket at one random unpainted section.
     * The user-level flag is set even when no task is loaded yet.
     */
    fun startAutoPaint() {
        isBucketAutoPainting = true
        val task = paintingTask ?: return
        task.checkExecuteStatus()
        if (task.executeStatus == ExecuteStatus.Done) {
            return
        }
        bucketInfo.autoPainting = true
        waveProgress.setWaveAnimTime(500L)
        val section = paintingTask?.randomlySelectUnexecutedSection()
        if (section != null) {
            paintSectionWithBucket(section)
        }
    }

    /**
     * Starts the countdown towards the next double hints offer. It does nothing outside the hint
     * boost flavor, with unlimited hints, while the animation or an offer is showing, or during
     * bucket auto painting. Restarting it cancels any countdown that was already running.
     */
    fun startDoubleHintsCountDown() {
        if (!FlavorConfig.isHintBoostEnabled()) {
            return
        }
        if (hasUnlimitedHints) {
            return
        }
        if (doubleHintsAnimation.isShowing) {
            return
        }
        if (clDoubleHints.visibility == View.VISIBLE) {
            return
        }
        // The isInitialized check is needed because bucketInfo is set only in onCreate when the
        // bucket flag is on.
        if (this::bucketInfo.isInitialized && bucketInfo.autoPainting) {
            return
        }
        doubleHintsCountDown.cancel()
        doubleHintsCountDown.start()
    }

    /**
     * Adds to the bucket fill and caps it at 100. 95 + 10 gives 100, and 40 + 10 gives 50. It then
     * refreshes the wave, the bar and the percent text.
     */
    fun addBucketProgress(delta: Float) {
        val info = bucketInfo
        info.progress = if (info.progress + delta >= 100.0f) 100.0f else bucketInfo.progress + delta

        waveProgress.setValue(bucketInfo.progress)
        bucketProgressView.progress = bucketInfo.progress.toInt()
        bucketProgressValueTV.text = StringBuilder(bucketInfo.progress.toInt().toString()).append("%")

        // A full bucket plays the max animation. Any other level shows the static bucket image.
        if (bucketInfo.progress == 100.0f) {
            bucketView?.setAnimation("max_bucket_animation.json")
            bucketView?.playAnimation()
        } else {
            bucketView?.cancelAnimation()
            bucketView?.setImageResource(R.drawable.img_bucket)
        }

        val progressInt = bucketInfo.progress.toInt()
        // The fill booster shows and plays only for fills of 1 to 30 percent. A fill of 0 or above
        // 30 hides it.
        if (progressInt in 1..30) {
            fillBoosterView?.playAnimation()
            fillBoosterView?.visibility = View.VISIBLE
        } else {
            fillBoosterView?.cancelAnimation()
            fillBoosterView?.visibility = View.GONE
        }
    }

    /**
     * Shows the number of stored hints, or the ad label when none are left. With no hints left
     * under lazy loading, it also starts loading a rewarded ad. Unlimited hints hide the badge.
     */
    fun updateHintRewardCount() {
        if (hasUnlimitedHints) {
            tvHintRewardCount.visibility = View.GONE
        } else {
            val count = hintRewardCount
            if (count > 0) {
                tvHintRewardCount.text = count.toString()
            } else {
                tvHintRewardCount.text = getString(R.string.ad)
                if (AdLoadPolicy.lazyLoading && !isRewardedAdLoaded()) {
                    loadRewardedAd()
                }
            }
        }
    }

    /**
     * Before the base finish, it shows the finish-exit interstitial when ads are enabled, at least
     * five seconds have passed since creation, the task is not done, and the placement is loaded
     * and allowed to show.
     */
    override fun finish() {
        if (AdConfig.isAdEnabled && System.currentTimeMillis() - startTimeMillis >= 5000L) {
            val task = paintingTask
            if (task != null && task.executeStatus != ExecuteStatus.Done && finishExitAd.isLoaded() &&
                finishExitAd.canShow(true)
            ) {
                finishExitAd.show(this, null)
                Analytics.logAdShow("exit")
            }
        }
        super.finish()
    }

    /** Sends a paint drop from the bucket to the section and drains the bucket by one step. */
    fun paintSectionWithBucket(section: PaintSection) {
        if (!RemoteFlags.enableBucket) {
            return
        }
        val bounds = section.getBounds()
        // The section centre is mapped to screen coordinates. If it cannot be mapped, or the
        // section belongs to no colour group, nothing happens and the bucket does not drain.
        val screenPoint = PaintingTaskView.toScreenPoint(taskView, bounds.centerX(), bounds.centerY()) ?: return
        val target = Point(screenPoint.x.toInt(), screenPoint.y.toInt())
        val groupSet: Iterable<SectionGroup> = paintingTask?.sectionGroupSet ?: return
        val sectionGroup = groupSet.firstOrNull { it.sections?.contains(section) == true } ?: return

        val color = sectionGroup.color
        val startTime = System.currentTimeMillis()
        val progressRect = Rect()
        waveProgress.getGlobalVisibleRect(progressRect)
        // A target below the bucket's centre is lifted by 40 dp before the path is built.
        if (target.y > progressRect.centerY()) {
            target.y -= DensityUtils.dpToPx(40.0f).toInt()
        }
        val centerX = progressRect.centerX()
        val centerY = progressRect.centerY()
        val exponent = 2.0
        val dxSquared = Math.pow((centerX.toFloat() - target.x).toDouble(), exponent)
        // Flight time in milliseconds is the straight-line distance divided by 1.2. From (100,
        // 1000) to (400, 600) the distance is 500, so the flight takes about 416 ms.
        val duration = (Math.sqrt(Math.pow((centerY.toFloat() - target.y).toDouble(), exponent) + dxSquared) / 1.2f).toLong()
        val meteor = meteorView
        if (meteor != null) {
            val start = Point(progressRect.centerX(), progressRect.centerY())
            meteor.launch(
                MeteorPath(start, target, color, startTime, startTime + duration, true),
                BucketMeteorCallback(section, this)
            )
        }

        // A full bucket goes back to the plain image and the normal bar drawable once draining
        // starts, unless the wave is using the 200 maximum.
        if (bucketInfo.progress >= 100.0f) {
            if (waveProgress.maxValue != 200.0f) {
                bucketView?.cancelAnimation()
                bucketView?.setImageResource(R.drawable.img_bucket)
                bucketProgressView.progressDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.progress_horizontal_bucket,
                    theme
                )
            }
        }

        // An empty bucket ends auto painting, restores the 100 maximum and the one second wave
        // speed, and lets the double hints countdown start again.
        if (bucketInfo.progress == 0.0f) {
            bucketInfo.autoPainting = false
            waveProgress.setMaxValue(100.0f)
            bucketProgressView.max = 100
            waveProgress.setWaveAnimTime(1000L)
            bucketProgressView.progressDrawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.progress_horizontal_bucket,
                theme
            )
            isBucketAutoPainting = false
            startDoubleHintsCountDown()
        } else {
            val info = bucketInfo
            info.progress = info.progress - 1.0f
            // Each section drains 1 point, but the views update only when the new integer value is
            // a multiple of 3. 7 to 6 updates the display, and 5 to 4 does not.
            if (bucketInfo.progress.toInt() % 3 == 0) {
                waveProgress.setValue(bucketInfo.progress)
                bucketProgressView.progress = bucketInfo.progress.toInt()
                bucketProgressValueTV.text = StringBuilder(bucketInfo.progress.toInt().toString()).append("%")
            }
        }
    }

    /**
     * Adds the task id to the stored "prefTaskIdSetShownEnterAd" set once and notifies preference
     * listeners. It does nothing while AdConfig.isAdEnabled is true.
     */
    fun markEnterAdShown(taskId: String) {
        if (!AdConfig.isAdEnabled) {
            val shownIds = PreferenceUtils.getStringSet(this, "prefTaskIdSetShownEnterAd")
            if (!shownIds.contains(taskId)) {
                shownIds.add(taskId)
                PreferenceUtils.putStringSet(this, "prefTaskIdSetShownEnterAd", shownIds)
                PreferenceStore.notifyChanged(this, "type_shared_preference")
            }
        }
    }

    /**
     * Bounces the iab icon upward by the dimension resource and back, with three passes of 333 ms
     * after a 100 ms delay.
     */
    fun animateIabIcon() {
        if (iabAnimated) {
            return
        }
        iabAnimated = true
        val distance = resources.getDimension(R.dimen.iab_store_icon_animation_distance)
        val animator = ObjectAnimator.ofFloat(iabView, "translationY", 0.0f, -distance, 0.0f)
        animator.repeatCount = 2
        animator.duration = 333L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.startDelay = 100L
        animator.start()
    }

    fun cancelDoubleHintsCountDown() {
        if (FlavorConfig.isHintBoostEnabled()) {
            doubleHintsCountDown.cancel()
        }
    }

    /**
     * Continues bucket auto painting by filling one random unpainted section through the
     * controller with sectionFillCallback. It does nothing when the bucket is off, auto painting
     * is off, or no section is left.
     */
    fun paintNextSectionIfAuto() {
        val enableBucket = RemoteFlags.enableBucket
        if (enableBucket) {
            if (bucketInfo.autoPainting) {
                val section = paintingTask?.randomlySelectUnexecutedSection()
                if (section != null) {
                    paintingController?.fillSection(section, sectionFillCallback, true)
                }
            }
        }
    }

    /**
     * The popup is anchored to the hint button, or to the card event counter when isCardEvent is
     * true. That counter exists only when the card event is enabled.
     */
    fun createHintPopup(isCardEvent: Boolean): HintPopup {
        val anchor: View = if (!isCardEvent) {
            hintView
        } else {
            clCardEventItemCountContainer
        }
        return HintPopup(anchor, this, isCardEvent)
    }

    fun getBreakRewardCount(): Int {
        return breakRewardHints
    }

    /**
     * Caches the task type from the stored brief. A missing brief leaves the cache at -1, so the
     * lookup runs again on the next call. Any type other than 0 or 1 is returned as 0.
     */
    fun getTaskType(taskId: String): Int {
        if (cachedTaskType == -1) {
            val brief = TaskRepository.findBrief(taskId)
            cachedTaskType = brief?.taskType ?: -1
        }
        val type = cachedTaskType
        return if (type != 0 && type != 1) 0 else type
    }

    /**
     * Handles only request code 101 with result code -1. A "make_reward" result grants the
     * configured reward count, a merchandise result grants that item's hint count, and either one
     * marks a purchase reward.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == -1) {
            val makeReward = data?.getBooleanExtra("make_reward", false) ?: false
            val merchandise = data?.getParcelableExtra<Merchandise>("merchandise_info")
            if (makeReward) {
                hasPurchaseReward = true
                postHintReward(HintRewardConfig.rewardCount)
            } else if (merchandise != null) {
                hasPurchaseReward = true
                postHintReward(merchandise.hintCount)
            }
        }
    }

    /**
     * Back presses are ignored while exiting or while the bucket is auto painting. A loaded task
     * with sections either opens the exit detail dialog or goes straight to exitAndSave. Without
     * such a task the base back press runs.
     */
    override fun onBackPressed() {
        if (isExiting) {
            return
        }
        val enableBucket = RemoteFlags.enableBucket
        if (enableBucket) {
            if (bucketInfo.autoPainting) {
                return
            }
        }
        val task = paintingTask
        if (task != null && task.sectionCount != 0) {
            if (System.currentTimeMillis() - startTimeMillis <= 30000L) {
                val bundle = Bundle()
                bundle.putString("cardName", task.id)
                Analytics.logEvent(bundle, "PaintingTaskActivity_30sBack_onClick")
            }
            val progress = task.executedSectionCount * 100 / task.sectionCount
            // This reads as (exit preview and at least 30%) or at least 50%. With exit preview on,
            // 35% takes the dialog path. With it off, 35% goes straight to exitAndSave.
            if (FlavorConfig.isExitPreviewEnabled() && progress >= 30 || progress >= 50) {
                if (FlavorConfig.isStandardFlavor()) {
                    if (FlavorConfig.isExitPreviewEnabled()) {
                        if (hasUnsavedProgress() && task.executedSectionCount > 0) {
                            paintingViewModel.saveTask(task, paintingController, false, object : TaskRepository.SaveCallback {
                                override fun onComplete(success: Boolean) {
                                    showExitDetailDialog(task, progress)
                                }
                            }, true)
                            saveBucketInfo()
                        } else {
                            showExitDetailDialog(task, progress)
                        }
                    } else {
                        showExitDetailDialog(task, progress)
                    }
                } else {
                    exitAndSave()
                }
            } else {
                exitAndSave()
            }
        } else {
            super.onBackPressed()
        }
        // This runs after every branch, including the exit paths, so the bucket state is stored
        // whenever back is pressed outside an auto paint.
        saveBucketInfo()
    }

    /**
     * Reads the settings, builds the views, creates the view models and observers, loads or
     * preloads the ads, logs the entry events, fetches the brief for music, and sets up the
     * bucket. setupViews must run first, because updateHintRewardCount and the bucket views depend
     * on the views it binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        animEffectThumbnail = if (!PaintingApplication.isLiteMode) {
            val paintAnimEffect = RemoteFlags.paintAnimEffect
            PreferenceUtils.getBoolean(this, "prefAnimEffectThumbnail", paintAnimEffect)
        } else {
            false
        }
        val enableNewEventTab = FeatureFlags.enableNewEventTab
        // Card tasks opened under the new event tab never run the card award, whatever remote
        // config says.
        if (enableNewEventTab && intent.getBooleanExtra("is_card_task", false)) {
            isCardEventEnabled = false
        }
        currentOrientation = requestedOrientation
        val manager = FirebaseRemoteConfigManager.getInstance(applicationContext)
        // The "auto_save" default must be a Boolean in the defaults map, and the remote value
        // overrides it.
        val autoSaveDefault = manager.defaultValues["auto_save"] as Boolean
        autoSaveEnabled = manager.getBoolean("auto_save", autoSaveDefault)
        setupViews()

        val extraId = intent.getStringExtra("extra_id") ?: "Null"
        // A missing id becomes "Null", so only an empty extra_id finishes the activity here.
        if (TextUtils.isEmpty(extraId)) {
            finish()
            return
        } else {
            val factory = PaintingViewModelFactory(application, extraId)
            paintingViewModel = ViewModelProvider(this, factory).get(PaintingViewModel::class.java)
            paintingViewModel.getTaskData().observe(this, PaintingTaskObserver(this, 3))
            val hintFactory = HintViewModelFactory(application)
            hintRewardViewModel = ViewModelProvider(viewModelStore, hintFactory).get(HintViewModel::class.java)
            hintRewardViewModel.hintCount.observe(this, RewardCountObserver(this, 6))
            hintRewardViewModel.rewardState.observe(this, RewardStateObserver(this, 4))
        }
        updateHintRewardCount()

        if (RemoteFlags.enableTaskResource) {
            val resourceTaskId = intent.getStringExtra("extra_id")
            if (resourceTaskId != null) {
                val resourceFactory = TaskResourceViewModelFactory(application)
                val resource = ViewModelProvider(this, resourceFactory).get(TaskResourceViewModel::class.java).getResource()
                val callback = TaskResourceCallback(this, resourceTaskId)
                resource.observe(this, Observer { callback.invoke(it) })
            }
        }
        // Without lazy loading, the rewarded, unlock and props ads load up front. The exit ad
        // always loads, and the preload runnable follows five seconds later.
        if (!AdLoadPolicy.lazyLoading) {
            loadRewardedAd()
            unlockColorAd.load(this, null)
            propsRewardedAd.load(this, null)
        }
        handler.postDelayed(adPreloadRunnable, 5000L)
        exitAd.load(this, null)
        // The ad state listener is added while holding the shared listener list's lock. onDestroy
        // removes it again.
        val adManager = AdManager.instance
        synchronized(adManager.listeners) {
            adManager.listeners.add(adStateListener)
        }

        val taskId = intent.getStringExtra("extra_id") ?: "Null"
        from = intent.getStringExtra("from") ?: "Null"
        // The enter interstitial loads only for the task id stored in enterAdTaskId.
        if (isEnterAdTask()) {
            enterAd.load(this, EnterAdListener(this))
        }

        val categoryData = TaskCategoryRepository.getTaskCategory(taskId)
        categoryData.observe(this, Observer<TaskCategoryInfo?> { info ->
            val category = info?.category
            val bundle = Bundle()
            if (category != null) {
                bundle.putString("category", category)
            }
            bundle.putString("cardName", taskId + "_" + Analytics.abGroup)
            bundle.putString("from", from)
            Analytics.logEvent(bundle, "PaintingTaskActivity_onCreate")
        })

        if (getTaskType(taskId) == 1) {
            val clickBundle = BundleUtils.of("cardName", taskId)
            clickBundle.putString("from", from)
            Analytics.logEvent(clickBundle, "Wallpaper_Image_onClick")
            val createBundle = Bundle()
            createBundle.putString("cardName", taskId)
            Analytics.logEvent(createBundle, "Wallpaper_PaintingTaskActivity_onCreate")
        }

        // Sources that belong to events log an event-specific creation event. For the card, puzzle
        // and badge events, the event is logged once for each event whose resource list contains
        // this task.
        when (from) {
            "voting" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "VoteEvent_PaintingTask_onCreate")
            }
            "easter" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "EasterEvent_PaintingTask_onCreate")
            }
            "constellations" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "GachaEvent_PaintingTask_onCreate")
            }
            "badge_quest" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "CollectionCategory_PaintingTask_onCreate")
            }
            "swim_event" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "BikiniEvent_PaintingTask_onCreate")
            }
            "furious_racing" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "RacingEvent_PaintingTask_onCreate")
            }
            "princess_event" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "PrincessEvent_PaintingTask_onCreate")
            }
            "card_event" -> {
                for (info in CardEventInfo.cardInfoMap.values) {
                    val ids = info.resList.map { it.id }
                    if (ids.contains(taskId)) {
                        val bundle = BundleUtils.of("cardName", taskId)
                        bundle.putString("eventKey", info.id ?: "")
                        Analytics.logEvent(bundle, "CardEvent_PaintingTask_onCreate")
                    }
                }
            }
            "puzzle_event" -> {
                for (info in PuzzleEventInfo.puzzleInfoMap.values) {
                    if (info.isFromServer) {
                        val ids = info.resList.map { it.id }
                        if (ids.contains(taskId)) {
                            val bundle = BundleUtils.of("cardName", taskId)
                            bundle.putString("eventKey", info.id ?: "")
                            Analytics.logEvent(bundle, "PuzzleEvent_PaintingTask_onCreate")
                        }
                    }
                }
            }
            "badge_event" -> {
                for (info in BadgeEventInfo.badgeInfoMap.values) {
                    val ids = info.resList.map { it.id }
                    if (ids.contains(taskId)) {
                        val bundle = BundleUtils.of("cardName", taskId)
                        bundle.putString("eventKey", info.id ?: "")
                        Analytics.logEvent(bundle, "BadgeEvent_PaintingTask_onCreate")
                    }
                }
            }
            "theme_detail" -> {
                val bundle = Bundle()
                val themeKey = intent.getStringExtra("extra_theme_key")
                bundle.putString("themeKey", themeKey ?: "")
                bundle.putString("cardName", taskId)
                Analytics.logEvent(bundle, "Theme_PaintingTask_onCreate")
            }
            "exhibition" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "Exhibition_PaintingTask_onCreate")
            }
            "luckyFlop" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "Flop_PaintingTask_onCreate")
            }
            "news_page" -> {
                Analytics.logEvent(BundleUtils.of("cardName", taskId), "Newspage_PaintingTask_onCreate")
            }
        }

        // The library is refreshed when the number of today's finished tasks is one short of the
        // remote daily goal. With a goal of 5, four finishes today trigger it. A parse failure
        // counts as 0 finishes.
        if (FlavorConfig.isDailyGoalEnabled() || FlavorConfig.isDailyGoalVariant()) {
            val todayDoneCount = try {
                val records: List<TaskFinishRecord>? =
                    Gson().fromJson(PreferenceUtils.getString("prefTodayDoneTask"), object : TypeToken<List<TaskFinishRecord>>() {}.type)
                records?.filter { DateUtils.format(it.finishDate, 2) == DateUtils.currentDate() }?.size ?: 0
            } catch (e: Exception) {
                0
            }
            if (todayDoneCount == FirebaseRemoteConfigManager.getInstance().getDailyTaskGoal() - 1) {
                TaskRepository.refreshLibrary(LibraryTaskData.instance)
            }
        }
        if (PreferenceUtils.getStringSet("prefBonusTaskIdSet").contains(taskId)) {
            Analytics.logEvent("PaintingTask_Bonus_onCreate")
        }

        // The brief loads on an io thread and is delivered on the main thread. The subscription is
        // kept in disposable so that onDestroy can dispose it.
        val callable = TaskBriefCallable(taskId, 0)
        val single: Single<PaintingTaskBrief> = SingleFromCallable(callable).subscribeOn(Schedulers.io())
        val mainScheduler = AndroidSchedulers.mainThread()
        SingleObserveOn(single, mainScheduler).subscribe(object : SingleObserver<PaintingTaskBrief> {
            override fun onError(e: Throwable) {
                CrashReporter.report(RuntimeException("PaintingTaskActivity, task is null: $taskId"))
            }

            override fun onSuccess(brief: PaintingTaskBrief) {
                val activity = this@PaintingTaskActivity
                activity.showGray = brief.showGray
                activity.musicUrl = brief.music
                val url = activity.musicUrl
                // The music button is inflated only for a non-blank music URL on supported
                // devices. Playback then follows the "prefPlayPaintingMusic" preference, and when
                // it is off the button shows the paused icon.
                if (!(url == null || url.isBlank())) {
                    if (MusicPlayer.isSupported()) {
                        val inflated = activity.stubPlayMusic.inflate()
                        val button = inflated as? PlayMusicButtonView
                        activity.playMusicButton = button
                        button?.visibility = View.VISIBLE
                        activity.playMusicButton?.setButtonOnClickListener(ButtonClickListener(activity, 1))
                    }
                }
                val music = brief.music
                if (!(music == null || music.isBlank())) {
                    if (PreferenceUtils.getBoolean(activity, "prefPlayPaintingMusic", true)) {
                        activity.playMusic()
                    } else {
                        val button = activity.playMusicButton
                        if (button != null) {
                            button.iconView.setImageResource(R.drawable.ic_music_suspend)
                            button.loadingView.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }
        })

        // Marks the start guide as shown on the first visit and notifies preference listeners.
        if (!PreferenceUtils.getBoolean(this, "prefStartPaintGuideShown", false)) {
            PreferenceUtils.putBoolean(this, "prefStartPaintGuideShown", true)
            PreferenceStore.notifyChanged(this, "type_shared_preference")
        }
        PreferenceUtils.addListener(this, preferenceListener)
        if (!FeatureFlags.enableNewEventTab) {
            val activateEvent = CardEventInfo.activateEvent
            if (activateEvent != null) {
                cardPropsRewardCount = activateEvent.lotteryPropsNum - 100
            }
        } else {
            cardPropsRewardCount = 500
        }
        // Set when any puzzle event has not yet finished this task. Events that have finished it
        // never clear the flag.
        for (entry in PuzzleEventInfo.puzzleInfoMap.toList()) {
            if (!entry.second.puzzleEventSaveInfo.finishedTaskIdSet.contains(taskId)) {
                canShowUnlockDialog = true
            }
        }

        val enableBucket = RemoteFlags.enableBucket
        if (enableBucket) {
            val viewModel = paintingViewModel
            // Loads this task's bucket entry from the stored list. A missing list, a missing entry
            // or a parse failure gives a new PaintBuckInfo for the task.
            val info: PaintBuckInfo = try {
                val stored = PreferenceUtils.getString(viewModel.application, "prefPaintBucketList") ?: ""
                if (stored.isNotEmpty()) {
                    val list = LoganSquare.parseList(stored, PaintBuckInfo::class.java)
                    val index = list.indexOfFirst { it.id == taskId }
                    if (index == -1) {
                        PaintBuckInfo(taskId)
                    } else {
                        list[index]
                    }
                } else {
                    PaintBuckInfo(taskId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                PaintBuckInfo(taskId)
            }
            bucketInfo = info

            // Each bucket view is bound only when the flavor's layout defines it. The lateinit
            // ones, such as waveProgress, stay unset otherwise, and the bucket methods then cannot
            // use them.
            val waveProgressId = resources.getIdentifier("wave_progress", "id", packageName)
            if (waveProgressId != 0) {
                waveProgress = findViewById(waveProgressId)
                waveProgress.setOnClickListener(ControlClickListener(this, 0))
            }
            val bucketProgressViewId = resources.getIdentifier("bucket_progress", "id", packageName)
            if (bucketProgressViewId != 0) {
                bucketProgressView = findViewById(bucketProgressViewId)
            }
            val bucketProgressTVId = resources.getIdentifier("tv_bucket_progress", "id", packageName)
            if (bucketProgressTVId != 0) {
                bucketProgressValueTV = findViewById(bucketProgressTVId)
            }
            val fillBoosterId = resources.getIdentifier("fill_booster", "id", packageName)
            if (fillBoosterId != 0) {
                val booster = findViewById<LottieAnimationView?>(fillBoosterId)
                fillBoosterView = booster
                booster?.setOnClickListener(ActionClickListener(this, 0))
            }
            val loadingViewId = resources.getIdentifier("view_loading", "id", packageName)
            if (loadingViewId != 0) {
                bucketLoadingView = findViewById(loadingViewId)
            }
            val fillTipsId = resources.getIdentifier("tv_fill_tips", "id", packageName)
            if (fillTipsId != 0) {
                fillTipsView = findViewById(fillTipsId)
            }
            val bucketId = resources.getIdentifier("iv_bucket", "id", packageName)
            if (bucketId != 0) {
                val bucket = findViewById<LottieAnimationView?>(bucketId)
                bucketView = bucket
                bucket?.setOnClickListener(ButtonClickListener(this, 0))
                if (TestHelper.enableAutoFillBucket) {
                    bucketView?.setOnLongClickListener(BucketLongClickListener(this))
                }
            }
            val meteorId = resources.getIdentifier("meteor_view", "id", packageName)
            if (meteorId != 0) {
                meteorView = findViewById(meteorId)
            }
            // The first bucket ever opened starts full and is marked as an upgrade reward. Later
            // ones start from their stored fill through a zero-step update.
            if (!PreferenceUtils.getBoolean(this, "prefPaintBucketReward", false)) {
                fillTipsView?.visibility = View.VISIBLE
                addBucketProgress(100.0f)
                PreferenceUtils.putBoolean(this, "prefPaintBucketReward", true)
                bucketInfo.upgradeReward = true
            } else {
                addBucketProgress(0.0f)
            }
        }
    }

    /**
     * Removes the ad listener, destroys all seven placements, and releases the view and
     * controller. It also stops timers and animations, reports the painting duration, and disposes
     * the brief request and the music player.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdManager.instance.listeners.remove(adStateListener)
        enterAd.destroy()
        rewardedAd.destroy()
        unlockColorAd.destroy()
        exitAd.destroy()
        finishExitAd.destroy()
        taskFinishedAd.destroy()
        propsRewardedAd.destroy()
        // A save that is still running may use the controller, so it is released only when no save
        // is in progress. The reference is dropped either way.
        if (!isSaving) {
            paintingController?.release()
        }
        paintingController = null
        taskView.release()
        doubleHintsTimer.cancel()
        val shake = giftShakeAnimation
        shake.handler.removeCallbacks(shake.shakeRunnable)
        shake.isCancelled = true
        unlockColorTimer.cancel()
        val tracker = durationTracker
        if (tracker != null) {
            val extraId = intent.getStringExtra("extra_id")
            if (extraId != null) {
                tracker.stop()
                // The duration is reported in whole seconds, so 95400 ms gives 95. A legacy copy
                // is sent as strings when legacy reporting is on.
                val seconds = tracker.duration / 1000
                val done = oneTimeDone
                val bundle = Bundle()
                bundle.putString("cardName", extraId)
                bundle.putLong("duration", seconds)
                bundle.putString("oneTimeDone", done.toString())
                Analytics.logEvent(bundle, "PaintingTaskActivity_Duration")
                if (Analytics.isLegacyReportEnabled()) {
                    val legacyBundle = BundleUtils.of("cardName", extraId)
                    legacyBundle.putString("duration", seconds.toString())
                    legacyBundle.putString("oneTimeDone", done.toString())
                    LegacyAnalytics.logEvent(legacyBundle, "PaintingTaskActivity_Duration")
                }
                // A tracker in the "stop" or "start" state is reset to "none" with zero duration
                // and start time after it is reported.
                if (tracker.state == "stop" || tracker.state == "start") {
                    tracker.state = "none"
                    tracker.duration = 0L
                    tracker.startTime = 0L
                }
            }
        }
        PreferenceUtils.removeListener(this, preferenceListener)
        disposable?.dispose()
        musicPlayer?.release()
        cancelDoubleHintsCountDown()
    }

    /**
     * Stops bucket auto painting and the double hints countdown, stops the duration tracker,
     * pauses music, and marks every ad placement as not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        isResumedState = false
        val enableBucket = RemoteFlags.enableBucket
        // Only bucketInfo.autoPainting is cleared. isBucketAutoPainting keeps the user's choice so
        // that onResume can restore it.
        if (enableBucket && isBucketAutoPainting) {
            bucketInfo.autoPainting = false
        }
        durationTracker?.stop()
        musicPlayer?.pause()
        enterAd.isForeground = false
        rewardedAd.isForeground = false
        unlockColorAd.isForeground = false
        exitAd.isForeground = false
        finishExitAd.isForeground = false
        taskFinishedAd.isForeground = false
        propsRewardedAd.isForeground = false
        cancelDoubleHintsCountDown()
    }

    /**
     * Resumes bucket auto painting where the user had started it. It also brings back the system
     * UI flags, the duration tracker, and music when the preference allows.
     */
    override fun onResume() {
        super.onResume()
        val enableBucket = RemoteFlags.enableBucket
        if (enableBucket && isBucketAutoPainting) {
            bucketInfo.autoPainting = true
            paintNextSectionIfAuto()
        }
        isResumedState = true
        // Adds these flags to the current system UI visibility every time the activity resumes.
        val flags = window.decorView.systemUiVisibility or 0x400 or 4 or 0x100 or 0x1000
        window.decorView.systemUiVisibility = flags
        if (paintingTask != null) {
            animateIabIcon()
        }
        durationTracker?.start()
        val player = musicPlayer
        if (player != null && PreferenceUtils.getBoolean(this, "prefPlayPaintingMusic", true)) {
            player.resume()
        }
        enterAd.isForeground = true
        rewardedAd.isForeground = true
        unlockColorAd.isForeground = true
        exitAd.isForeground = true
        finishExitAd.isForeground = true
        taskFinishedAd.isForeground = true
        propsRewardedAd.isForeground = true
        // The double hints countdown does not start while the loading view still covers the
        // screen.
        if (!isLoadingVisible()) {
            startDoubleHintsCountDown()
        }
    }

    /**
     * Shows the tip dialog 15 seconds after each start, replacing any tip dialog or pending post
     * from before.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        dismissTipDialog()
        handler.postDelayed(tipDialogRunnable, 15000L)
        // A double hints offer that was waiting on a rewarded ad starts polling again whenever the
        // screen becomes visible.
        if (pendingDoubleHints) {
            rewardedAdWaitTimer.start()
        }
    }

    /**
     * Saves unsaved progress unless an exit save is already running. It clears the dirty flag,
     * then removes every pending runnable and stops the ad wait timer and music.
     */
    override fun onStop() {
        super.onStop()
        isStarted = false
        // The save here is manual, so it skips the 30 second throttle and the remote "auto_save"
        // flag, and it runs only when a section is painted.
        if (hasUnsavedProgress() && !isSavingOnExit) {
            val task = paintingTask
            if (task != null) {
                if (task.executedSectionCount > 0) {
                    autoSave(false)
                }
                markEnterAdShown(task.id)
            }
        }
        isModified = false
        dismissTipDialog()
        handler.removeCallbacks(tipDialogRunnable)
        handler.removeCallbacks(adPreloadRunnable)
        handler.removeCallbacks(delayedAdRunnable)
        rewardedAdWaitTimer.cancel()
        musicPlayer?.pause()
    }

    /**
     * Dismisses the tip dialog even after state has been saved, then cancels its pending show.
     */
    fun dismissTipDialog() {
        tipDialog?.dismissAllowingStateLoss()
        tipDialog = null
        handler.removeCallbacks(tipDialogRunnable)
    }

    /**
     * Sizes the progress bar to the section count and places the gift and card gift icons at their
     * remote thresholds. It then runs updateProgress, and a text showing 100 finishes the task.
     */
    fun setupProgress() {
        val task = paintingTask
        if (task != null) {
            progressBar.max = task.sectionCount
            progressBar.visibility = View.VISIBLE
            // A zero section count gives 0% here instead of dividing by zero.
            val percent = if (task.sectionCount > 0) task.executedSectionCount * 100 / task.sectionCount else 0
            val doubleHints = RemoteFlags.doubleHints
            if (doubleHints && PreferenceUtils.getBoolean(this, "prefShowDoubleHints", true)) {
                val doubleHintsProgress = FirebaseRemoteConfigManager.getInstance().getDoubleHintsProgress()
                val cardAwardProgress = FirebaseRemoteConfigManager.getInstance().getCardAwardProgress()
                val progress = percent.toLong()
                // Past the threshold the gift is hidden. Below it, a hidden gift is placed after
                // layout, unless hints are unlimited, in which case it stays hidden.
                if (progress >= doubleHintsProgress) {
                    ivGift.visibility = View.GONE
                } else if (!hasUnlimitedHints) {
                    if (ivGift.visibility == View.GONE) {
                        progressBar.post(GiftIconRunnable(this, doubleHintsProgress, 0))
                        Analytics.logEvent("DoubleHints_Gift_onCreate")
                    }
                } else {
                    ivGift.visibility = View.GONE
                }
                // The card gift is placed only while the card event runs and not everything is
                // unlocked. Under the old tab, remote config must also enable the card event.
                if (progress >= cardAwardProgress) {
                    ivCardGift.visibility = View.GONE
                } else if (ivCardGift.visibility == View.GONE && isCardEventEnabled) {
                    val activateEvent = CardEventInfo.activateEvent
                    if (!(activateEvent != null && activateEvent.isAllUnlocked)) {
                        val enableNewEventTab = FeatureFlags.enableNewEventTab
                        if (enableNewEventTab || FirebaseRemoteConfigManager.getInstance(this).isCardEventEnabled()) {
                            progressBar.post(CardGiftRunnable(this, cardAwardProgress, 1))
                        }
                    }
                }
            } else {
                ivGift.visibility = View.GONE
                ivCardGift.visibility = View.GONE
            }
        }
        updateProgress()
        // The percent text contains "100" only when every section is painted. At 400 of 400 it
        // triggers onTaskFinished with the task's own id.
        if (tvProgress.text.contains("100")) {
            val finishedTask = paintingTask
            if (finishedTask != null) {
                onTaskFinished(finishedTask, finishedTask.id)
            }
        }
    }

    /**
     * True when either this activity's dirty flag or the controller's is set. False when no
     * controller exists and the flag is clear.
     */
    fun hasUnsavedProgress(): Boolean {
        if (!isModified) {
            val controller = paintingController
            if (controller == null || !controller.isModified) {
                return false
            }
        }
        return true
    }

    fun isLoadingVisible(): Boolean {
        return loadingView.visibility == View.VISIBLE
    }

    fun isRewardedAdLoaded(): Boolean {
        return rewardedAd.isLoaded()
    }

    /**
     * Opens the finished page with the launch source, task type and theme extras. It adds the
     * unlock dialog flag and, when set, the daily date.
     */
    fun openTaskFinishedPage(taskId: String, taskType: Int) {
        val themeKey = intent.getStringExtra("extra_theme_key") ?: ""
        val themeName = intent.getStringExtra("extra_theme_name") ?: ""
        val themeBrief = intent.getStringExtra("extra_theme_brief") ?: ""
        val themePreview = intent.getStringExtra("extra_theme_preivew") ?: ""
        val moduleKey = intent.getStringExtra("extra_module_key") ?: ""
        val finishIntent = TaskFinishedWithRecommendListActivity.createIntent(
            this, taskId, from, taskType, themeKey, themeName, themeBrief, themePreview, moduleKey
        )
        finishIntent.putExtra("extra_is_can_show_unlock_dialog", canShowUnlockDialog)
        if (dailyDate.isNotEmpty()) {
            finishIntent.putExtra("daily_date", dailyDate)
        }
        startActivitySafely(this, finishIntent)
    }

    fun loadRewardedAd() {
        rewardedAd.load(this, null)
    }

    fun isEnterAdTask(): Boolean {
        return intent.getStringExtra("extra_id") == enterAdTaskId
    }

    /**
     * Plays the gift-to-hints animation unless hints are unlimited. It stops the gift shake and
     * interrupts the card award, then runs enter for 500 ms, scale pulse for 2000 ms after a 500
     * ms delay, and exit for 500 ms, each stage started by the previous stage's end listener. When
     * it finishes, the lottie plays and the 15 second offer timer starts.
     */
    fun showDoubleHintsAnimation(hideGift: Boolean) {
        if (hasUnlimitedHints) {
            return
        }
        val shake = giftShakeAnimation
        shake.handler.removeCallbacks(shake.shakeRunnable)
        shake.isCancelled = true
        cardAwardAnimation.isInterrupted = true
        if (hideGift) {
            ivGift.visibility = View.GONE
        }
        val animation = doubleHintsAnimation
        animation.giftView = findViewById(R.id.iv_gift)
        animation.clContainer = findViewById(R.id.cl_double_hints_animation)
        animation.clDoubleHints = findViewById(R.id.cl_double_hints)
        animation.openGiftView = findViewById(R.id.open_gift_lottie_animation)
        animation.bgLight = findViewById(resources.getIdentifier("bg_light", "id", packageName))
        if (FlavorConfig.isHintBoostEnabled()) {
            animation.hintTipsView = animation.clContainer.findViewById(
                resources.getIdentifier("iv_hint_tips", "id", packageName)
            )
        }
        if (FlavorConfig.isHintBoostEnabled()) {
            // The three hints artwork and tips background are chosen only in the hint boost
            // flavor, which is also the only flavor that binds hintTipsView.
            if (isThreeHints) {
                findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_three_hints)
                doubleHintsAnimation.hintTipsView?.setImageResource(R.drawable.img_three_hints_animation_bg)
            } else {
                findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_double_hints)
                doubleHintsAnimation.hintTipsView?.setImageResource(R.drawable.img_double_hints_animation_fg)
            }
        }
        val running = doubleHintsAnimation
        running.onFinishListener = object : DoubleHintsAnimation.OnFinishListener {
            override fun onFinish() {
                doubleHintsLottie.bind(this@PaintingTaskActivity)
                doubleHintsLottie.play()
                doubleHintsTimer.start()
            }
        }
        running.isInterrupted = false
        running.isShowing = true
        val bgLight = running.bgLight
        if (bgLight != null) {
            val rotate = RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f)
            rotate.duration = 2000L
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = -1
            bgLight.startAnimation(rotate)
        }
        val enterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.84f, 1.0f, 0.84f, 1.0f)
        val exitAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        running.clContainer.visibility = View.VISIBLE
        val enterStartX = Ref.FloatRef()
        val enterStartY = Ref.FloatRef()
        val enterEndX = Ref.FloatRef()
        val enterEndY = Ref.FloatRef()
        enterAnimator.addUpdateListener(
            DoubleHintsEnterUpdateListener(running, enterStartX, enterStartY, enterEndX, enterEndY)
        )
        enterAnimator.addListener(DoubleHintsEnterEndListener(running, scaleAnimator))
        enterAnimator.duration = 500L
        scaleAnimator.addUpdateListener(DoubleHintsScaleUpdateListener(running, 6))
        scaleAnimator.addListener(DoubleHintsScaleEndListener(running, exitAnimator))
        scaleAnimator.startDelay = 500L
        scaleAnimator.duration = 2000L
        val exitStartX = Ref.FloatRef()
        val exitStartY = Ref.FloatRef()
        val exitEndX = Ref.FloatRef()
        val exitEndY = Ref.FloatRef()
        exitAnimator.addUpdateListener(
            DoubleHintsExitUpdateListener(running, exitStartX, exitStartY, exitEndX, exitEndY)
        )
        exitAnimator.addListener(DoubleHintsExitEndListener(running))
        exitAnimator.duration = 500L
        enterAnimator.start()

        // The event reports the remote threshold as a percent string, for example "60%". The hint
        // boost flavor adds the 2hints or 3hints type.
        val progress = FirebaseRemoteConfigManager.getInstance().getDoubleHintsProgress()
        val bundle = Bundle()
        bundle.putString("progress", "$progress%")
        if (FlavorConfig.isHintBoostEnabled()) {
            if (isThreeHints) {
                bundle.putString("type", "3hints")
            } else {
                bundle.putString("type", "2hints")
            }
        }
        Analytics.logEvent(bundle, "DoubleHints_Icon_onCreate")
    }

    /**
     * Creates a player for musicUrl whose listener switches the button between the play and paused
     * icons and shows the loading spinner only while buffering. On unsupported devices the player
     * stays null, but the music event is still logged.
     */
    fun playMusic() {
        val url = musicUrl
        val listener = object : MusicPlayer.PlaybackListener {
            override fun onPlaying() {
                val button = playMusicButton
                if (button != null) {
                    button.iconView.setImageResource(R.drawable.ic_music_play)
                    button.loadingView.visibility = View.GONE
                }
            }

            override fun onBuffering() {
                val button = playMusicButton
                if (button != null) {
                    button.iconView.setImageResource(R.drawable.ic_music_play)
                    button.loadingView.visibility = View.VISIBLE
                }
            }

            override fun onPause() {
                val button = playMusicButton
                if (button != null) {
                    button.iconView.setImageResource(R.drawable.ic_music_suspend)
                    button.loadingView.visibility = View.GONE
                }
            }

            override fun onResume() {
                val button = playMusicButton
                if (button != null) {
                    button.iconView.setImageResource(R.drawable.ic_music_play)
                    button.loadingView.visibility = View.GONE
                }
            }

            override fun onStop() {
                val button = playMusicButton
                if (button != null) {
                    button.iconView.setImageResource(R.drawable.ic_music_suspend)
                    button.loadingView.visibility = View.GONE
                }
            }
        }
        Log.d(MusicPlayer.TAG, "get url=$url")
        val player = if (!MusicPlayer.isSupported()) {
            null
        } else {
            MusicPlayer(this, url, listener)
        }
        musicPlayer = player
        player?.start()
        val extraId = intent.getStringExtra("extra_id")
        val bundle = BundleUtils.of("cardName", extraId)
        Analytics.logEvent(bundle, "PaintingTaskActivity_Music_onCreate")
    }

    /**
     * Passes every touch to DetectTouchUtils before normal dispatch. The return value is the
     * framework's own.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", event)
        return super.dispatchTouchEvent(event)
    }
}
