/*
 * Shows a dialog with a countdown while an unlock reward gets ready, then enables the watch-ad and
 * unlock buttons. It also offers other routes: diamonds, ad tickets and a remove-ads purchase. The
 * "task_preview" argument set in newInstance chooses the layout, the title text and the analytics
 * events. onCreate observes the diamond, ticket and billing LiveData, onViewCreated binds views
 * and click listeners, and onStart starts a 10 s CountDownTimer plus a spinner. Each tick asks
 * checkUnlockReady, which consults the Listener, whether to show the result. If it is still not
 * ready at the end, the dialog toasts and dismisses itself. The companion isShowing flag is true
 * between show and onDismiss.
 */
package com.norsalix.art.activity.fragment

import android.util.Log
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AnimationUpdateListener
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.DialogClickListener
import com.ixvonix.lib.DiamondCosts
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.FeatureFlags
import kotlin.jvm.internal.Ref
import com.ixvonix.lib.GiftClickListener
import com.ixvonix.lib.IapClickListener
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.PriceInfo
import com.ixvonix.lib.PurchaseClickListener
import com.ixvonix.lib.PurchaseDetails
import com.ixvonix.lib.TicketAnimRunnable
import com.ixvonix.lib.TitleSetupRunnable
import kotlin.jvm.internal.Ref.ObjectRef
import com.ixvonix.lib.DialogWindowUtils
import com.ixvonix.lib.ViewLookup
import com.ixvonix.lib.WatchClickListener
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.paint.color.by.number.coloring.pages.pixel.art.R
import androidx.fragment.app.DialogFragment.STYLE_NO_TITLE

/**
 * The fields bound in onViewCreated are read by the timer callbacks, so the countdown can only run
 * after the view exists, which onStart guarantees.
 */
class UnlockRewardDialog : BaseDialogFragment() {

    /**
     * Listener for loading dialog
     */
    interface Listener {

        fun onLoadStart()

        /**
         * checkUnlockReady asks this first with false, which unlocks at once if true. It asks
         * again with true only after the remote-config and time-up checks pass.
         */
        fun canUnlock(isWatchAd: Boolean): Boolean

        /**
         * Receives false in onStart before the countdown begins. It receives true at most once per
         * countdown run, when the remaining time first drops below timeoutMillis.
         */
        fun onCountdownTick(isTimeUp: Boolean)

        fun onUnlockDone()

        fun onResultChanged(ready: Boolean)

        fun hasAdReady(): Boolean

        /**
         * Called only from the end of progressAnimator, and only when its update listener has set
         * the shared isEnd flag.
         */
        fun onDismissed()

        /**
         * Called when ads were removed while the unlock dialog is showing;
         * the dialog dismisses itself afterwards.
         */
        fun onRemoveAdPurchased()
    }

    companion object {

        /**
         * Static, so it is shared by every instance. show sets it to true and onDismiss sets it
         * back to false.
         */
        var isShowing = false

        private val TAG = UnlockRewardDialog::class.java.simpleName

        /**
         * Read once when the class is first loaded, so a later remote-config change does not
         * affect instances created afterwards in the same process.
         */
        private val isLongTimeout = FirebaseRemoteConfigManager.getInstance().isEnabled()
        /**
         * This is the time-up threshold compared against the remaining countdown time. With 5000
         * the threshold is crossed about halfway through the 10 s countdown. With 10000 it is
         * crossed on the first tick.
         */
        private val timeoutMillis = if (isLongTimeout) {
            10000L
        } else {
            5000L
        }

        /**
         * The order matters. An unconditional listener unlock wins first. Then a disabled reward
         * ad or an unreached threshold both mean not ready. Only after that is canUnlock(true)
         * asked. With a null listener, both listener checks are false, so this always returns
         * false.
         */
        private fun checkUnlockReady(dialog: UnlockRewardDialog, isTimeup: Boolean): Boolean {
            return when {
                // check Listener
                dialog.listener?.canUnlock(false) == true -> {
                    true
                }
                // check remote config
                (!dialog.isRewardAdEnabled()) -> {
                    false
                }
                // check whether the wait threshold has passed
                (!isTimeup) -> {
                    false
                }
                // check if reward ad ready
                (dialog.listener?.canUnlock(true) == true) -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Swaps the spinner and countdown for the done icon and re-enables every button that
         * onTick disabled. It can be reached from onTick or onFinish.
         */
        private fun showLoadingResult(dialog: UnlockRewardDialog) {
            // INVISIBLE keeps the countdown's space in the layout; GONE lets the layout collapse
            // around it.
            if (PlatformFlags.countdownHidden.value) {
                dialog.countdownText.visibility = View.INVISIBLE
            } else {
                dialog.countdownText.visibility = View.GONE
            }

            dialog.loadingProgress.visibility = View.GONE
            dialog.loadingProgress.clearAnimation()
            dialog.loadingDone.visibility = View.VISIBLE

            // Modify the title text based on the task
            if (!PlatformFlags.hasRemoveAds() && FirebaseRemoteConfigManager.getInstance().isIabEnabled()) {
                if (dialog.isUnlockPics) {
                    dialog.titleText?.text = dialog.getString(R.string.watch_ad_success_unlock)
                }

                var hintStringResource = R.string.watch_ad_success_unlock

                // Only the jigsaw-related previews get their own message; every other preview
                // keeps the success string.
                when (dialog.taskPreview) {
                    "edge_first" -> {
                        hintStringResource = R.string.watch_ad_message_jigsaw_edge_first
                    }
                    "get_hint_when_painting", "hint_store" -> {
                        hintStringResource = R.string.watch_ad_message_jigsaw
                    }
                }
                dialog.titleText?.text = dialog.getString(hintStringResource)
            }

            // These mirror the disables in onTick, so the buttons become clickable only once the
            // result is shown.
            dialog.watchAdButton?.isEnabled = true
            dialog.watchAdIcon?.isEnabled = true
            dialog.watchAdText?.isEnabled = true
            dialog.watchButton?.isEnabled = true
            dialog.watchIcon?.isEnabled = true
            dialog.watchText?.isEnabled = true

            if (dialog.isUnlockPics) {
                Analytics.result("success")
            }
        }

        /**
         * A non-empty remote value decides, and an empty one falls back to the default. Only "on",
         * in any letter case, returns true. For example, "ON" gives true and "off" gives false.
         * The defaults map must hold a String under this key, or the cast throws.
         */
        fun shouldShowUnlockImageDialog(context: Context): Boolean {
            val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance(context)

            // default value
            val defaultValue =
                firebaseRemoteConfigManager.defaultValues["show_unlockimage_dialog"] as String

            // check remote config value
            val remoteValue = firebaseRemoteConfigManager.getString(
                "show_unlockimage_dialog", defaultValue
            )
            return if (!TextUtils.isEmpty(remoteValue)) {
                "on".equals(remoteValue, ignoreCase = true)
            } else {
                "on".equals(defaultValue, ignoreCase = true)
            }
        }

        /**
         * Not cancelable, so the back key and outside touches do not close it; only the dialog's
         * own paths dismiss it. The preview string is stored in arguments so it survives fragment
         * re-creation.
         */
        fun newInstance(taskPreview: String): UnlockRewardDialog {
            val dialog = UnlockRewardDialog()
            dialog.isCancelable = false

            // Setup args for dialog instance
            val args = Bundle()
            args.putString("task_preview", taskPreview)
            dialog.arguments = args

            return dialog
        }
    }

    private var unlockContainer: View? = null

    // Countdown text shown while waiting for the unlock
    private lateinit var countdownText: AppCompatTextView

    // Progress indicator for unlocking process
    private lateinit var loadingProgress: AppCompatImageView
    /**
     * INVISIBLE while the timer ticks, and made VISIBLE by showLoadingResult.
     */
    private lateinit var loadingDone: AppCompatImageView

    private var titleText: AppCompatTextView? = null
    private var topTipsImage: AppCompatImageView? = null
    /**
     * When the user has tickets, this title is shown and titleText is made INVISIBLE.
     */
    private var adTicketTitle: AppCompatTextView? = null

    // Watch-ad button section
    private var watchAdButton: View? = null
    private var watchAdIcon: AppCompatImageView? = null
    private var watchAdText: AppCompatTextView? = null

    // Unlock by purchase section
    private var unlockAllButton: View? = null

    // Unlock-with-diamond button
    private var useDiamondButton: View? = null

    // Watch button section
    private var watchButton: View? = null
    private var watchIcon: AppCompatImageView? = null
    private var watchText: AppCompatTextView? = null

    // Floating diamond and ad ticket counts
    private var floatingDiamondCount: AppCompatTextView? = null
    private var floatingAdTicketCount: AppCompatTextView? = null

    private var useAdTicketButton: View? = null

    // Diamond cost shown while the consume animation runs
    private var consumeDiamondCount: AppCompatTextView? = null

    // Remove ads upsell modules
    private var removeAdContainer: ViewGroup? = null

    private var removeAdLayout: ConstraintLayout? = null
    private var removeAdOriginalPrice: AppCompatTextView? = null

    /**
     * Read from arguments on every access. It is null without arguments, and then onCreateView
     * falls back to the default unlock layout.
     */
    val taskPreview: String?
        get() {
            val args = arguments
            return args?.getString("task_preview")
        }

    val isUnlockPics: Boolean
        get() {
            return taskPreview == "unlock_pics"
        }

    /**
     * Every call through this is null-safe. Without a listener, no unlock is ever ready, so the
     * countdown ends in the failure toast and dismissal.
     */
    var listener: Listener? = null

    /**
     * Initialised only when ad tickets are enabled and the preview is "unlock_pics". It must not
     * be read otherwise.
     */
    private lateinit var adTicketViewModel: AdTicketViewModel

    private var diamondViewModel: DiamondViewModel? = null

    /**
     * Scoped to this fragment rather than the activity, so its state is dropped with the dialog.
     */
    private lateinit var billingViewModel: BillingViewModel

    /**
     * Returns quietly when detached. The purchase flow starts only if both sku and skuType are
     * non-empty.
     */
    fun onSkuPurchased(purchase: PurchaseDetails) {
        val activity = activity ?: return

        Log.i(TAG, "notifySkuPurchased, purchase: $purchase")
        if (!TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.skuType)) {
            billingViewModel.launchPurchase(activity, purchase.sku!!, purchase.skuType!!)
        }
    }

    /**
     * Only "unlock_pics" and "get_hint_when_painting" log an event. For any other preview the
     * event stays empty and nothing is sent. param is assigned together with event, so the
     * assertion holds whenever logging happens.
     */
    fun trackClick(element: String) {
        var event: String? = ""
        var param: String? = ""
        when (taskPreview) {
            "unlock_pics" -> {
                event = "RewardVideo_Window_onClick"
                param = "btn"
            }

            "get_hint_when_painting" -> {
                event = "PaintingTaskActivity_HintWindow_onClick"
                param = "btn_text"
            }
        }
        if (!TextUtils.isEmpty(event)) {
            val params = BundleUtils.of(
                param!!,
                element
            )
            Analytics.logEvent(
                params, event!!
            )
        }
    }

    /**
     * Uses the same preview filter as trackClick, and logs "success" or "fail" under the key
     * "result".
     */
    fun trackResult(isWatchResult: Boolean) {
        var event: String? = ""
        when (taskPreview) {
            "unlock_pics" -> {
                event = "RewardVideo_Window_show"
            }

            "get_hint_when_painting" -> {
                event = "PaintingTaskActivity_HintWindow_onCreate"
            }
        }
        if (!TextUtils.isEmpty(event)) {
            val params = Bundle()
            params.putString(
                "result",
                if (isWatchResult) "success" else "fail"
            )
            Analytics.logEvent(params, event!!)
        }
    }

    /**
     * True only for the "unlock_pics" preview with the remote flag on. Every other preview
     * therefore never passes the time-up check in checkUnlockReady.
     */
    fun isRewardAdEnabled(): Boolean {
        if (isUnlockPics && FirebaseRemoteConfigManager.getInstance(context).isEnabled()) {
            return true
        } else {
            return false
        }
    }

    /**
     * Countdown while waiting for the unlock; the buttons stay disabled until it succeeds.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(10000L, 500) {
            // Set once when the threshold is crossed. It lives inside the timer object, so it
            // belongs to this dialog instance.
            private var isTimeup = false

            // Runs every 500 ms over 10 s, so about 20 times unless it is cancelled early.
            override fun onTick(millisUntilFinished: Long) {
                // check unlock ready
                val checkIsTimeup = isTimeup && !isLongTimeout
                // Skipped while the dialog is not resumed, so the UI is not switched while it is
                // in the background.
                if (isResumed && checkUnlockReady(this@UnlockRewardDialog, checkIsTimeup)) {
                    showLoadingResult(this@UnlockRewardDialog)
                    trackResult(true)
                    cancel()
                    return
                }

                // once the remaining time drops below the threshold, notify the listener
                if (isRewardAdEnabled()
                    && !isTimeup
                    && millisUntilFinished < timeoutMillis
                ) {
                    isTimeup = true
                    listener?.onCountdownTick(true)
                }

                // timer tick
                countdownText.text = (millisUntilFinished / 1000).toInt().toString()
                countdownText.visibility = View.VISIBLE
                loadingProgress.visibility = View.VISIBLE
                loadingDone.visibility = View.INVISIBLE
                // These are re-disabled on every tick, keeping the buttons locked until
                // showLoadingResult runs.
                watchAdButton?.isEnabled = false
                watchAdIcon?.isEnabled = false
                watchAdText?.isEnabled = false
                watchButton?.isEnabled = false
                watchIcon?.isEnabled = false
                watchText?.isEnabled = false
            }

            // Returns without acting if detached or not resumed. Unlike onTick, it passes the real
            // isTimeup, so with the long timeout this is where the ad readiness finally counts.
            override fun onFinish() {
                val activity = this@UnlockRewardDialog.activity ?: return
                if (!isResumed) {
                    return
                }

                if (checkUnlockReady(this@UnlockRewardDialog, isTimeup)) {
                    showLoadingResult(this@UnlockRewardDialog)
                    trackResult(true)
                } else {
                    Toast.makeText(
                        activity, R.string.toast_message_unlock_fail_try_again,
                        Toast.LENGTH_SHORT
                    ).show()
                    // Allows state loss because the timer can fire after the activity has saved
                    // its state.
                    dismissAllowingStateLoss()

                    // track error message on screen
                    Analytics.logEvent(
                        BundleUtils.of("type", "Ad is not ready"),
                        "ErrorMessage_onCreate"
                    )
                    trackResult(false)
                    // track result
                    if (isUnlockPics) {
                        Analytics.result("fail")
                    }
                }
                cancel()
            }
        }

    /**
     * Runs once from 0 to 1 over 800 ms. The Ref holders are shared with AnimationUpdateListener.
     * Of these, only isEnd is read here, at the end.
     */
    val progressAnimator: ValueAnimator = run {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.repeatCount = 0
        animator.duration = 800L
        val alpha = ObjectRef<Float>()
        val textY = ObjectRef<Float>()
        val textAlpha = ObjectRef<Float>()
        val textVisible = ObjectRef<Boolean>()

        val waitForAdConsumer = Ref.BooleanRef()

        val isEnd = Ref.BooleanRef()

        animator.addListener(object : Animator.AnimatorListener {
            // The "-N" cost label is visible only while the animation plays.
            override fun onAnimationStart(animation: Animator) {
                consumeDiamondCount?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                consumeDiamondCount?.visibility = View.GONE

                if (isEnd.element) {
                    listener?.onDismissed()
                }
                // Guards against dismissing a dialog that is no longer attached to a
                // FragmentManager.
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        animator.addUpdateListener(AnimationUpdateListener(alpha, textY,
            this@UnlockRewardDialog, textAlpha, textVisible, waitForAdConsumer, isEnd))
        animator
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        isShowing = true
    }

    /**
     * The style is set here because it must be in place before the dialog is created. Only
     * "unlock_pics" gets the transparent, untitled style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity ?: return
        if (isUnlockPics) {
            // Set style without title and with custom theme
            setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
            Analytics.logEvent(
                "RewardVideo_Window_onCreate"
            )
        }
        initDialog()

        // Monitor the UI status of the diamond count to ensure that the UI is consistent.
        if (FeatureFlags.iabDiamond) {
            // Activity-scoped, so the count displayed matches the one the hosting activity uses.
            diamondViewModel = ViewModelProvider(activity).get(DiamondViewModel::class.java)
            diamondViewModel!!.diamondCount.observe(this, Observer<Int> { diamonds ->
                val floatingDiamondCount = floatingDiamondCount
                floatingDiamondCount?.setText(diamonds.toString())
            })
        }
        if (FeatureFlags.enableAdTicket && isUnlockPics) {
            val factory = AdTicketViewModelFactory(activity.application)
            adTicketViewModel = ViewModelProvider(
                activity, factory
            ).get(AdTicketViewModel::class.java)
            // Re-runs on every ticket count change, toggling the ticket button and which title is
            // shown. A count of 0 or less hides the ticket views and restores titleText.
            adTicketViewModel.ticketCount.observe(this, Observer<Int> { count: Int ->
                if (count > 0) {
                    floatingAdTicketCount?.visibility = View.VISIBLE
                    floatingAdTicketCount?.text = getString(
                        R.string.multiply_n,
                        count
                    )
                    useAdTicketButton?.visibility = View.VISIBLE
                    if (FeatureFlags.enableAdTicket) {
                        adTicketTitle?.visibility = View.VISIBLE
                        titleText?.visibility = View.INVISIBLE
                    } else {
                        titleText?.visibility = View.GONE
                        topTipsImage?.visibility = View.GONE
                    }
                } else {
                    floatingAdTicketCount?.visibility = View.GONE
                    useAdTicketButton?.visibility = View.GONE
                    titleText?.visibility = View.VISIBLE
                    if (FeatureFlags.enableAdTicket) {
                        adTicketTitle?.visibility = View.GONE
                    }
                }
            })
        }

        // If the user has already purchased, no longer prompt to remove ads.
        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // Acts only when remove-ads is supported and not hidden. A purchase made during
        // "unlock_pics" notifies the listener before the dialog dismisses itself.
        billingViewModel.isRemoveAdLiveData.observe(this, Observer<Boolean> { isRemoveAd: Boolean ->
            if (PlatformFlags.hasRemoveAds() && !PlatformFlags.isRemoveAdHidden()) {
                removeAdContainer?.visibility = if (isRemoveAd) View.GONE else View.VISIBLE
                if (isRemoveAd && isUnlockPics) {
                    listener?.onRemoveAdPurchased()
                    dismissAllowingStateLoss()
                }
            }
        })

        billingViewModel.skuPriceMap
            .observe(this, Observer<HashMap<String, PriceInfo>> { priceMap ->
                for (key in priceMap.keys) {
                    // Only the remove-ads SKU's price is shown. Other keys are ignored, and a
                    // missing key leaves the text unchanged.
                    if (key == "6.99_remove_ads") {
                        removeAdOriginalPrice?.text = priceMap[key]?.price
                    }
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // select layout for reward loading dialog
        val layoutId: Int
        // The diamond layout is used only for "unlock_pics" with iabDiamond on. Unknown or null
        // previews get the plain unlock layout.
        when (taskPreview) {
            "edge_first" -> {
                layoutId = R.layout.dialog_reward_loading_edge_first
            }
            "hint_store", "get_hint_when_painting" -> {
                layoutId = R.layout.dialog_reward_loading_hint
            }
            "unlock_pics" -> {
                layoutId = if (FeatureFlags.iabDiamond) {
                    R.layout.dialog_reward_loading_unlock_support_diamond
                } else {
                    R.layout.dialog_reward_loading_unlock
                }
            }
            else -> {
                layoutId = R.layout.dialog_reward_loading_unlock
            }
        }

        val view: View = inflater.inflate(layoutId, container)
        // Window setup runs only when the dialog already exists at view-inflation time.
        dialog?.window?.let {
            DialogWindowUtils.setupWindow(it)
        }

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    /**
     * Every start, for example returning from the background, restarts the 10 s countdown from the
     * beginning.
     */
    override fun onStart() {
        super.onStart()

        // Notify the listener before the countdown starts
        listener?.onCountdownTick(false)

        // Start to count down and wait for unlock result
        countDownTimer.start()

        // Start progress rotation animation
        val progressAnimation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Matches the countdown length, so the spinner makes one full turn per countdown.
        progressAnimation.duration = 10000L
        progressAnimation.interpolator = LinearInterpolator()
        loadingProgress.startAnimation(progressAnimation)
    }

    /**
     * Stopping the timer here keeps tick and finish callbacks from touching the dialog while it is
     * not visible.
     */
    override fun onStop() {
        super.onStop()

        countDownTimer.cancel()
        loadingProgress.clearAnimation()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        unlockContainer =
            ViewLookup.findByName(activity, resources, "cl_unlock_container", "id", view)

        // Countdown text
        countdownText = view.findViewById<AppCompatTextView>(R.id.tv_loading_countdown)

        // Progress indicator for unlocking process
        loadingProgress = view.findViewById<AppCompatImageView>(R.id.iv_loading_countdown_progress)
        loadingDone = view.findViewById<AppCompatImageView>(R.id.iv_loading_done)

        // Title text
        titleText = view.findViewById<AppCompatTextView>(R.id.tv_title)

        if (PlatformFlags.isTopTipsEnabled) {
            topTipsImage =
                ViewLookup.findByName(activity, activity.resources,
                    "iv_top_tips", "id", view) as AppCompatImageView?
        }
        adTicketTitle =
            ViewLookup.findByName(activity, resources,
                "tv_ad_ticket_title", "id", view) as AppCompatTextView?

        // Close button
        view.findViewById<AppCompatImageView>(R.id.iv_close)
            .setOnClickListener(DialogClickListener(this, 0))

        // Watch-ad button section
        watchAdButton = view.findViewById<View>(R.id.cl_watch_ad)
        watchAdButton?.setOnClickListener(WatchClickListener(this, 0))
        watchAdIcon = view.findViewById<AppCompatImageView>(R.id.iv_watch_ad)
        watchAdText = view.findViewById<AppCompatTextView>(R.id.tv_watch_ad)

        // Unlock by purchase section
        unlockAllButton = view.findViewById<View>(R.id.cl_unlock_all)
        unlockAllButton?.setOnClickListener(PurchaseClickListener(this, 0))

        // Unlock-with-diamond section
        useDiamondButton = view.findViewById<View>(R.id.cl_use_diamond)
        useDiamondButton?.setOnClickListener(GiftClickListener(this, 13))
        val detailDiamondCount = view.findViewById<AppCompatTextView>(R.id.tv_use_diamond_count)
        detailDiamondCount?.setText(
            this.getString(
                R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                DiamondCosts.unlockCost
            )
        )

        // Watch button section
        watchButton = view.findViewById<View>(R.id.cl_watch)
        watchButton?.setOnClickListener(IapClickListener(this, 11))
        watchIcon = view.findViewById<AppCompatImageView>(R.id.iv_watch)
        watchText = view.findViewById<AppCompatTextView>(R.id.tv_watch)

        // Floating diamond count
        floatingDiamondCount = view.findViewById<AppCompatTextView>(R.id.tv_floating_diamond_count)

        // Diamond cost shown as "-N"
        consumeDiamondCount = view.findViewById<AppCompatTextView>(R.id.tv_consume_diamond_count)
        // Shows the unlock cost with a minus sign, for example "-30" for a cost of 30.
        consumeDiamondCount?.setText("-${DiamondCosts.unlockCost}")

        // Floating ad ticket count
        floatingAdTicketCount =
            ViewLookup.findByName(activity, resources,
                "tv_floating_ad_ticket_count", "id", view) as AppCompatTextView?

        // Use ad ticket button
        useAdTicketButton =
            ViewLookup.findByName(activity, resources,
                "cl_use_ad_ticket", "id", view)
        useAdTicketButton?.setOnClickListener(DialogClickListener(this, 1))
        // Remove ads upsell modules
        removeAdContainer = view.findViewById(R.id.card_remove_ad_container)
        removeAdLayout =
            ViewLookup.findByName(activity, resources,
                "cl_remove_ad", "id", view) as ConstraintLayout?
        val removeAdIcon = view.findViewById<AppCompatImageView>(R.id.iv_vip)
        val removeAdButton =
            ViewLookup.findByName(activity, resources,
                "cl_remove_ad_button", "id", view) as ConstraintLayout?
        removeAdButton?.setOnClickListener(WatchClickListener(this, 1))
        val removeAdPrice = view.findViewById<AppCompatTextView>(R.id.tv_remove_ad_price)
        removeAdPrice?.setOnClickListener(PurchaseClickListener(this, 1))
        removeAdOriginalPrice =
            ViewLookup.findByName(activity, resources,
                "tv_remove_ad_original_price", "id", view) as AppCompatTextView?

        if (PlatformFlags.hasRemoveAds() && FeatureFlags.iabDiamond) {
            if (FirebaseRemoteConfigManager.getInstance().isRemoveAdShown()) {
                // new layout: hide the diamond button
                useDiamondButton?.visibility = View.GONE
                // and hide the diamond count
                floatingDiamondCount?.visibility = View.GONE
                // new track
                Analytics.logEvent(
                    BundleUtils.of("type", "new"),
                    "RewardVideo_Window_onCreate"
                )

            } else { // old layout: show the diamond button and count
                useDiamondButton?.visibility = View.VISIBLE
                floatingDiamondCount?.visibility = View.VISIBLE
                // old track
                Analytics.logEvent(
                    BundleUtils.of("type", "old"),
                    "RewardVideo_Window_onCreate"
                )
            }
        } else {
            useDiamondButton?.visibility = View.GONE
            floatingDiamondCount?.visibility = View.GONE
            removeAdContainer?.visibility =
                if ((!FeatureFlags.disableIAB || FeatureFlags.enableAdTicket) && !FeatureFlags.enableNewEventTab)
                    View.VISIBLE else View.GONE
            removeAdLayout?.visibility =
                 if (FeatureFlags.disableIAB && !FeatureFlags.enableAdTicket) View.GONE else View.VISIBLE
        }

        // If displaying watch ads to unlock privileges only
        if (useDiamondButton?.visibility == View.GONE) {
            watchAdButton?.setBackgroundResource(R.drawable.bg_unlock_reward_loading_dialog_watch_ad_button_standalone_bg)
            watchAdIcon?.setImageResource(R.drawable.img_video_light)
            watchAdText?.setTextColor(
                ContextCompat.getColorStateList(
                    activity,
                    R.color.reward_loading_dialog_watch_ad_standalone_text_color
                )
            )
        }

        // If users have ad tickets.
        if (FeatureFlags.enableAdTicket) {
            // Read from preferences with a default of 0. The runnables are posted so that they run
            // after the views have been laid out.
            val ticketCount: Int = PreferenceUtils.getInt(activity, 0, "prefAdTicketCount")
            if (ticketCount > 0 && FeatureFlags.enableAdTicket && isUnlockPics) {
                watchAdButton?.post(TitleSetupRunnable(this, 21))
                useAdTicketButton?.post(TicketAnimRunnable(this, 15))
            }
        }
    }
}
