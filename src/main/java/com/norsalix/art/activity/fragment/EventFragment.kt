/*
 * Builds the event tab. It picks one of two layouts from a remote-config flag, fills horizontal
 * lists of card and theme events, and in the new layout adds a coupon button and a recommendation
 * area. Every tap on an event goes through showEventWithAd, which may show an interstitial first;
 * openEvent then picks a dialog or an activity from the item's event and type. Event data arrives
 * as EventListViewModel LiveData, and handleArguments observes the same lists to open one event
 * named by the launch arguments. A touch-swallowing lock overlay stops both opening paths while it
 * is visible. onStart and onStop together run the recommendation auto-scroll timer and log time
 * spent on the page.
 */
package com.norsalix.art.activity.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.ixvonix.lib.AdConfig
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BaseTabFragment
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.CardEventsCallback
import com.ixvonix.lib.CardMoreClickListener
import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.CouponClickListener
import com.ixvonix.lib.CouponDragTouchListener
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.EventCardClickListener
import com.ixvonix.lib.EventConfig
import com.ixvonix.lib.EventListObserver
import com.ixvonix.lib.EventListViewModel
import com.ixvonix.lib.EventListViewModelFactory
import com.ixvonix.lib.EventLockViewModel
import com.ixvonix.lib.FloatBox
import com.ixvonix.lib.HorizontalMarginItemDecoration
import com.ixvonix.lib.AdPlacement
import com.ixvonix.lib.AdPlacements
import com.ixvonix.lib.MoreClickListener
import com.ixvonix.lib.NewUiEventObserver
import com.ixvonix.lib.PagerRunnable
import com.ixvonix.lib.PreferenceChangeListener
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.PuzzleMoreClickListener
import com.ixvonix.lib.RecommendEventAdapter
import com.ixvonix.lib.RecommendItemClickListener
import com.ixvonix.lib.RecommendPageChangeCallback
import com.ixvonix.lib.RecommendPageTransformer
import com.ixvonix.lib.EventRepository
import com.ixvonix.lib.ResultWrapper
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.ThemeEventsCallback
import com.norsalix.art.activity.BadgeEventActivity
import com.norsalix.art.activity.CardEventActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.PuzzleEventActivity
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventAllItemList
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.LoadingView
import com.paint.color.by.number.coloring.pages.pixel.art.R
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EventFragment : BaseTabFragment() {

    var scaleFactor = 0f

    /**
     * Created by startAutoScroll and cancelled and nulled in onStop, so at most one timer exists
     * while the fragment is started.
     */
    var autoScrollTimer: Timer? = null
    /**
     * Only ever incremented. Each tick asks the pager for the next higher index, so it keeps
     * rising rather than wrapping back to zero.
     */
    var autoScrollPage: Int = 0
    /**
     * Set in onStart and read in onStop to log whole seconds spent on the page.
     */
    var startTimeMillis: Long = 0
    var scrollView: ScrollView? = null

    lateinit var rvCardEventList: RecyclerView
    lateinit var tvCardEventMore: AppCompatTextView
    /**
     * Nullable and used only through safe calls, so a layout without this view still binds.
     */
    var ivCardEventMore: AppCompatImageView? = null
    lateinit var clCardFirst: ConstraintLayout
    lateinit var clThemeEventContainer: ConstraintLayout
    lateinit var clRecommendEventContainer: View
    var tvRecommendTitle: AppCompatTextView? = null
    var ivRecommendTag: AppCompatImageView? = null
    lateinit var ivRecommendPreview: AppCompatImageView

    lateinit var rvThemeEventList: RecyclerView

    lateinit var loadingView: LoadingView
    /**
     * While VISIBLE it consumes every touch, and both showEventWithAd and openEvent return without
     * doing anything.
     */
    lateinit var eventLockView: View
    /**
     * Assigned only in the new layout when the coupon button is enabled. floatAnimator reads it,
     * so the animator must not be touched before this is set.
     */
    lateinit var buyCouponFloatButtonIV: AppCompatImageView

    lateinit var cardEventContainer: ConstraintLayout

    var recommendPager: ViewPager2? = null
    var recommendAdapter: RecommendEventAdapter? = null

    val lockViewModel: EventLockViewModel by viewModels()

    lateinit var cardEventAdapter: CardEventAdapter
    var newEventUiEnabled = false

    lateinit var themeEventAdapter: ThemeEventAdapter
    /**
     * Set in onViewCreated in both layouts. onStart refreshes the repository only when it is
     * non-null, and handleArguments observes nothing while it is null.
     */
    var eventListViewModel: EventListViewModel? = null

    lateinit var billingViewModel: BillingViewModel

    /**
     * Its foreground flag follows onResume and onPause, and it is destroyed in onDestroy.
     */
    var interstitialAdHelper: AdPlacement = AdPlacements.enterInterstitial()

    /**
     * Baseline that hasEventListChanged compares incoming lists against.
     */
    val currentEventList = ArrayList<EventItem>()

    /**
     * Lazy, so the button view exists before the animator captures its starting translationY. It
     * then moves between that value and 50 px over 1.5 s, reversing forever.
     */
    val floatAnimator: ObjectAnimator by lazy {
        val animator =
            ObjectAnimator.ofFloat(buyCouponFloatButtonIV, "translationY", buyCouponFloatButtonIV.translationY, 50F)
        animator.apply {
            duration = 1500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }

    override fun scrollToTop() {
       scrollView?.fullScroll(View.FOCUS_UP)
    }

    /**
     * Opens, once, the event whose id matches the target argument, taken from whichever of the
     * card or theme lists first delivers a successful result containing it. The source label is
     * key_from, else the pending tab source, else "event". A targetValue argument overrides both
     * the target and the label, setting the label to "push". Example: args with targetValue "x"
     * and widget_id 0 open item x with source "push", and that source skips the interstitial.
     */
    fun handleArguments() {
        val context = activity ?: return

        arguments?.let { args ->
            var from = args.getString("key_from") ?: pendingFrom ?: "event"
            var targetValue: String? = args.getString("key_move_to_subpage_key")
            args.getString("targetValue")?.let { targetValueStr ->
                targetValue = targetValueStr
                from = "push"
            }
            val widgetId = args.getInt("widget_id", 0)
            // Shared by both observers, so a target present in both lists is opened only once.
            var handled = false

            eventListViewModel?.getCardEventList()?.also {
                // The owner is the activity, not the view, so this observer outlives the
                // fragment's view. The target id is opened once, after which the observer
                // removes itself.
                lateinit var cardObserver: ObserverWrapper<ResultWrapper<EventAllItemList>>
                // Declared lateinit first so the lambda can refer to itself when it removes
                // itself.
                cardObserver = ObserverWrapper<ResultWrapper<EventAllItemList>> { result ->
                    if (!handled && result.status == ResultStatus.SUCCESS) {
                        result.data?.eventItemList?.firstOrNull { item ->
                            item.id == targetValue
                        }?.let { item ->
                            handled = true
                            it.removeObserver(cardObserver)
                            // A non-zero widget id replaces the source with "widget", which also
                            // skips the interstitial.
                            if (widgetId != 0) {
                                Analytics.logEvent("widget_homepage_Event_onClick")
                                showEventWithAd(item, "widget")
                            } else {
                                showEventWithAd(item, from)
                            }
                        }
                    }
                }
                it.observe(context, cardObserver)
            }
            // Same lookup against the theme list. The shared handled flag stops a second open if
            // the card list matched first.
            eventListViewModel?.themeEventList?.also {
                lateinit var themeObserver: ObserverWrapper<ResultWrapper<EventAllItemList>>
                themeObserver = ObserverWrapper<ResultWrapper<EventAllItemList>> { result ->
                    if (!handled && result.status == ResultStatus.SUCCESS) {
                        result.data?.eventItemList?.firstOrNull { item ->
                            item.id == targetValue
                        }?.let { item ->
                            handled = true
                            it.removeObserver(themeObserver)
                            if (widgetId != 0) {
                                Analytics.logEvent("widget_homepage_Event_onClick")
                                showEventWithAd(item, "widget")
                            } else {
                                showEventWithAd(item, from)
                            }
                        }
                    }
                }
                it.observe(context, themeObserver)
            }

            // 删除已处理的参数
            args.remove("key_move_to_subpage_key")
            // The observers have already captured targetValue, so removing it does not affect
            // them. It does keep a later call from opening the same target again. key_from and
            // widget_id stay in the bundle.
            args.remove("targetValue")
        }
    }

    /**
     * Compares only the ordered id sequences. For example, [a, b] against [b, a] counts as
     * changed, while the same ids with new names do not. An empty baseline always reports a
     * change, even when newList is empty.
     */
    fun hasEventListChanged(newList: List<EventItem>): Boolean {
        if (currentEventList.isEmpty()) {
            return true
        }
        return newList.map { it.id } != currentEventList.map { it.id }
    }

    /**
     * Four named events open a dialog in the child fragment manager. Otherwise the item's type
     * string picks the card, puzzle or badge activity, which is always passed "event" as its
     * source. An item matching none of these does nothing.
     */
    fun openEvent(item: EventItem, from: String) {
        val theActivity = this.activity ?: return
        if (eventLockView.visibility == View.VISIBLE) {
            return
        }
        val event = item.event
        if (event == Event.PRINCESS_EVENT) {
            val dialog = PrincessEventFragment.PrincessEventFragmentFactory.newInstance(item, from)
            // Attaches a listener object that overrides nothing.
            dialog.listener = object : EventDialogFragment.Listener {}
            dialog.show(childFragmentManager, "princess_event")
        } else if (event == Event.FURIOUS_RACING_EVENT) {
            val dialog = FuriousRacingEventFragment.newInstance(item, from)
            dialog.listener = object : EventDialogFragment.Listener {}
            dialog.show(childFragmentManager, "furious_racing_event")
        } else if (event == Event.SWIM_EVENT) {
            // Unlike the other dialogs, it cannot be cancelled and receives only the source,
            // through its arguments bundle.
            val dialog = SwimEventFragment()
            dialog.isCancelable = false
            dialog.arguments = Bundle().apply {
                putString("from", from)
            }
            dialog.listener = object : EventDialogFragment.Listener {}
            dialog.show(childFragmentManager, "swim_event")
        } else if (event == Event.CONSTELLATIONS_2023) {
            val dialog = ConstellationsFragment.newInstance(item, from)
            dialog.listener = object : EventDialogFragment.Listener {}
            dialog.show(childFragmentManager, "constellations")
        } else if (item.type == EventType.CARD.type) {
            startActivity(CardEventActivity.createIntent(theActivity, item, "event"))
        } else if (item.type == EventType.PUZZLE.type) {
            startActivity(PuzzleEventActivity.Launcher.createIntent(theActivity, item, "event"))
        } else if (item.type == EventType.BADGE.type) {
            startActivity(BadgeEventActivity.PosterHelper.createIntent(theActivity, item, "event"))
        }
    }

    /**
     * Only the sources banner, gif, event and guide may show an interstitial, and only when ads
     * are enabled and the placement allows it. Any other source, such as push or widget, opens
     * directly. On the ad path, openEvent runs after the ad is dismissed or fails to load or show,
     * each time after the host activity's reenableTemporarily call.
     */
    fun showEventWithAd(item: EventItem, from: String) {
        val theActivity = this.activity ?: return
        if (eventLockView.visibility == View.VISIBLE) {
            return
        }
        val needShowAd = when (from) {
            "banner", "gif", "event", "guide" -> true
            else -> false
        }
        if (AdConfig.isAdEnabled && needShowAd && interstitialAdHelper.canShow(true)) {
            (theActivity as? PaintingTaskListActivity)?.let {
                // Shows the host activity's loading view while the ad loads.
                it.loadingView.visibility = View.VISIBLE
            }
            interstitialAdHelper.load(
                theActivity,
                object : AdManager.AdCallback() {
                    // A failed load still opens the event, so the user is never left without it.
                    override fun onLoadFailed(msg: String?) {
                        (theActivity as? PaintingTaskListActivity)?.let {
                            it.reenableTemporarily()
                        }
                        openEvent(item, from)
                    }

                    override fun onLoaded(unitId: Any?) {
                        Analytics.logAdLoaded("event")
                        interstitialAdHelper.show(theActivity, object : AdManager.AdCallback() {
                            override fun onDismissed() {
                                (theActivity as? PaintingTaskListActivity)?.let {
                                    it.reenableTemporarily()
                                }
                                openEvent(item, from)
                            }

                            // Failure while showing takes the same path as a dismissal.
                            override fun onLoadFailed(msg: String?) {
                                (theActivity as? PaintingTaskListActivity)?.let {
                                    it.reenableTemporarily()
                                }
                                openEvent(item, from)
                            }
                        })
                    }
                })
        } else {
            openEvent(item, from)
        }
    }

    /**
     * Pulses the go buttons of the first card and first theme containers from scale 1.0 to 1.1
     * around their centres. A 300 ms run with 3 reversing repeats makes four runs: grow, shrink,
     * grow, shrink. That takes 1.2 s and ends at normal size. An 800 ms pause follows before it
     * restarts.
     */
    fun startGoButtonAnimation() {
        if (!EventConfig.goButtonAnimationEnabled) {
            return
        }
        val scaleAnim = ScaleAnimation(
            1f,
            1.1f,
            1f,
            1.1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnim.duration = 300
        scaleAnim.repeatMode = Animation.REVERSE
        scaleAnim.repeatCount = 3
        scaleAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The view's lifecycle scope ends the loop once the view is gone.
                viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                    delay(800)
                    startGoButtonAnimation()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Both containers hold a view with this id, so each lookup is scoped to its own container,
        // and a missing button is skipped.
        val buyGoBtn = clCardFirst.findViewById<View>(R.id.tv_go_button)
        buyGoBtn?.startAnimation(scaleAnim)

        val themeCurBtn = clThemeEventContainer.findViewById<View>(R.id.tv_go_button)
        themeCurBtn?.startAnimation(scaleAnim)
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    fun hideLoadingIndicator() {
        loadingView.visibility = View.GONE
    }

    /**
     * Does nothing without an adapter, with an empty item list, or while a timer already exists.
     * After a 3 s delay and every 3 s after that, the timer thread launches onto the main thread a
     * smooth move to the next page.
     */
    fun startAutoScroll() {
        val adapter = recommendAdapter ?: return
        if (adapter.itemList.size == 0) return
        if (autoScrollTimer == null) {
            autoScrollTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        lifecycleScope.launch(Dispatchers.Main) {
                            // The counter is only changed inside this main-thread block, never on
                            // the timer thread.
                            val page = ++autoScrollPage
                            recommendPager?.setCurrentItem(page, true)
                        }
                    }
                }, 3000, 3000)
            }
        }
    }

    /**
     * The default map must hold a Boolean under this key or the cast throws. The resulting flag
     * chooses the layout here and the setup branch in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val configManager = FirebaseRemoteConfigManager.getInstance()
        val defaultEnabled = configManager.defaultValues["new_event_ui_enable"] as Boolean
        newEventUiEnabled = configManager.getBoolean("new_event_ui_enable", defaultEnabled)
        return inflater.inflate(
            if (newEventUiEnabled) R.layout.fragment_new_event else R.layout.fragment_event,
            container, false)
    }

    /**
     * Finds the views both layouts share and binds the two horizontal lists. The new layout then
     * gets its view model, coupon button, recommendations and page-data observer, while the old
     * layout only observes page data. The lock overlay state is applied last.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return

        // Removed again in onDestroy.
        PreferenceUtils.addListener(context, layoutListener)

        scrollView = view.findViewById(R.id.scroll_view)
        cardEventContainer = view.findViewById(R.id.cl_card_event_container)
        rvCardEventList = view.findViewById(R.id.rv_card_event_list)
        clCardFirst = view.findViewById(R.id.cl_card_event_first_container)
        ivCardEventMore = view.findViewById(R.id.iv_card_event_more)

        clThemeEventContainer = view.findViewById(R.id.cl_theme_event_container)
        rvThemeEventList = view.findViewById(R.id.rv_theme_event_list)

        loadingView = view.findViewById(R.id.loading)
        eventLockView = view.findViewById(R.id.event_lock_view)
        tvCardEventMore = view.findViewById(R.id.tv_more)

        // Runs before the lists are bound. It works only on the first containers found above.
        startGoButtonAnimation()

        tvCardEventMore.setOnClickListener(MoreClickListener(this, 0))

        cardEventAdapter = CardEventAdapter(context)
        cardEventAdapter.onItemClickListener = object : CardEventAdapter.OnItemClickListener {
            override fun onItemClick(item: EventItem) {
                // "event" is a source that qualifies for an interstitial.
                showEventWithAd(item, "event")
                if (newEventUiEnabled) {
                    // The extra history-click event is logged only in the new layout.
                    Analytics.logEvent(Bundle().apply {
                        putString("eventName", item.id)
                    }, "EventPage_Historyevent_onClick")
                }
                Analytics.logEvent(Bundle().apply {
                    putString("eventKey", item.id)
                    putString("type", "card")
                    putString("from", "history")
                }, "EventPage_Event_onClick")
            }
        }
        rvCardEventList.adapter = cardEventAdapter
        val cardLayoutManager = LinearLayoutManager(context)
        cardLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvCardEventList.layoutManager = cardLayoutManager

        ivCardEventMore?.setOnClickListener(CardMoreClickListener(this, 2))

        themeEventAdapter = ThemeEventAdapter(context, newEventUiEnabled)
        themeEventAdapter.onItemClickListener = object : ThemeEventAdapter.OnItemClickListener {
            override fun onItemClick(item: EventItem) {
                showEventWithAd(item, "event")
                if (newEventUiEnabled) {
                    Analytics.logEvent(Bundle().apply {
                        putString("eventName", item.id)
                    }, "EventPage_Historyevent_onClick")
                }
                Analytics.logEvent(Bundle().apply {
                    putString("eventKey", item.id)
                    // Theme items are logged with type "puzzle".
                    putString("type", "puzzle")
                    putString("from", "history")
                }, "EventPage_Event_onClick")
            }
        }
        rvThemeEventList.adapter = themeEventAdapter
        val themeLayoutManager = LinearLayoutManager(context)
        themeLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvThemeEventList.layoutManager = themeLayoutManager

        Analytics.logEvent(Bundle().apply {
            putString("from", pendingFrom ?: "tab")
        }, "TabEventPage_onCreate")

        if (newEventUiEnabled) {
            activity?.let { parentActivity ->
                eventListViewModel = ViewModelProvider(this,
                    EventListViewModelFactory(parentActivity.application))
                    .get(EventListViewModel::class.java)
                // These views exist only in the new layout, so they are looked up only in this
                // branch.
                view.findViewById<View>(R.id.iv_puzzle_event_more).setOnClickListener(PuzzleMoreClickListener(this, 23))
                view.findViewById<View>(R.id.tv_puzzle_more).setOnClickListener(MoreClickListener(this, 1))

                if (EventConfig.isCouponButtonEnabled()) {
                    billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
                    buyCouponFloatButtonIV = view.findViewById(R.id.iv_buy_coupon_float_button)

                    val lastRawX = FloatBox()
                    val lastRawY = FloatBox()

                    // Premium users get no coupon button, so the animator is never started for
                    // them.
                    if (BillingViewModel.isPremium(parentActivity)) {
                        buyCouponFloatButtonIV.visibility = View.GONE
                    } else {
                        buyCouponFloatButtonIV.visibility = View.VISIBLE
                        floatAnimator.target = buyCouponFloatButtonIV
                        floatAnimator.start()
                        buyCouponFloatButtonIV.setOnTouchListener(CouponDragTouchListener(this, lastRawX, lastRawY))
                        buyCouponFloatButtonIV.setOnClickListener(CouponClickListener(this, 25))
                    }
                }
                // The old style shows a single recommended container, which RecommendEventLoader
                // fills in a coroutine on the fragment's lifecycle scope.
                if (!EventConfig.newRecommendStyle) {
                    clRecommendEventContainer = view.findViewById(R.id.cl_recommend_event_first_container)
                    tvRecommendTitle = clRecommendEventContainer.findViewById(R.id.tv_title)
                    ivRecommendTag = clRecommendEventContainer.findViewById(R.id.iv_tag)
                    ivRecommendPreview = clRecommendEventContainer.findViewById(R.id.iv_preview)
                    lifecycleScope.launch { RecommendEventLoader(this@EventFragment, parentActivity).load() }
                } else {
                    // getIdentifier returns 0 when the layout has no such id. The pager then stays
                    // null and the pager setup below is skipped.
                    val identifier = parentActivity.resources.getIdentifier("view_recommend", "id",
                        parentActivity.packageName)
                    if (identifier != 0) {
                        recommendPager = view.findViewById(identifier)
                    }

                    if (EventConfig.newRecommendStyle && recommendPager != null) {
                        recommendAdapter = RecommendEventAdapter(parentActivity, RecommendItemClickListener(this))
                        recommendPager?.adapter = recommendAdapter
                        recommendPager?.clipToPadding = false

                        // The transformer receives the combined pixel width of the 80 dp item and
                        // a 20 dp peek.
                        val itemWidth = DensityUtils.dpToPx(80f)
                        val nextItemVisibleWidth = DensityUtils.dpToPx(20f) + itemWidth
                        val pageTransformer = RecommendPageTransformer(nextItemVisibleWidth)

                        // Keeps three pages on each side laid out, so neighbours can be
                        // transformed and shown at the edges.
                        recommendPager?.offscreenPageLimit = 3
                        recommendPager?.setPageTransformer(pageTransformer)

                        // Rounded because the margin decoration takes whole pixels.
                        val defaultOffset = DensityUtils.dpToPx(20f).roundToInt()
                        val itemDecoration = HorizontalMarginItemDecoration(defaultOffset)
                        recommendPager?.addItemDecoration(itemDecoration)

                        // One list shared by the card and theme callbacks, so both can add to the
                        // same collection.
                        val recommendEndList = ArrayList<EventItem>()

                        eventListViewModel?.getCardEventList()?.observe(viewLifecycleOwner,
                            ObserverWrapper(CardEventsCallback(recommendEndList, this)))
                        eventListViewModel?.themeEventList?.observe(viewLifecycleOwner,
                            ObserverWrapper(ThemeEventsCallback(recommendEndList, this)))

                        recommendPager?.registerOnPageChangeCallback(RecommendPageChangeCallback(this))
                    }
                }

                // Tied to the view lifecycle, so the observer is dropped when the view is
                // destroyed.
                eventListViewModel?.getEventPageData()?.observe(viewLifecycleOwner, NewUiEventObserver(this, 9))
            }
        } else {
            activity?.let { parentActivity ->
                val viewModel = ViewModelProvider(this,
                    EventListViewModelFactory(parentActivity.application))
                    .get(EventListViewModel::class.java)
                eventListViewModel = viewModel
                viewModel.getEventPageData()?.observe(viewLifecycleOwner, EventListObserver(this, 9))
            }
        }

        // Returning true consumes every touch, so nothing under the overlay receives it.
        eventLockView.setOnTouchListener { _, _ -> true }
        // Applied after all other setup, so the overlay is shown whenever the lock view model
        // reports a lock.
        eventLockView.visibility = if (lockViewModel.isLocked(context)) View.VISIBLE else View.GONE
    }

    /**
     * Registered in onViewCreated and removed in onDestroy.
     */
    val layoutListener = PreferenceChangeListener(this, 2)
    /**
     * Fills the first card or theme container with the item's data. The title is only set in the
     * old recommend style. For cards, the duration shows start and end, with every occurrence of
     * the current year plus slash removed from the end date. The start date keeps its year.
     */
    fun bindEventCard(
        item: EventItem, isCard: Boolean
    ) {
        var clContainer: View = if (isCard) clCardFirst else clThemeEventContainer
        if (!EventConfig.newRecommendStyle) {
            clContainer.findViewById<AppCompatTextView>(R.id.tv_title).text = item.name ?: ""
        }
        val ivPreview: AppCompatImageView = clContainer.findViewById(R.id.iv_preview)
        val timeTV: AppCompatTextView = clContainer.findViewById(R.id.tv_duration)
        val tagIV: AppCompatImageView = clContainer.findViewById(R.id.iv_event_tag)
        val clStateInProgress: View = clContainer.findViewById(R.id.cl_state_in_progress)

        clContainer.setOnClickListener(EventCardClickListener(this, item, isCard))
        timeTV.text = if (isCard) {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val startYear = currentYear.toString() + "/"
            getString(R.string.string_dash_string, item.startDate, item.endDate?.replace(startYear, ""))
        } else {
            item.startDate
        }

        // Loads the banner only while the view's context is still usable.
        if (ActivityRouter.isContextValid(ivPreview.context)) {
            Glide.with(ivPreview.context).load(item.banner).into(ivPreview)
        }

        // Cards and themes differ only in their tag image and in-progress background.
        if (isCard) {
            tagIV.setImageResource(R.drawable.bg_card_label)
            clStateInProgress.setBackgroundResource(R.drawable.bg_recommend_event_label)
        } else {
            tagIV.setImageResource(R.drawable.bg_theme_label)
            clStateInProgress.setBackgroundResource(R.drawable.bg_first_theme_event_label)
        }
    }

    /**
     * Clearing pendingFrom makes the next instance log and label its source as "tab" again.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendingFrom = null
        interstitialAdHelper.destroy()
        activity?.let { PreferenceUtils.removeListener(it, layoutListener) }
    }

    /**
     * Lets the ad placement know the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        interstitialAdHelper.isForeground = false
    }

    override fun onResume() {
        super.onResume()
        interstitialAdHelper.isForeground = true
    }

    /**
     * The timer is restarted and the duration clock reset on every start. The repository refresh
     * is requested only once a view model exists.
     */
    override fun onStart() {
        super.onStart()
        startAutoScroll()
        startTimeMillis = System.currentTimeMillis()
        if (eventListViewModel != null) {
            EventRepository.refresh()
        }
    }

    /**
     * The timer is cancelled, purged and nulled so that startAutoScroll builds a fresh one next
     * time. Duration uses integer division, so 95,400 ms logs "95".
     */
    override fun onStop() {
        super.onStop()

        autoScrollTimer?.cancel()
        autoScrollTimer?.purge()
        autoScrollTimer = null

        val total = (System.currentTimeMillis() - startTimeMillis) / 1000
        Analytics.logEvent(Bundle().apply {
            putString("total", total.toString())
        }, "event_page_duration")
    }

    /**
     * These fields are static and shared by every instance of the fragment.
     */
    companion object {
        val TAG: String = EventFragment::class.java.simpleName
        @JvmField
        var savedTargetKey: String? = null
        @JvmField
        var pendingFrom: String? = null

        /**
         * Logs one impression per item in the list whose id is among the adapter's recommendIds,
         * typed "card" or "puzzle" by isCardEvent. With no adapter, nothing is logged.
         */
        @JvmStatic
        fun onRecommendEventsLoaded(fragment: EventFragment, list: List<EventItem>, isCardEvent: Boolean) {
            val adapter = fragment.recommendAdapter
            if (adapter != null) {
                val list2 = list.filter {
                    adapter.recommendIds.contains(it.id)
                }

                list2.forEach { item ->
                    Analytics.logEvent(Bundle().apply {
                        putString("eventKey", item.id)
                        putString("from", "recommend")
                        putString("type",
                            if (isCardEvent) {
                                "card"
                            } else {
                                "puzzle"
                            })
                    }, "EventPage_Event_onCreate")
                }
            }

            // Posts a PagerRunnable only when there are more than two recommendation items. With
            // two or fewer, or no adapter, nothing is posted.
            if ((fragment.recommendAdapter?.itemList?.size ?: 0) > 2) {
                fragment.recommendPager?.post(PagerRunnable(fragment, 15))
            }
        }
    }

}
