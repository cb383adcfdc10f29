/*
 * Runs the swim event dialog: a grid of nine painting-task cards, shell and reward buttons, and
 * three purchase offers. onViewCreated binds the views, loads a rewarded ad, fills the date label
 * and observes a product list. Each successful emission of that list stores the task ids in
 * preferences and rebuilds the cards from a stored set of unlocked ids. onResume reads a stored
 * set of finished ids and grants the all-tasks reward. Companion helpers check the event window,
 * pick cards by index, and send unlocks either through the rewarded-ad manager or through the
 * general ad manager.
 */
package com.norsalix.art.activity.fragment

import android.util.Log
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.bumptech.glide.Glide
import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.AdEventLogger
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AdPlacements
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.EventRegistry
import com.ixvonix.lib.ExploreIconClick
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.FloatingButtonListener
import com.ixvonix.lib.FragmentClickListener
import com.ixvonix.lib.FragmentHolder
import com.ixvonix.lib.FragmentRunnable
import com.ixvonix.lib.IndexedObserver
import com.ixvonix.lib.IndexedRunnable
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PreferenceStore
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.ProductViewModel
import com.ixvonix.lib.PurchaseButtonListener
import com.ixvonix.lib.PurchaseHelper
import com.ixvonix.lib.ResultWrapper
import com.ixvonix.lib.RewardedAdManager
import com.ixvonix.lib.PurchaseDetails
import com.ixvonix.lib.SwimClickListener
import com.ixvonix.lib.SwimEventItem
import com.ixvonix.lib.SwimStateObserver
import com.ixvonix.lib.SwimViewModel
import com.ixvonix.lib.SwimViewModelFactory
import com.ixvonix.lib.TaskOpenGuard
import com.ixvonix.lib.ResultStatus
import android.widget.Toast
import com.ixvonix.lib.UnlockAdCallback
import com.ixvonix.lib.UnlockRewardListener
import com.ixvonix.lib.UnlockRunnable
import com.ixvonix.lib.UnlockState
import com.ixvonix.lib.ViewModelFactory2
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.ad.AdManager
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

class SwimEventFragment : EventDialogFragment() {

    companion object {

        @JvmField
        val TAG: String = SwimEventFragment::class.java.simpleName

        // Without stored event dates the event falls back to a default June window.
        @JvmStatic
        fun isEventActive(): Boolean {
            val start = PreferenceUtils.getLong("prefSwimEventStartAt") * 1000
            val end = PreferenceUtils.getLong("prefSwimEventEndAt") * 1000

            val startCal = Calendar.getInstance()
            if (start == 0L) {
                startCal[Calendar.MONTH] = Calendar.JUNE
                startCal[Calendar.DAY_OF_MONTH] = 1
                startCal[Calendar.HOUR] = 0
                startCal[Calendar.MINUTE] = 0
                startCal[Calendar.SECOND] = 0
            } else {
                startCal.timeInMillis = start
            }

            val endCal = Calendar.getInstance()
            if (end == 0L) {
                endCal[Calendar.MONTH] = Calendar.JUNE
                endCal[Calendar.DAY_OF_MONTH] = 13
                endCal[Calendar.HOUR] = 0
                endCal[Calendar.MINUTE] = 0
                endCal[Calendar.SECOND] = 0
            } else {
                endCal.timeInMillis = end
            }

            val now = Date()
            val endTime = endCal.time
            val startTime = startCal.time
            // The negated OR is a window test: now at or past the end, or start at or after now,
            // makes the whole expression false.
            return !(endTime != null && !now.before(endTime) || startTime != null && !startTime.before(now))
        }

        /**
         * Picks the big or small drawable and the enabled or disabled drawable from the two flags.
         */
        @JvmStatic
        fun setButtonBackground(enable: Boolean, isBigBtn: Boolean, view: TextView) {
            view.setBackgroundResource(
                if (enable) {
                    if (isBigBtn) R.drawable.btn_enable_big else R.drawable.btn_enable_small
                } else {
                    if (isBigBtn) R.drawable.btn_not_enable_big else R.drawable.btn_not_enable_small
                }
            )
        }

        @JvmStatic
        fun getCardView(fragment: SwimEventFragment, pos: Int): View {
            val cardList = listOf(
                fragment.card1,
                fragment.card2,
                fragment.card3,
                fragment.card4,
                fragment.card5,
                fragment.card6,
                fragment.card7,
                fragment.card8,
                fragment.card9
            )
            return if (pos in (0..cardList.lastIndex)) cardList[pos] else fragment.card1
        }

        @JvmStatic
        fun isUnlockAvailable(fragment: SwimEventFragment): Boolean {
            val activity = fragment.activity
            return if (activity == null) false else if (AdManager.isRewardedEnabled("unlock")) {
                RewardedAdManager.isReady("unlock")
            } else {
                AdManager.isAvailable(
                    activity,
                    PaintingTaskListFragment.unlockAdLocations
                )
            }
        }

        @JvmStatic
        fun unlockTask(
            fragment: SwimEventFragment, brief: PaintingTaskBrief
        ) {
            val activity = fragment.activity ?: return

            if (AdManager.isRewardedEnabled("unlock")) {
                when (FirebaseRemoteConfigManager.getInstance(activity).useDirectUnlock()) {
                    true -> {
                        val runnable = UnlockRunnable(fragment, brief, activity)
                        RewardedAdManager.show(runnable, "unlock", false)
                    }
                    else -> {
                        val triggered = UnlockState()
                        RewardedAdManager.show(
                            UnlockRewardListener(activity, triggered, fragment, brief), "unlock", false
                        )
                        AdEventLogger.logAdShow("unlock", false, 6)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    }
                }
            } else {
                AdManager.showAd(
                    activity, "unlock", PaintingTaskListFragment.unlockAdLocations,
                    UnlockAdCallback(fragment, brief)
                )
            }
        }

        @JvmStatic
        fun markAdShown(fragment: SwimEventFragment, taskId: String) {
            val activity = fragment.activity ?: return

            if (!FeatureFlags.enterAdEnabled) {
                return
            }
            val shownSet = PreferenceUtils.getStringSet(
                activity, "prefTaskIdSetShownEnterAd"
            )
            shownSet.add(taskId)
            PreferenceUtils.putStringSet(
                activity, "prefTaskIdSetShownEnterAd", shownSet
            )
            PreferenceStore.notifyChanged(activity, "type_shared_preference")
        }

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    lateinit var swimViewModel: SwimViewModel
    lateinit var mBillingViewModel: BillingViewModel

    /**
     * allTasksUnlocked becomes true in onResume once nine tasks are finished, and it stops later
     * resumes from redoing that check.
     */
    var isRefreshPending: Boolean = false
    var allTasksUnlocked: Boolean = false
    /**
     * Read by buttonAnimation: below 300 the get-more button shakes, otherwise the start button
     * does.
     */
    var scrollY: Int = 0
    var isCardsShown: Boolean = false
    /**
     * Holds the tasks whose cards are still locked, paired with their card views. It is rebuilt
     * under a lock on itself at each product-list update.
     */
    var pendingCards: ArrayList<Pair<PaintingTaskBrief, View>> = ArrayList()
    /**
     * Set to true while the cards are being rebuilt and to false once the rebuild ends.
     */
    var isLoading: Boolean = true

    lateinit var btnClose: ImageView
    lateinit var loadingView: View
    lateinit var card1: View
    lateinit var card2: View
    lateinit var card3: View
    lateinit var card4: View
    lateinit var card5: View
    lateinit var card6: View
    lateinit var card7: View
    lateinit var card8: View
    lateinit var card9: View
    lateinit var eventTime: TextView
    lateinit var shellCountText: TextView
    lateinit var tvGetMore: TextView
    lateinit var tvStart: TextView
    lateinit var tvCongrats: TextView
    lateinit var clStart: View
    lateinit var clGetMore: View

    lateinit var scrollView: ScrollView
    lateinit var buyUnlimited: TextView
    lateinit var buyYear: TextView
    lateinit var buyMonth: TextView
    lateinit var yearPriceText: TextView
    lateinit var tvYearPriceOrigin: TextView
    lateinit var monthPriceText: TextView
    lateinit var tvMonthPriceOrigin: TextView
    lateinit var unlimitedPriceText: TextView
    lateinit var tvUnlimitedPriceOrigin: TextView

    /**
     * Loaded in onViewCreated and marked foreground or background in onResume and onPause. It is
     * destroyed with the view and shown by UnlockRewardAction.
     */
    val rewardedAd = AdPlacements.rewardedVideo()
    /**
     * Observes the billing view model's purchaseState, while purchaseObserver observes
     * purchaseResult. Both are registered in onViewCreated.
     */
    val billingObserver = IndexedObserver(this, 10)

    val purchaseObserver = SwimStateObserver(this, 1)

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Set before the dialog is built so that the style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()
        if (activity != null) {
            val list = mutableListOf<Any>(SwimEventItem())
            // The registry gets a WeakReference to this fragment, so registration alone does not
            // keep the fragment alive.
            EventRegistry.register(FragmentHolder(WeakReference(this)), list)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_swim, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rewardedAd.destroy()
    }

    override fun onPause() {
        super.onPause()
        rewardedAd.isForeground = false
    }

    override fun onResume() {
        super.onResume()
        val activity = activity ?: return
        rewardedAd.isForeground = true
        // Once all tasks are unlocked, later resumes skip the preference reads.
        if (!allTasksUnlocked) {
            val pref = PreferenceUtils.getStringSet(
                activity, "prefSwimTaskFinishedIdSet"
            )
            val isReward = PreferenceUtils.getBoolean(
                activity, "prefKeySwimGetReward", false
            )

            // The reward applies only when exactly nine finished task ids are stored.
            if (pref.size == 9) {
                allTasksUnlocked = true
                // buyUnlimited is passed true directly. The year and month buttons are passed
                // allTasksUnlocked, which is already true at this point.
                setButtonBackground(true, false, buyUnlimited)
                setButtonBackground(allTasksUnlocked, false, buyYear)
                setButtonBackground(allTasksUnlocked, false, buyMonth)

                // prefKeySwimGetReward makes sure the reward runnable is posted only once across
                // sessions, while the unlock analytics event is logged on every fragment instance
                // that reaches this branch.
                if (!isReward) {
                    scrollView.post(IndexedRunnable(this, 9))
                    PreferenceUtils.putBoolean(
                        activity, "prefKeySwimGetReward", true
                    )
                }
                Analytics.logEvent(
                    Bundle(), "BikiniEvent_RewardsPart_Unlock"
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        btnClose = view.findViewById(R.id.btn_back)
        loadingView = view.findViewById(R.id.loading)
        shellCountText = view.findViewById(R.id.tv_shell_count)
        tvGetMore = view.findViewById(R.id.tv_get_more)
        tvStart = view.findViewById(R.id.tv_start)
        tvCongrats = view.findViewById(R.id.tv_congrats)
        clStart = view.findViewById(R.id.cl_start)
        clGetMore = view.findViewById(R.id.cl_get_more)
        scrollView = view.findViewById(R.id.scroll_view)

        buyUnlimited = view.findViewById(R.id.buy_unlimited)
        buyYear = view.findViewById(R.id.buy_year)
        buyMonth = view.findViewById(R.id.buy_month)
        eventTime = view.findViewById(R.id.event_time)

        yearPriceText = view.findViewById(R.id.year_price)
        tvYearPriceOrigin = view.findViewById(R.id.year_price_origin)
        monthPriceText = view.findViewById(R.id.month_price)
        tvMonthPriceOrigin = view.findViewById(R.id.month_price_origin)
        unlimitedPriceText = view.findViewById(R.id.unlimited_price)
        tvUnlimitedPriceOrigin = view.findViewById(R.id.unlimited_price_origin)

        // OR-ing in the strike-through flag keeps the existing paint flags and crosses out the
        // original prices.
        tvYearPriceOrigin.paintFlags =
            tvYearPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvMonthPriceOrigin.paintFlags =
            tvMonthPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvUnlimitedPriceOrigin.paintFlags =
            tvUnlimitedPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        this.activity?.let {
            rewardedAd.load(it, null)
        }

        // Repeats the window lookup from isEventActive, but the label's fallback end day is 7
        // rather than 13.
        val startTime = PreferenceUtils.getLong("prefSwimEventStartAt") * 1000
        val endTime = PreferenceUtils.getLong("prefSwimEventEndAt") * 1000

        val startCal = Calendar.getInstance()
        if (startTime == 0L) {
            startCal[Calendar.MONTH] = Calendar.JUNE
            startCal[Calendar.DAY_OF_MONTH] = 1
            startCal[Calendar.HOUR] = 0
            startCal[Calendar.MINUTE] = 0
            startCal[Calendar.SECOND] = 0
        } else {
            startCal.timeInMillis = startTime
        }

        val endCal = Calendar.getInstance()

        if (endTime == 0L) {
            endCal[Calendar.MONTH] = Calendar.JUNE
            endCal[Calendar.DAY_OF_MONTH] = 7
            endCal[Calendar.HOUR] = 0
            endCal[Calendar.MINUTE] = 0
            endCal[Calendar.SECOND] = 0
        } else {
            endCal.timeInMillis = endTime
        }

        // Calendar.MONTH counts from zero, hence the +1. A fallback start of June 1 prints as "6 /
        // 1".
        eventTime.text =
            "${startCal[Calendar.MONTH] + 1} / ${startCal[Calendar.DAY_OF_MONTH]} - ${endCal[Calendar.MONTH] + 1} / ${endCal[Calendar.DAY_OF_MONTH]}"

        card1 = view.findViewById(R.id.swim_card_item_1)
        card2 = view.findViewById(R.id.swim_card_item_2)
        card3 = view.findViewById(R.id.swim_card_item_3)
        card4 = view.findViewById(R.id.swim_card_item_4)
        card5 = view.findViewById(R.id.swim_card_item_5)
        card6 = view.findViewById(R.id.swim_card_item_6)
        card7 = view.findViewById(R.id.swim_card_item_7)
        card8 = view.findViewById(R.id.swim_card_item_8)
        card9 = view.findViewById(R.id.swim_card_item_9)

        val taskUnlockIdSet = PreferenceUtils.getStringSet(
            activity, "prefSwimTaskUnlockIdSet"
        )

        // Posting to clGetMore runs the runnable after the view has been laid out. Outside the
        // event window, nine or more unlocked tasks give get-more the disabled big background.
        if (isEventActive()) {
            clGetMore.post(FragmentRunnable(this, 17))
        } else if (taskUnlockIdSet.size >= 9) {
            setButtonBackground(false, true, tvGetMore)
        }

        buyUnlimited.setOnClickListener(SwimClickListener(this, activity, 0))
        buyYear.setOnClickListener(PurchaseButtonListener(15, this, activity))
        buyMonth.setOnClickListener(ExploreIconClick(17, this, activity))

        // The products are observed with viewLifecycleOwner, so this observer stops when the view
        // is destroyed.
        val factory = ViewModelFactory2(activity.application, "ovHt2bYTjV", "")
        ViewModelProvider(this, factory).get(ProductViewModel::class.java).getPagedListData().observe(
            viewLifecycleOwner
        ) { result ->
            val wrapper = result as ResultWrapper
            // Only SUCCESS emissions are handled. Any other status leaves the cards as they are.
            when (wrapper.status) {
                ResultStatus.SUCCESS -> {
                    val brief = wrapper.data as PagedList<PaintingTaskBrief>?

                    if (brief != null) {
                        // The stored id set follows the list order, with duplicate ids collapsed
                        // into one.
                        val briefIdList = brief.snapshot().map { it.id }
                        val briefIdSet = briefIdList.toSet()
                        PreferenceUtils.putStringSet(
                            activity,
                            "prefSwimTaskIdSet",
                            briefIdSet
                        )
                    }
                    isLoading = true
                    // pendingCards is cleared and refilled while its lock is held, so it is never
                    // read half-built through the same lock.
                    synchronized(pendingCards) {
                        pendingCards.clear()
                        val cloneSetTaskUnlockId = PreferenceUtils.getStringSet(
                            activity, "prefSwimTaskUnlockIdSet"
                        )
                        // Shows the congratulations text when the unlocked count equals the list
                        // size, for example 9 of 9. An empty list with an empty unlock set also
                        // matches (0 == 0), while null data never matches.
                        if (cloneSetTaskUnlockId.size == (wrapper.data as PagedList<PaintingTaskBrief>?)?.size) {
                            clStart.visibility = View.GONE
                            clGetMore.visibility = View.GONE
                            tvCongrats.visibility = View.VISIBLE
                        }
                        var pos = 0
                        (wrapper.data as PagedList<PaintingTaskBrief>?)?.forEach { task ->
                            val cardView = getCardView(this, pos)
                            val imageView = cardView.findViewById<ImageView>(R.id.iv_preview)
                            val borderView = cardView.findViewById<View>(R.id.iv_border)
                            val lockView = cardView.findViewById<View>(R.id.iv_lock)
                            // Unlocked cards hide the lock and show the border. Locked cards do
                            // the reverse and are queued in pendingCards.
                            lockView.visibility =
                                if (cloneSetTaskUnlockId.contains(task.id)) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }

                            borderView.visibility =
                                if (cloneSetTaskUnlockId.contains(task.id)) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                            if (!cloneSetTaskUnlockId.contains(task.id)) {
                                pendingCards.add(Pair(task, cardView))
                            }

                            var previewPath: String? = null

                            // Prefers the saved preview file, then the contour image file. If
                            // neither exists, previewPath stays null.
                            this.activity?.let {
                                previewPath = PaintingTask.getPreviewPath(it, task.id)
                                val cachePreviewPath =
                                    PaintingTask.getContourImagePath(it, task.id)
                                previewPath = if (TextUtils.isEmpty(previewPath) || !File(
                                        previewPath!!
                                    ).exists()
                                ) {
                                    if (TextUtils.isEmpty(cachePreviewPath) || !File(
                                            cachePreviewPath
                                        ).exists()
                                    ) null else cachePreviewPath
                                } else previewPath
                            }

                            // All image loads are skipped when ActivityRouter reports the fragment
                            // as inactive, because Glide.with(this) is bound to the fragment.
                            if (ActivityRouter.isFragmentActive(this)) {
                                // Finished tasks show previewFinish. Tasks in progress show the
                                // local file if it still exists, otherwise previewClean. Untouched
                                // tasks show previewClean, and any other status leaves the image
                                // unchanged.
                                when (task.executeStatus) {
                                    ExecuteStatus.Done -> {
                                        Glide.with(this).load(task.previewFinish).into(imageView)
                                    }
                                    ExecuteStatus.Processing -> {
                                        if (previewPath != null && File(
                                                previewPath!!
                                            ).exists()
                                        ) {
                                            Glide.with(this).load(previewPath).into(imageView)
                                        } else {
                                            Glide.with(this).load(task.previewClean)
                                                .into(imageView)
                                        }
                                    }
                                    ExecuteStatus.None -> {
                                        Glide.with(this).load(task.previewClean).into(imageView)
                                    }
                                    else -> {
                                    }
                                }
                            }

                            val isUnlock = cloneSetTaskUnlockId.contains(task.id)
                            // Only unlocked cards are enabled, but every card gets a click
                            // listener.
                            cardView.isEnabled = isUnlock
                            cardView.setOnClickListener(
                                FloatingButtonListener(
                                    10,
                                    this,
                                    task
                                )
                            )
                            // pos moves forward once per task, so task order decides which card
                            // each task fills.
                            pos += 1
                        }
                    }

                    isLoading = false
                }
                else -> {
                }
            }
        }

        swimViewModel = ViewModelProvider(
            viewModelStore, SwimViewModelFactory(activity.application)
        ).get(SwimViewModel::class.java)

        // Observed with the fragment itself as owner rather than viewLifecycleOwner, so this
        // observer outlives the view until the fragment is destroyed.
        swimViewModel.data.observe(
            this,
            SwimStateObserver(this, 0)
        )

        tvStart.setOnClickListener(FloatingButtonListener(9, this, activity))
        tvGetMore.setOnClickListener(SwimClickListener(this, activity, 1))
        btnClose.setOnClickListener(FragmentClickListener(this, 15))

        // The billing view model is scoped to the activity, and both observers are tied to the
        // activity's lifecycle rather than the fragment's.
        this.activity?.let {
            mBillingViewModel =
                ViewModelProvider(it).get(BillingViewModel::class.java)
            mBillingViewModel.purchaseResult.observe(it, purchaseObserver)
            mBillingViewModel.purchaseState.observe(it, billingObserver)
        }

        // A missing "from" argument is logged as an empty string.
        val from = arguments?.getString("from") ?: ""
        Analytics.logEvent(
            BundleUtils.of("from", from),
            "BikiniEvent_show"
        )

    }

    fun buttonAnimation() {
        // The keyframes swing between -6 dp and +6 dp, with a return to 0 between each, three
        // times: 12 segments in 1300 ms, about 108 ms each, at a constant speed.
        val animTarget = if (scrollY < 300) clGetMore else clStart
        val transAnim = ObjectAnimator.ofFloat(
            animTarget, "translationY", 0f, DensityUtils.dpToPx(-6f), 0f, DensityUtils.dpToPx(6f), 0f,
            DensityUtils.dpToPx(-6f), 0f, DensityUtils.dpToPx(6f), 0f,
            DensityUtils.dpToPx(-6f), 0f, DensityUtils.dpToPx(6f), 0f
        )
        transAnim.duration = 1300
        transAnim.interpolator = LinearInterpolator()
        transAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Restart the shake after a short pause, while the screen stands
                CoroutineScope(Job()).launch {
                    delay(500L)
                    withContext(Dispatchers.Main) {
                        if (view != null) buttonAnimation()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        transAnim.start()
    }

    fun openTask(task: PaintingTaskBrief) {
        // Tasks that TaskOpenGuard blocks are ignored before any activity lookup.
        if (TaskOpenGuard.instance.isBlocked(task.id)) {
            return
        }
        val activity = activity ?: return

        // The router path passes the theme fields as they are, including nulls. The intent path
        // below replaces each null with an empty string. Both tag the source as swim_event.
        if (PlatformFlags.useRouter()) {
            ActivityRouter.openTask(
                activity,
                task.id,
                "swim_event",
                task.themeKey,
                task.themeName,
                task.themeBrief,
                task.themePreview,
                task.moduleKey
            )
            return
        }

        val intent = PaintingTaskActivity.createIntent(
            activity,
            task,
            "swim_event",
            task.themeKey ?: "",
            task.themeName ?: "",
            task.themeBrief ?: "",
            task.themePreview ?: "",
            task.moduleKey ?: ""
        )
        startActivitySafely(activity, intent)
    }

    fun notifySkuPurchased(purchase: PurchaseDetails) {
        Log.d(
            TAG, "notifySkuPurchased, purchase: $purchase"
        )
        val activity = activity ?: return

        // Both sku and skuType must be non-empty, or nothing happens.
        if (!TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.skuType)) {
            val productType: String = purchase.sku!!
            val orderId: String = purchase.skuType!!
            // A subscription SKU is refused with a toast and the dialog closes if the user is
            // already premium. An unlimited-hints SKU is refused the same way if hints are already
            // unlimited. Any other SKU goes straight to launchPurchase. A toast duration of 0 is
            // Toast.LENGTH_SHORT.
            when {
                PurchaseHelper.getSubscriptionSkus().contains(productType) -> {
                    if (mBillingViewModel.isPremium()) {
                        Toast.makeText(
                            activity, R.string.toast_message_already_subscribe, 0
                        ).show()
                        dismissAllowingStateLoss()
                        return
                    }
                }
                PurchaseHelper.isUnlimitedHintsSku(
                    productType
                ) -> {
                    if (mBillingViewModel.hasUnlimitedHints()) {
                        Toast.makeText(
                            activity, R.string.toast_message_already_unlimited_hints, 0
                        ).show()
                        dismissAllowingStateLoss()
                        return
                    }
                }
            }
            mBillingViewModel.launchPurchase(
                activity, productType, orderId
            )
        }
    }


}
