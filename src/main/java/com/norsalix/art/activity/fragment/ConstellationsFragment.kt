/*
 * Shows a constellation event dialog with twelve constellation views and twelve task cards, both
 * indexed by Constellation ordinal, plus a star control that redeems constellations and share and
 * download actions for the finished result. newInstance puts the event interval and source into
 * the arguments and also sets the interval on the shared ConstellationInfo singleton, which the
 * rest of the fragment reads to decide the hint, gift and redemption state. Views are bound in
 * onViewCreated, so the getters and update methods must not run before it. onResume and onPause
 * flip isResumed and re-run updateMoreStarsHint, so the animated hint only runs while the dialog
 * is in front. Task taps go through onTaskClicked, which either opens the painting task at once or
 * first loads a rewarded ad.
 */
package com.norsalix.art.activity.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixvonix.lib.ActivityClickHandler
import com.ixvonix.lib.ActivityDataHandler
import com.ixvonix.lib.ActivityViewModel
import com.ixvonix.lib.AdPlacements
import com.norsalix.art.model.Constellation
import com.ixvonix.lib.ConstellationPicker
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ProductViewModel
import com.ixvonix.lib.ViewModelFactory2
import com.ixvonix.lib.FragmentActivityClickHandler
import com.ixvonix.lib.FragmentCallback
import com.ixvonix.lib.CloseButtonListener
import com.ixvonix.lib.FragmentObserver
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PreferenceUtils
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.ixvonix.lib.SharedDataHandler
import com.ixvonix.lib.SharedViewModel
import com.ixvonix.lib.TaskAdCallback
import com.ixvonix.lib.ActivityRouter
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ConstellationView
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.ConstellationsStarView
import com.norsalix.art.view.ConstellationsTaskView
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConstellationsFragment : EventDialogFragment() {
    companion object {
        private val TAG = ConstellationsFragment::class.java.simpleName

        /**
         * Setting the interval on ConstellationInfo here changes shared state as soon as the
         * instance is built, before it is shown. With isCancelable false, back and outside taps do
         * not dismiss the dialog, so closeButton is the way out.
         */
        fun newInstance(event: EventItem, from: String): ConstellationsFragment {
            return ConstellationsFragment().apply {
                isCancelable = false

                val bundle = Bundle()
                bundle.putString("extra_start_date", event.startDate)
                bundle.putString("extra_end_date", event.endDate)
                bundle.putString("extra_from", from)
                ConstellationInfo.constellationInfo.setInterval(event.startDate, event.endDate)
                arguments = bundle
            }
        }

        /**
         * Only an AppCompatActivity host can save, and any other host gets the failure toast. The
         * save runs on the IO dispatcher, and the caller suspends until it returns.
         */
        suspend fun downloadImage(activity: FragmentActivity) {
            when {
                activity !is AppCompatActivity -> Toast
                    .makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
                else -> withContext(Dispatchers.IO) {
                    ConstellationsDrawer.saveToGallery(activity)
                }
            }
        }

        /**
         * Same host check as downloadImage, with the share failure toast. Sharing runs on the IO
         * dispatcher.
         */
        suspend fun shareImage(activity: FragmentActivity) {
            when {
                activity !is AppCompatActivity -> Toast
                    .makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                else -> withContext(Dispatchers.IO) {
                    ConstellationsDrawer.share(activity)
                }
            }
        }

        private val specialModeLazy = lazy {
            PlatformFlags.isAlphaVariant() || PlatformFlags.isGammaVariant() || PlatformFlags.isDeltaVariant() || PlatformFlags.isEpsilonVariant() || PlatformFlags.isZetaVariant() || PlatformFlags.isEtaVariant() || PlatformFlags.isThetaVariant() || PlatformFlags.isIotaVariant()
        }
    }

    /**
     * onTaskClicked skips the ad for any task whose id is in this list. It starts empty.
     */
    var unlockedTasks: List<UnlockTaskInfo> = mutableListOf()
    /**
     * Kept locally from onResume and onPause so updateMoreStarsHint can tell whether the hint
     * animation should run.
     */
    private var isResumed = false
    /**
     * Holds the running hint animator so each restart can cancel the previous one; without that,
     * several infinite animators would pile up on the same view.
     */
    private var translationAnimator: ObjectAnimator? = null
    /**
     * Created with the fragment. It is loaded once in onCreate with no callback and again per task
     * in onTaskClicked, destroyed in onDestroyView, and its isForeground follows resume and pause.
     */
    val billingViewModel = AdPlacements.rewardedVideo()
    val delayedAction = FragmentCallback(this, 19)

    private lateinit var constellationView1: ConstellationView
    private lateinit var constellationView2: ConstellationView
    private lateinit var constellationView3: ConstellationView
    private lateinit var constellationView4: ConstellationView
    private lateinit var constellationView5: ConstellationView
    private lateinit var constellationView6: ConstellationView
    private lateinit var constellationView7: ConstellationView
    private lateinit var constellationView8: ConstellationView
    private lateinit var constellationView9: ConstellationView
    private lateinit var constellationView10: ConstellationView
    private lateinit var constellationView11: ConstellationView
    private lateinit var constellationView12: ConstellationView
    /**
     * Maps an ordinal from 0 to 11 to its view, so ordinal 3 gives constellationView4; any other
     * index gives null. Calling this before onViewCreated throws, because the fields are lateinit.
     */
    fun getConstellationView(i: Int): ConstellationView? {
        return when (i) {
            0 -> constellationView1
            1 -> constellationView2
            2 -> constellationView3
            3 -> constellationView4
            4 -> constellationView5
            5 -> constellationView6
            6 -> constellationView7
            7 -> constellationView8
            8 -> constellationView9
            9 -> constellationView10
            10 -> constellationView11
            11 -> constellationView12
            else -> null
        }
    }

    private lateinit var starView: ConstellationsStarView
    /**
     * openTaskActivity and the done-task path ignore taps for any id in this set. LinkedHashSet
     * drops duplicate ids and keeps insertion order.
     */
    val processingTaskIds = LinkedHashSet<String>()
    private lateinit var constellationTaskView1: ConstellationsTaskView
    private lateinit var constellationTaskView2: ConstellationsTaskView
    private lateinit var constellationTaskView3: ConstellationsTaskView
    private lateinit var constellationTaskView4: ConstellationsTaskView
    private lateinit var constellationTaskView5: ConstellationsTaskView
    private lateinit var constellationTaskView6: ConstellationsTaskView
    private lateinit var constellationTaskView7: ConstellationsTaskView
    private lateinit var constellationTaskView8: ConstellationsTaskView
    private lateinit var constellationTaskView9: ConstellationsTaskView
    private lateinit var constellationTaskView10: ConstellationsTaskView
    private lateinit var constellationTaskView11: ConstellationsTaskView
    private lateinit var constellationTaskView12: ConstellationsTaskView
    /**
     * Same ordinal-to-view mapping as getConstellationView, for the task cards, with the same null
     * and lateinit rules.
     */
    fun getConstellationTaskView(i: Int): ConstellationsTaskView? {
        return when (i) {
            0 -> constellationTaskView1
            1 -> constellationTaskView2
            2 -> constellationTaskView3
            3 -> constellationTaskView4
            4 -> constellationTaskView5
            5 -> constellationTaskView6
            6 -> constellationTaskView7
            7 -> constellationTaskView8
            8 -> constellationTaskView9
            9 -> constellationTaskView10
            10 -> constellationTaskView11
            11 -> constellationTaskView12
            else -> null
        }
    }

    private lateinit var giftImage: AppCompatImageView
    private lateinit var shareText: AppCompatTextView
    private lateinit var downloadText: AppCompatTextView
    private lateinit var closeButton: AppCompatImageView
    private lateinit var getMoreStarsText: AppCompatTextView
    private lateinit var rewardAnimationView: ConstellationsRewardTaskAnimationView
    lateinit var loadingView: View
    private lateinit var dateText: AppCompatTextView

    /**
     * Assigned in onViewCreated from the activity-scoped SharedViewModel, so other fragments of
     * the same activity share it. Reading it earlier throws.
     */
    lateinit var adManager: SharedViewModel

    /**
     * Does nothing when there is no host activity or the task id is being processed. PlatformFlags
     * picks external routing or a direct PaintingTaskActivity launch, and the reward overlay is
     * hidden after either launch.
     */
    fun openTaskActivity(brief: PaintingTaskBrief) {
        val context = activity ?: return

        val taskId = brief.id
        if (processingTaskIds.contains(taskId)) {
            Log.d(TAG, "Task $taskId is in processing.")
            return
        }

        if (PlatformFlags.shouldRouteTasksExternally()) {
            ActivityRouter.openTask(context, taskId, "constellations")
        } else {
        context.startActivity(
            PaintingTaskActivity.createIntentFrom(
                context, brief, "constellations"
            )
        )
        }

        rewardAnimationView.visibility = View.GONE
    }

    /**
     * Checks run in this order. A done task only shows the detail dialog, and only while the
     * fragment is attached and the id is not being processed. Otherwise the task opens directly if
     * the remote flag is off, the task is already unlocked, or the preference is false (it
     * defaults to true). Only when all three checks pass is an ad loaded. For example, an undone
     * task with the flag on, no unlock and no stored preference takes the ad path.
     */
    fun onTaskClicked(brief: PaintingTaskBrief) {
        val context = activity ?: return

        if (brief.executeStatus == ExecuteStatus.Done) {
            if (isAdded) {
                val taskId = brief.id
                if (processingTaskIds.contains(taskId)) {
                    Log.d(TAG, "Task $taskId is in processing.")
                    return
                }

                TaskDetailDialogFragment
                    .newInstance(taskId, brief)
                    .apply { isCancelable = false }
                    .show(childFragmentManager, "task_detail_dialog")
            }

            return
        }

        if (!FirebaseRemoteConfigManager.getInstance(context).getBoolean("gacha_select_task_ad_enable")) {
            openTaskActivity(brief)
            return
        }

        if (unlockedTasks.any { it.taskId == brief.id }) {
            openTaskActivity(brief)
            return
        }

        if (!PreferenceUtils.getBoolean(context, "ad_special_card", true)) {
            openTaskActivity(brief)
            return
        }

        val activity = activity
        if (activity == null) {
            return
        }

        // The loading view is shown before the ad load starts. TaskAdCallback receives this
        // fragment, the activity and the brief.
        loadingView.visibility = View.VISIBLE
        billingViewModel.load(activity, TaskAdCallback(this, activity, brief))
    }

    /**
     * Looks up the task card by the constellation's ordinal and returns silently if the card has
     * no brief. It unlocks the card, plays the overlay and logs the card id, or an empty string if
     * there is none. It then re-enables the star view that onStarClick disabled and refreshes the
     * gift, since this redemption may complete the set.
     */
    fun playRewardAnimation(x: Constellation) {
        val taskView = getConstellationTaskView(x.ordinal) ?: return
        val brief = taskView.taskBrief ?: return
        taskView.setLock(false)

        rewardAnimationView.setConstellation(x)
        rewardAnimationView.setTask(brief)
        rewardAnimationView.play()

        Analytics.logEvent(
            Bundle().apply { putString("cardName", rewardAnimationView.taskBrief?.id ?: "") },
            "GachaEvent_GetImageDialog_show"
        )

        starView.isEnabled = true
        updateGiftState()
    }

    /**
     * The hint shows only when all four conditions hold: fewer than 400 stars, resumed, inside the
     * event interval, and not everything redeemed. The text then moves from 0 to 50 px down and
     * back, 600 ms each way, until cancelled. If any condition fails, for example after onPause
     * clears isResumed, the animator is cancelled and the text hidden.
     */
    fun updateMoreStarsHint() {
        if (!ConstellationInfo.constellationInfo.hasEnoughStar(400)
            && isResumed
            && ConstellationInfo.constellationInfo.isInInterval
            && !ConstellationInfo.constellationInfo.isAllRedeemed
        ) {
            // Cancelling before replacing keeps at most one animator running on getMoreStarsText.
            translationAnimator?.cancel()
            translationAnimator = ObjectAnimator
                .ofFloat(getMoreStarsText, "translationY", 0f, 50f)
                .apply {
                    duration = 600
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                }
                .also {
                    it.start()
                }

            getMoreStarsText.visibility = View.VISIBLE
        } else {
            translationAnimator?.cancel()
            getMoreStarsText.visibility = View.GONE
        }
    }

    /**
     * Share, download and the banner image are available only once ConstellationInfo reports every
     * constellation finished; otherwise the gift image shows and both actions are disabled.
     */
    fun updateGiftState() {
        if (ConstellationInfo.constellationInfo.isAllFinished) {
            shareText.isEnabled = true
            downloadText.isEnabled = true
            giftImage.setImageResource(R.drawable.img_constellation_banner)
        } else {
            shareText.isEnabled = false
            downloadText.isEnabled = false
            giftImage.setImageResource(R.drawable.img_constellations_gift)
        }
    }

    /**
     * setStyle must run before the dialog view is created for the transparent theme to apply. The
     * analytics event is logged only when a source was passed in the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)

        initDialog()

        activity?.let { activity -> billingViewModel.load(activity, null) }

        arguments?.getString("extra_from")
            ?.let { from ->
                Analytics.logEvent(
                    Bundle().apply { putString("from", from) },
                    "GachaEvent_show"
                )
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_constellations, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The ad object lives as long as the fragment but is destroyed with the view.
        billingViewModel.destroy()
    }

    override fun onPause() {
        super.onPause()

        isResumed = false
        updateMoreStarsHint()

        billingViewModel.isForeground = false
    }

    override fun onResume() {
        super.onResume()

        isResumed = true
        starView.refresh()
        updateMoreStarsHint()
        updateGiftState()

        billingViewModel.isForeground = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a host activity this returns before any view is bound, leaving every lateinit
        // field unset.
        val context = activity ?: return

        dateText = view.findViewById(R.id.tv_date)
        constellationView1 = view.findViewById(R.id.constellation_view_1)
        constellationView2 = view.findViewById(R.id.constellation_view_2)
        constellationView3 = view.findViewById(R.id.constellation_view_3)
        constellationView4 = view.findViewById(R.id.constellation_view_4)
        constellationView5 = view.findViewById(R.id.constellation_view_5)
        constellationView6 = view.findViewById(R.id.constellation_view_6)
        constellationView7 = view.findViewById(R.id.constellation_view_7)
        constellationView8 = view.findViewById(R.id.constellation_view_8)
        constellationView9 = view.findViewById(R.id.constellation_view_9)
        constellationView10 = view.findViewById(R.id.constellation_view_10)
        constellationView11 = view.findViewById(R.id.constellation_view_11)
        constellationView12 = view.findViewById(R.id.constellation_view_12)
        starView = view.findViewById(R.id.constellation_star)
        constellationTaskView1 = view.findViewById(R.id.constellation_task_1)
        constellationTaskView2 = view.findViewById(R.id.constellation_task_2)
        constellationTaskView3 = view.findViewById(R.id.constellation_task_3)
        constellationTaskView4 = view.findViewById(R.id.constellation_task_4)
        constellationTaskView5 = view.findViewById(R.id.constellation_task_5)
        constellationTaskView6 = view.findViewById(R.id.constellation_task_6)
        constellationTaskView7 = view.findViewById(R.id.constellation_task_7)
        constellationTaskView8 = view.findViewById(R.id.constellation_task_8)
        constellationTaskView9 = view.findViewById(R.id.constellation_task_9)
        constellationTaskView10 = view.findViewById(R.id.constellation_task_10)
        constellationTaskView11 = view.findViewById(R.id.constellation_task_11)
        constellationTaskView12 = view.findViewById(R.id.constellation_task_12)
        giftImage = view.findViewById(R.id.iv_gift)
        shareText = view.findViewById(R.id.tv_share)
        downloadText = view.findViewById(R.id.tv_download)
        closeButton = view.findViewById(R.id.iv_close)
        getMoreStarsText = view.findViewById(R.id.iv_get_more_stars)
        rewardAnimationView = view.findViewById(R.id.reward_animation_view)
        loadingView = view.findViewById(R.id.loading)

        // Dates come as "year/month/day"; only month and day are shown
        val (_, startMonth, startDay) =
            (arguments?.getString("extra_start_date") ?: "2023/4/28")
                .split("/")
                .map { it.toInt() }
        // Each date needs three integer parts separated by slashes, and the first part is dropped.
        // A non-numeric part throws NumberFormatException, and fewer than three parts fail the
        // destructuring.
        val (_, endMonth, endDay) =
            (arguments?.getString("extra_end_date") ?: "2023/5/5")
                .split("/")
                .map { it.toInt() }
        // The format arguments go in the order start month, start day, end month, end day.
        dateText.text = getString(R.string.easter_date, startMonth, startDay, endMonth, endDay)

        starView.setListener(object : ConstellationsStarView.Listener {
            // Ignored once everything is redeemed. The star view is disabled to block repeat taps
            // until playRewardAnimation re-enables it. With more than one unredeemed constellation
            // a picker starts. With exactly one, it is redeemed, animated and its view set to
            // state 2 directly. With none, nothing is redeemed and the star view stays disabled.
            override fun onStarClick() {
                if (ConstellationInfo.constellationInfo.isAllRedeemed) {
                    return
                }
                starView.isEnabled = false

                Analytics.logEvent("GachaEvent_Start")

                val remaining = Constellation.values()
                    .toMutableList()
                    .filterNot { ConstellationInfo.constellationInfo.isRedeemed(it) }
                if (remaining.size > 1) {
                    ConstellationPicker(this@ConstellationsFragment, remaining).start()
                } else {
                    remaining.firstOrNull()?.let { constellation ->
                        ConstellationInfo.constellationInfo.redeem(constellation)
                        playRewardAnimation(constellation)
                        getConstellationView(constellation.ordinal)?.updateState(2)
                    }
                }

                updateMoreStarsHint()
            }

            // After a reward the star count, hint and gift state are all refreshed, since the
            // reward may change any of them.
            override fun onVideoRequired() {
                RewardVideoDialog.newInstance().apply {
                    isCancelable = false
                    callback = object : RewardVideoDialog.RewardCallback {
                        override fun onReward() {
                            starView.refresh()
                            updateMoreStarsHint()
                            updateGiftState()
                        }
                    }
                }.also {
                    it.show(childFragmentManager, "constellations_event_video")
                }
            }
        })

        closeButton.setOnClickListener(CloseButtonListener(this, 24))

        // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed, not when this dialog closes.
        shareText.setOnClickListener {
            context.lifecycleScope.launch(Dispatchers.Main) {
                shareImage(context)
            }
        }

        downloadText.setOnClickListener {
            context.lifecycleScope.launch(Dispatchers.Main) {
                downloadImage(context)
            }
        }
        // Tapping the reward overlay sends its brief through onTaskClicked, so the overlay follows
        // the same done, unlock and ad checks as a card tap.
        rewardAnimationView.setListener {
            val brief = rewardAnimationView.taskBrief
            if (brief != null) {
                onTaskClicked(brief)
            }
        }
        getMoreStarsText.setOnClickListener(FragmentActivityClickHandler(7, this, context))
        giftImage.setOnClickListener(ActivityClickHandler(context, 0))

        // The first ViewModel is scoped to this fragment, while the other two are scoped to the
        // activity and shared with its other fragments. All three are observed with the fragment
        // as lifecycle owner.
        activity?.let { activity ->
            activity.application.let { application ->
                ViewModelProvider(this, ViewModelFactory2(application, "G23Y4ePCef"))
                    .get(ProductViewModel::class.java)
                    .getPagedListData()
                    .observe(this, FragmentObserver(this, 6))

                ViewModelProvider(activity).get(ActivityViewModel::class.java).liveData
                    .observe(this, Observer(ActivityDataHandler(this)))

                adManager = ViewModelProvider(activity).get(SharedViewModel::class.java)
                adManager.getData().observe(this, Observer(SharedDataHandler(this)))
            }
        }
    }
}
