/*
 * Runs a seasonal store screen that sells subscription plans, hint packs and ad removal. initViews
 * binds the layout and wires click handlers: the plan cards call updatePlanVisibility, which flips
 * each card between its normal and selected look, sets the subscribe texts and stores the choice
 * in mSelectedPlan, and the subscribe button passes that choice to purchasePlan. Prices arrive
 * through priceListener, which writes each product id's price into its views; in test mode it
 * builds the text from the raw price and keeps price details that updatePlanVisibility later
 * reads. isHalloweenInterval, read once when the activity is built, decides which of the two
 * yearly cards shows and which product's price fills the subscribe description.
 */
package com.norsalix.art.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.GalleryListTransform
import com.ixvonix.lib.CollectionUtils
import com.ixvonix.lib.PicturePagedListAdapter
import com.ixvonix.lib.PlanType
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.PriceCallback
import com.ixvonix.lib.PriceInfo
import com.ixvonix.lib.ProductViewModel
import com.ixvonix.lib.PurchaseHelper
import com.ixvonix.lib.PurchaseProgressHelper
import com.ixvonix.lib.RemoveAdView
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.ResultWrapper
import com.ixvonix.lib.StoreConfig
import com.ixvonix.lib.TypefaceHelper
import com.ixvonix.lib.ViewModelFactory2
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.view.AutoScrollRecyclerView
import com.norsalix.art.view.GalleryRecyclerView
import com.norsalix.art.view.ChristmasPromotionStoreHintsPlanView as HalloweenPromotionStoreHintsPlanView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Locale
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * Store activity built on BasePromotionActivity; the test-mode layout adds an auto-scrolling
 * picture strip and a gallery, both fed from one paged product list.
 */
class HalloweenPromotionStoreActivity : BasePromotionActivity() {
    /**
     * Registered and started by showLoading and stopped by hideLoading, so it only runs while the
     * loading overlay is on screen.
     */
    private val presenter: PurchaseProgressHelper = PurchaseProgressHelper()
    private lateinit var monthlyPlanSelected: View
    private lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    /**
     * Evaluated on the first getSubscribeTextRes call and cached, so later flag changes are not
     * seen. For example, showDayPrice true and isYearSubscribe false pick
     * dialog_promotion_subscribe_price. Whichever resource is chosen is used as a format string
     * with one price argument.
     */
    private val subscribeTextResLazy = lazy {
        if (PlatformFlags.showDayPrice.value) {
            if (PlatformFlags.isYearSubscribe.value)
                R.string.store_year_subscribe
            else
                R.string.dialog_promotion_subscribe_price
        } else R.string.christmas_promotion_store_btn_subscribe_description
    }

    /**
     * The monthly and yearly day-price labels are bound only when showDayPrice is on and the ids
     * resolve; otherwise they stay null and every ?. use skips them.
     */
    private var monthlyNormalDayPrice: AppCompatTextView? = null
    private var monthlySelectedDayPrice: AppCompatTextView? = null

    /**
     * Test-mode price details, each written as currency code plus truncated amount. They stay
     * empty until the price listener fills them, and updatePlanVisibility falls back to fixed
     * dollar strings while they are empty.
     */
    private var yearDiscountPriceDetail = ""
    private var yearlyPriceDetail = ""

    private var monthlyPriceDetail = ""

    /**
     * Labels that show the struck-through original monthly price on the normal and selected
     * monthly card.
     */
    private var monthlyOriginalPriceNormal: AppCompatTextView? = null
    private var monthlyOriginalPriceSelected: AppCompatTextView? = null
    private lateinit var monthlyPlanNormal: View
    private lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    /**
     * Nullable views are always used through ?., so a view the layout lacks is skipped. The
     * lateinit views must not be read before initViews assigns them.
     */
    private var weeklyPlan: View? = null
    private var yearlyPlan: View? = null
    private lateinit var monthlyPlan: View
    private lateinit var subscribeBtn: ShimmerFrameLayout
    /**
     * Hint-pack rows; each one's tv_action child shows the price, and initHintStorePlan binds it
     * to its product id.
     */
    private var hintPlanAd: HalloweenPromotionStoreHintsPlanView? = null
    private var hintPlanRemoveAd: HalloweenPromotionStoreHintsPlanView? = null
    private var hintPlan12: HalloweenPromotionStoreHintsPlanView? = null
    private lateinit var mHintsPlan50: HalloweenPromotionStoreHintsPlanView
    private lateinit var mHintsPlanUnlimited: HalloweenPromotionStoreHintsPlanView
    private var weeklyPlanContent: View? = null
    private var monthlyPlanContent: View? = null
    private var yearlyPlanContent: View? = null
    private var subscribeButtonText: AppCompatTextView? = null
    private var subscribeDescription: AppCompatTextView? = null
    private var subscribeRenewalDescription: AppCompatTextView? = null
    private var hintPlan12Action: AppCompatTextView? = null
    private lateinit var mHintsPlan50Price: AppCompatTextView
    private lateinit var mHintsPlanUnlimitedPrice: AppCompatTextView
    private var unlimitedOriginalPrice: AppCompatTextView? = null
    private var saleIcon: AppCompatImageView? = null
    /**
     * Price label inside the hint-plan remove-ads row; the price listener writes to it only in
     * test mode.
     */
    private var remove_ad_action: AppCompatTextView? = null
    private lateinit var tvTopTitle: AppCompatTextView
    private lateinit var loadView: View

    private var tvTopTitleShadow: AppCompatTextView? = null
    private lateinit var hintImage: ImageView
    private lateinit var tvHintCount: AppCompatTextView
    private lateinit var hintAnimation: RelativeLayout

    private var yearPriceNormal: AppCompatTextView? = null
    private var weekNormalView: View? = null
    private var yearNormalView: View? = null
    private var weekSelectedView: View? = null
    private var yearSelectedView: View? = null
    private var weekPriceNormal: AppCompatTextView? = null
    private var weekPriceSelected: AppCompatTextView? = null
    private var yearPriceSelected: AppCompatTextView? = null
    private var yearOriginalPriceNormal: AppCompatTextView? = null
    private var yearOriginalPriceSelected: AppCompatTextView? = null

    /**
     * Second yearly card, shown instead of yearlyPlan while isHalloweenInterval is true; tapping
     * it selects YEARLY_DISCOUNT_3999.
     */
    private var halloweenYearPlan: View? = null
    private var halloweenYearNormalView: View? = null
    private var halloweenYearSelectedView: View? = null
    private var halloweenYearPriceNormal: AppCompatTextView? = null
    private var halloweenYearPriceSelected: AppCompatTextView? = null
    private var yearNormalDayPrice: AppCompatTextView? = null
    private var yearSelectedDayPrice: AppCompatTextView? = null
    private var halloweenYearOriginalPriceNormal: AppCompatTextView? = null
    private var halloweenYearOriginalPriceSelected: AppCompatTextView? = null

    /**
     * Looked up only when remove-ads is enabled and not in test mode; stays null otherwise.
     */
    private var removeAdsPlan: RemoveAdView? = null
    private var tvDate: AppCompatTextView? = null
    /**
     * Read once at construction, so the card choice stays fixed while the activity lives. Some
     * later checks call HalloweenActivityInterval again instead of reading this field.
     */
    private var isHalloweenInterval = HalloweenActivityInterval.isInHalloweenIAPInterval()

    /**
     * Shows the hint-count overlay, starts the frame animation on the hint image, and plays a
     * scale animation that hides the overlay when it ends.
     */
    override fun showHintAnimation(count: Int) {
        tvHintCount.text = getString(R.string.achievement_task_list_get_hint_animation, count)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        (hintImage.drawable as AnimationDrawable).start()
        hintAnimation.visibility = View.VISIBLE
        // This local Animation shadows the hintAnimation field, so the listener and the
        // startAnimation call reach the RelativeLayout through qualified this.
        val hintAnimation: Animation = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        hintAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Hides the overlay after one run of the scale animation, so it never stays on
                // screen.
                this@HalloweenPromotionStoreActivity.hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        this.hintAnimation.startAnimation(hintAnimation)
    }

    /**
     * Binds every view and click handler, then selects the starting plan. The order matters:
     * updatePlanVisibility at the end reads lateinit card views such as monthlyPlanNormal, so it
     * has to run after they are assigned.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // Test mode uses its own layout. Views that only some layouts may have are found by name
        // through getIdentifier rather than by R.id constants.
        setContentView(
            if (isTestMode) R.layout.activity_halloween_promotion_store_test else R.layout.activity_halloween_promotion_store
        )

        findViewById<AppCompatImageView>(R.id.iv_close_btn).setOnClickListener {
            onStoreClosed()
            finish()
        }
        // Sets up the remove-ads card outside test mode. A tap starts the remove-ads purchase, and
        // the card follows the billing purchase state through its own observer, bound to this
        // activity's lifecycle.
        if (PlatformFlags.isRemoveAdsEnabled() && !isTestMode) {
            val resId = resources.getIdentifier("remove_ad", "id", packageName)
            removeAdsPlan = findViewById(resId)
            removeAdsPlan?.setOnClickListener {
                purchaseRemoveAds()
            }
            // ViewModelProvider(this) scopes the BillingViewModel to this activity, so it survives
            // configuration changes.
            val billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
            removeAdsPlan?.let { billingViewModel.purchaseState.observe(this, it.createPurchaseObserver(billingViewModel)) }
        }

        // Test-mode extras: the unlock description, the auto-scrolling strip and the gallery.
        if (isTestMode) {
            val tvUnlockDesc = findViewById<TextView?>(
                resources.getIdentifier(
                    "tv_unlock_and_unlimited_hints_description", "id", packageName
                )
            )
            if (tvUnlockDesc != null) {
                val text =
                    tvUnlockDesc.resources.getString(R.string.unlock_pics_and_unlimited_hints_description)
                // Swaps a fixed color literal in the HTML string for the color resource before
                // parsing, so the highlighted text takes that resource's color.
                val textColor = getString(R.string.promotion_unlock_desc_value_color)
                tvUnlockDesc.text =
                    HtmlCompat.fromHtml(text.replace("#F85D74", textColor, false), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            val autoScrollRecyclerView =
                findViewById<AutoScrollRecyclerView>(
                    resources.getIdentifier("rv_auto_scroll", "id", packageName)
                )
            // One adapter feeds both the strip and the gallery. AutoScrollCallback restarts
            // auto-scrolling each time the adapter's list is updated.
            val adapter = PicturePagedListAdapter(this)
            adapter.onListUpdatedListener = AutoScrollCallback(autoScrollRecyclerView)
            autoScrollRecyclerView.adapter = adapter

            val recyclerView =
                findViewById<GalleryRecyclerView?>(
                    resources.getIdentifier("rv_gallery", "id", packageName)
                )
            if (recyclerView != null) {
                // The decoration's start margin is the negated pixel value of 44.5dp, truncated to
                // Int.
                recyclerView.addItemDecoration(GalleryRecyclerView.SpacingItemDecoration().apply {
                    startMargin = -DensityUtils.dpToPx(44.5f).toInt()
                    endMargin = 0
                })
                recyclerView.adapter = adapter
            }
            // A configured gallery id wins over the per-variant default
            val pid = StoreConfig.galleryPid ?: when {
                // The first matching flag wins, so the order sets priority. For example, when both
                // isRemoveAdsEnabled and isVariantU are true, the remove-ads id is used. When no
                // flag matches, pid is empty.
                PlatformFlags.isVariantO() -> "KPfOWLlVH2"
                PlatformFlags.isVariantT() -> "PH4sBenYH3"
                PlatformFlags.isVariantA() -> "uZN6LTvkbP"
                PlatformFlags.isRemoveAdsEnabled() -> "MJiCFULJO8"
                PlatformFlags.isVariantU() -> "DVT239SymF"
                PlatformFlags.isVariantK() -> "D7lLHJwiDN"
                PlatformFlags.isVariantN() -> "jqYorpSRzk"
                PlatformFlags.isVariantL() -> "8iUa7Df31O"
                PlatformFlags.isVariantJ() -> "ca2LfDZFtY"
                PlatformFlags.isVariantKK() -> "-XNrPSpKeu"
                PlatformFlags.isVariantI() -> "ULypFlA-Zr"
                PlatformFlags.isVariantB() -> "0zBHo6DD7G"
                PlatformFlags.isVariantNN() -> "RZ9-ogT8GB"
                PlatformFlags.isVariantC() -> "z8Z31hKTcV"
                PlatformFlags.isVariantC0() -> "r-UI1Oew7f"
                PlatformFlags.isVariantP() -> "TWB7b08sbn"
                PlatformFlags.isVariantB0() -> "F-bie3BHQz"
                else -> ""
            }
            // The factory receives the gallery id and the "store" tag. The paged result goes to
            // PagedListResultHandler, which submits it to the shared adapter.
            val viewModel = ViewModelProvider(this, ViewModelFactory2(application, pid, "store"))[ProductViewModel::class.java]
            // PagedListResultHandler is a Function1, so it is wrapped as a LiveData Observer.
            viewModel.getPagedListData().observe(this, Observer(PagedListResultHandler(recyclerView, adapter)))
        }

        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow)

        tvTopTitle = findViewById(R.id.tv_top_title)
        // Variant A keeps the default title font; every other variant gets Exo2-Black on the title
        // and its shadow.
        if(!PlatformFlags.isVariantA()) {
            tvTopTitle.typeface = TypefaceHelper.getTypeface(this, "Exo2-Black.ttf")
            // Posting the invalidate queues a redraw after the current pass, so the new typeface
            // is drawn.
            tvTopTitle.post {
                tvTopTitle.invalidate()
            }
            tvTopTitleShadow?.typeface = TypefaceHelper.getTypeface(this, "Exo2-Black.ttf")
        }

        tvDate = findViewById(R.id.tv_date)

        // Plan content panels; updatePlanVisibility shows exactly one of them.
        weeklyPlanContent = findViewById(R.id.cl_plan_content_week)
        monthlyPlanContent = findViewById(R.id.cl_plan_content_month)
        yearlyPlanContent = findViewById(R.id.cl_plan_content_year)

          // Each plan card repeats ids such as tv_price_normal in its normal and selected
          // sublayouts. Lookups are therefore made inside the card view, not the whole activity.
          weeklyPlan = findViewById<View>(R.id.layout_plan_week)
          weekNormalView = weeklyPlan?.findViewById(R.id.cl_week_normal)
          weekSelectedView = weeklyPlan?.findViewById(R.id.cl_week_selected)
          weekPriceNormal = weeklyPlan?.findViewById(R.id.tv_price_normal)
          weekPriceSelected = weeklyPlan?.findViewById(R.id.tv_price_selected)
          weeklyPlan?.setOnClickListener {
              updatePlanVisibility(PlanType.WEEKLY)
          }

          yearlyPlan = findViewById<View>(R.id.layout_plan_year)
          yearNormalView = yearlyPlan?.findViewById(R.id.cl_year_normal)
          yearSelectedView = yearlyPlan?.findViewById(R.id.cl_year_selected)
          yearPriceNormal = yearlyPlan?.findViewById(R.id.tv_price_normal)
          yearPriceSelected = yearlyPlan?.findViewById(R.id.tv_price_selected)
          yearOriginalPriceNormal = yearlyPlan?.findViewById(R.id.tv_original_price_normal)
          yearOriginalPriceSelected = yearlyPlan?.findViewById(R.id.tv_original_price_selected)
          // The regular yearly card selects YEARLY_DISCOUNT.
          yearlyPlan?.setOnClickListener {
              updatePlanVisibility(PlanType.YEARLY_DISCOUNT)
          }
          // Assigning flags replaces the paint's flag set with strike-through alone, marking these
          // labels as the original price.
          yearOriginalPriceNormal?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
          yearOriginalPriceSelected?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG

        halloweenYearPlan = findViewById<View>(R.id.layout_plan_year_halloween)
        halloweenYearNormalView = halloweenYearPlan?.findViewById(R.id.cl_year_normal)
        halloweenYearSelectedView = halloweenYearPlan?.findViewById(R.id.cl_year_selected)
        halloweenYearPriceNormal = halloweenYearPlan?.findViewById(R.id.tv_price_normal)
        halloweenYearPriceSelected = halloweenYearPlan?.findViewById(R.id.tv_price_selected)
        halloweenYearOriginalPriceNormal = halloweenYearPlan?.findViewById(R.id.tv_original_price_normal)
        halloweenYearOriginalPriceSelected = halloweenYearPlan?.findViewById(R.id.tv_original_price_selected)

        halloweenYearPlan?.setOnClickListener {
            updatePlanVisibility(PlanType.YEARLY_DISCOUNT_3999)
        }
        // The Halloween yearly card's original prices are struck through the same way.
        halloweenYearOriginalPriceSelected?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        halloweenYearOriginalPriceNormal?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        monthlyPlan = findViewById<View>(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        monthlyOriginalPriceNormal = monthlyPlan.findViewById(R.id.tv_original_price_normal)
        monthlyOriginalPriceSelected = monthlyPlan.findViewById(R.id.tv_original_price_selected)
        monthlyOriginalPriceNormal?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        monthlyOriginalPriceSelected?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // The day-price labels share their ids between the monthly and yearly cards. getIdentifier
        // returns 0 for a missing name, and in that case the fields stay null.
        if (PlatformFlags.showDayPrice.value) {
            val selectedDayPriceId =
                resources.getIdentifier("tv_price_select_day", "id", packageName)
            if (selectedDayPriceId != 0) {
                monthlySelectedDayPrice = monthlyPlan.findViewById(selectedDayPriceId)
                yearSelectedDayPrice = yearlyPlan?.findViewById(selectedDayPriceId)
            }
            val normalDayPriceId =
                resources.getIdentifier("tv_price_normal_day", "id", packageName)
            if (normalDayPriceId != 0) {
                monthlyNormalDayPrice = monthlyPlan.findViewById(normalDayPriceId)
                yearNormalDayPrice = yearlyPlan?.findViewById(normalDayPriceId)
            }
        }
        monthlyPlan.setOnClickListener {
            updatePlanVisibility(PlanType.MONTHLY_DISCOUNT)
        }

        // Only one yearly card is visible. INVISIBLE keeps the hidden card's space, so the layout
        // does not shift between the two.
        if(isHalloweenInterval) {
            yearlyPlan?.visibility = View.INVISIBLE
            halloweenYearPlan?.visibility = View.VISIBLE
        } else {
            yearlyPlan?.visibility = View.VISIBLE
            halloweenYearPlan?.visibility = View.INVISIBLE
        }
        weeklyPlan?.visibility = View.VISIBLE
        monthlyPlan.visibility = View.VISIBLE

        // Buys whatever mSelectedPlan holds at tap time; updatePlanVisibility last set it.
        subscribeBtn = findViewById(R.id.cl_subscribe_button)
        subscribeBtn.setOnClickListener {
            purchasePlan(mSelectedPlan)
        }

        subscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        subscribeDescription = findViewById(R.id.tv_subscribe_description)
        subscribeRenewalDescription = findViewById<AppCompatTextView?>(R.id.iv_subscribe_renewal_description)
        // Until the price listener replaces it, the description uses a fixed placeholder: in the
        // interval, the format string receives "$39.99" and the yearly suffix is appended;
        // otherwise it receives "$59.99".
        subscribeDescription?.text =   "${getString(getSubscribeTextRes(), if(isHalloweenInterval) "$39.99" else "$59.99")}${getString(R.string.yearly)}"

        hintPlan12 = findViewById(R.id.hint_plan12)
        mHintsPlan50 = findViewById(R.id.hint_plan50)
        mHintsPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        hintPlanAd = findViewById(R.id.hint_plan_ad)
        // Each hint row's price label is its tv_action child.
        hintPlan12Action = hintPlan12?.findViewById(R.id.tv_action)
        mHintsPlan50Price = mHintsPlan50.findViewById(R.id.tv_action)
        mHintsPlanUnlimitedPrice = mHintsPlanUnlimited.findViewById(R.id.tv_action)

        saleIcon = mHintsPlanUnlimited.findViewById(R.id.iv_sale)
        saleIcon?.visibility = if (PlatformFlags.isSaleHidden()) View.GONE else View.VISIBLE
        // The unlimited-hints original price starts as the USD resource text; the price listener
        // replaces it with a converted value for other currencies.
        unlimitedOriginalPrice =
            mHintsPlanUnlimited.findViewById<AppCompatTextView?>(R.id.tv_uh_original_price)
        if(!PlatformFlags.isVariantA()) unlimitedOriginalPrice?.visibility = View.VISIBLE
        saleIcon?.visibility = View.VISIBLE
        unlimitedOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        unlimitedOriginalPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)

        hintPlanRemoveAd = findViewById(R.id.hint_plan_remove_ad)
        remove_ad_action = hintPlanRemoveAd?.findViewById(R.id.tv_action)

        // Variant J shows the remove-ads row title in white.
        if(PlatformFlags.isVariantJ()) hintPlanRemoveAd?.setTitleTextColor(ContextCompat.getColor(this, R.color.white))

        // Binds each hint row to its in-app product id. hintPlanAd gets no product id or type.
        initHintStorePlan(mHintsPlanUnlimited, PurchaseHelper.getUnlimitedHintsSku(), "inapp", null)
        initHintStorePlan(mHintsPlan50, "5.99usd_50hints", "inapp", null)
        initHintStorePlan(hintPlan12, "1.99usd_12hints", "inapp", null)
        initHintStorePlan(hintPlanAd, null, null, null)
        initHintStorePlan(hintPlanRemoveAd, "6.99_remove_ads", "inapp", null)

        // Shown by showLoading and hidden by hideLoading.
        loadView = findViewById(R.id.loading)
        // The loading overlay swallows all touches
        loadView.setOnTouchListener(View.OnTouchListener { _: View?, _: MotionEvent? -> true })

        // The terms and privacy links open pages through the inherited helpers.
        val termsOfService = findViewById<AppCompatTextView>(R.id.tv_terms_of_service)
        termsOfService.setOnClickListener {
            openTermsOfService()
        }

        val privacyPolicy = findViewById<AppCompatTextView>(R.id.tv_privacy_policy)
        privacyPolicy.setOnClickListener {
            openPrivacyPolicy()
        }

        // Views used by showHintAnimation.
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)

        // Refreshes purchases before the first plan selection.
        PurchaseHelper.refreshPurchases()
        // Preselects the yearly plan matching the visible card. This also sets mSelectedPlan, so
        // the subscribe button works without a plan tap.
        updatePlanVisibility(if(isHalloweenInterval ) PlanType.YEARLY_DISCOUNT_3999 else PlanType.YEARLY_DISCOUNT)

        // Checks the interval again instead of using isHalloweenInterval, then switches the title
        // and its shadow to the Halloween text and shows the date.
        if(HalloweenActivityInterval.isInHalloweenIAPInterval()){
            tvTopTitle.text = getString(R.string.halloween_promotion_store_premium)
            tvTopTitleShadow?.text = getString(R.string.halloween_promotion_store_premium)
            tvDate?.visibility = View.VISIBLE
        }

        // Records under this key that the Halloween promotion has been shown.
        PreferenceUtils.putBoolean(this, "prefHalloweenPromotionShownWhenLaunchApp", true)

        // Variant L pulses the subscribe button. Each axis goes 1.0 to 1.1 to 1.0 over 1500 ms and
        // repeats forever in reverse. Both animators start together, so the X and Y scaling stay
        // in step.
        if(PlatformFlags.isVariantL()){
            val scaleXAnimation = ObjectAnimator.ofFloat(subscribeBtn, "scaleX", 1.0f, 1.1f, 1.0f)
            scaleXAnimation.repeatCount = ObjectAnimator.INFINITE
            scaleXAnimation.repeatMode = ObjectAnimator.REVERSE
            scaleXAnimation.duration = 1500
            scaleXAnimation.interpolator = AccelerateDecelerateInterpolator()
            val scaleYAnimation = ObjectAnimator.ofFloat(subscribeBtn, "scaleY", 1.0f, 1.1f, 1.0f)
            scaleYAnimation.repeatCount = ObjectAnimator.INFINITE
            scaleYAnimation.repeatMode = ObjectAnimator.REVERSE
            scaleYAnimation.duration = 1500
            scaleYAnimation.interpolator = AccelerateDecelerateInterpolator()
            scaleXAnimation.start()
            scaleYAnimation.start()
        }

        // Logs the store page view once per initViews call.
        Analytics.logEvent("store_page_show")
    }

    /**
     * A nested class rather than an inner one, so it holds the recycler view but not the activity.
     */
    private class AutoScrollCallback(private val autoScrollRecyclerView: AutoScrollRecyclerView) : PicturePagedListAdapter.OnListUpdatedListener {
        override fun onListUpdated() {
            AutoScrollRecyclerView.startAutoScroll(autoScrollRecyclerView)
        }

    }

    /**
     * Nested and not inner, so it keeps no reference to the activity. Only a SUCCESS result with
     * non-null data changes anything; every other status is ignored.
     */
    private class PagedListResultHandler(
        private val galleryView: GalleryRecyclerView?,
        private val adapter: PicturePagedListAdapter
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            // The LiveData value is expected to be a ResultWrapper.
            val result = p1 as ResultWrapper<*>
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    val list = result.data as PagedList<*>?
                    if (list != null) {
                        // A visible gallery gets the transformed list
                        adapter.submitList(
                            if (galleryView != null && galleryView.visibility == View.VISIBLE) CollectionUtils.transform(
                                list,
                                GalleryListTransform
                            ) else list
                        )
                        // Posted, so the gallery re-measures after the new list has been handed to
                        // the adapter.
                        galleryView?.post { galleryView.requestLayout() }
                    }
                }
                else -> {}
            }
        }

    }

    /**
     * Shows the touch-blocking overlay and registers and starts the progress presenter with this
     * activity.
     */
    override fun showLoading(){
        loadView.visibility = View.VISIBLE
        presenter.register(this)
        presenter.start(this)
    }

    /**
     * Hides the overlay and stops the presenter that showLoading started.
     */
    override fun hideLoading() {
        loadView.visibility = View.GONE
        presenter.stop()
    }

    /**
     * Back closes the store the same way the close button does: onStoreClosed first, then finish.
     */
    override fun onBackPressed() {
        onStoreClosed()
        finish()
    }

    /**
     * Locks phones to portrait after super.onCreate; tablets keep any orientation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Applies a plan selection. The branch shows one content panel, sets the button and renewal
     * texts, and moves the selected look onto the chosen card, with every other card in its normal
     * state. Which yearly card gets the normal or selected look depends on isHalloweenInterval. A
     * plan type that no branch lists changes no views but is still stored as mSelectedPlan.
     */
    fun updatePlanVisibility(planType: PlanType) {
        when (planType) {
            PlanType.WEEKLY -> {
                weeklyPlanContent?.visibility = View.VISIBLE
                monthlyPlanContent?.visibility = View.INVISIBLE
                yearlyPlanContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)
                subscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_weekly)
                // INVISIBLE keeps the description's space; test mode and variant A collapse it
                // with GONE.
                subscribeDescription?.visibility = if (!isTestMode && !PlatformFlags.isVariantA()) View.INVISIBLE else View.GONE

                weekNormalView?.visibility = View.INVISIBLE
                weekSelectedView?.visibility = View.VISIBLE
                yearNormalView?.visibility = if (isHalloweenInterval) View.INVISIBLE else View.VISIBLE
                yearSelectedView?.visibility = View.INVISIBLE
                halloweenYearNormalView?.visibility = if (isHalloweenInterval) View.VISIBLE else View.INVISIBLE
                halloweenYearSelectedView?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
            }

            // Every yearly plan type shares this branch and selects whichever yearly card is
            // currently visible.
            PlanType.YEARLY, PlanType.YEARLY_DISCOUNT, PlanType.YEARLY_XMAS_DISCOUNT, PlanType.YEARLY_DISCOUNT_3999, PlanType.YEARLY_XMAS_DISCOUNT_3999 -> {
                weeklyPlanContent?.visibility = View.INVISIBLE
                monthlyPlanContent?.visibility = View.INVISIBLE
                yearlyPlanContent?.visibility = View.VISIBLE
                subscribeButtonText?.text = if (PlatformFlags.isVariantG.value) getString(R.string.christmas_promotion_btn_subscribe) else getString(R.string.christmas_promotion_store_btn_subscribe_year)
                if(PlatformFlags.isCompliant()){
                    // Compliant builds show the renewal price. Variant B uses the quarterly text
                    // with yearDiscountPriceDetail; the others use the yearly text with
                    // yearlyPriceDetail. For example, before any test-mode price arrives, a non-B
                    // build shows "$59.99".
                    subscribeRenewalDescription?.text = if(PlatformFlags.isVariantB()) getString(R.string.subscription_quarterly_description_compliant, yearDiscountPriceDetail.ifEmpty { "$19.99" }) else getString(R.string.subscription_yearly_description_compliant, yearlyPriceDetail.ifEmpty { "$59.99" })
                }else{
                    subscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_yearly)
                }
                // With the yearly plan the description shows unless the light theme is on.
                subscribeDescription?.visibility = if (!PlatformFlags.useLightTheme.value) View.VISIBLE else View.GONE

                weekNormalView?.visibility = View.VISIBLE
                weekSelectedView?.visibility = View.INVISIBLE
                yearNormalView?.visibility = View.INVISIBLE
                yearSelectedView?.visibility = if (isHalloweenInterval) View.INVISIBLE else View.VISIBLE
                halloweenYearNormalView?.visibility = View.INVISIBLE
                halloweenYearSelectedView?.visibility = if (isHalloweenInterval) View.VISIBLE else View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
            }

            // Unlike MONTHLY, this branch fills the compliant renewal text from
            // monthlyPriceDetail, with "$9.99" while it is empty. It also collapses the
            // description under compliant pricing.
            PlanType.MONTHLY_DISCOUNT -> {
                weeklyPlanContent?.visibility = View.INVISIBLE
                monthlyPlanContent?.visibility = View.VISIBLE
                yearlyPlanContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)

                if (isTestMode) subscribeButtonText?.isAllCaps = true
                if(PlatformFlags.isCompliant()){
                    subscribeRenewalDescription?.text = getString(R.string.subscription_monthly_price_description_compliant, monthlyPriceDetail.ifEmpty { "$9.99" })
                }else{
                    subscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
                }
                subscribeDescription?.visibility = if (!isTestMode && !PlatformFlags.isVariantA() && !PlatformFlags.isCompliantPricing()) View.INVISIBLE else View.GONE

                weekNormalView?.visibility = View.VISIBLE
                weekSelectedView?.visibility = View.INVISIBLE
                yearNormalView?.visibility = if (isHalloweenInterval) View.INVISIBLE else View.VISIBLE
                yearSelectedView?.visibility = View.INVISIBLE
                halloweenYearNormalView?.visibility = if (isHalloweenInterval) View.VISIBLE else View.INVISIBLE
                halloweenYearSelectedView?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
            }

            // Plain and Christmas monthly plans always use the standard monthly renewal text.
            PlanType.MONTHLY, PlanType.MONTHLY_XMAS_DISCOUNT -> {
                weeklyPlanContent?.visibility = View.INVISIBLE
                monthlyPlanContent?.visibility = View.VISIBLE
                yearlyPlanContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)

                if (isTestMode) subscribeButtonText?.isAllCaps = true
                subscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
                subscribeDescription?.visibility = if (!isTestMode && !PlatformFlags.isVariantA()) View.INVISIBLE else View.GONE

                weekNormalView?.visibility = View.VISIBLE
                weekSelectedView?.visibility = View.INVISIBLE
                yearNormalView?.visibility = if (isHalloweenInterval) View.INVISIBLE else View.VISIBLE
                yearSelectedView?.visibility = View.INVISIBLE
                halloweenYearNormalView?.visibility = if (isHalloweenInterval) View.VISIBLE else View.INVISIBLE
                halloweenYearSelectedView?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
            }
            else -> {}
        }

        // Asks each card to lay out again after its children's visibility changed.
        weeklyPlan?.requestLayout()
        yearlyPlan?.requestLayout()
        monthlyPlan.requestLayout()
        halloweenYearPlan?.requestLayout()
        // Stored last. The subscribe button reads it, and the price listener compares its
        // productId to decide whether to refresh the renewal text.
        mSelectedPlan = planType
    }

    /**
     * Returns the format resource chosen once by subscribeTextResLazy.
     */
    fun getSubscribeTextRes(): Int {
        return subscribeTextResLazy.value
    }

    /**
     * Joins the currency code and Float.toString with no separator or rounding. For example, "USD"
     * and 4.99f give "USD4.99", and 60f gives "USD60.0".
     */
    private fun formatPrice(currencyCode: String, priceAmount: Float): String {
        return String.format("%s%s", currencyCode, priceAmount)
    }

    /**
     * Receives prices keyed by product id and writes each one into its views. Keys that no branch
     * lists are ignored, and each entry is handled on its own.
     */
    private val priceListener = object : PriceCallback {
        override fun onPricesUpdated(priceInfos: HashMap<String, PriceInfo>) {
            for (priceInfo in priceInfos) {
                when (priceInfo.key) {
                    "4.99usd_unlimitedhint",
                    "9.99usd_unlimitedhints",
                    "6.99usd_unlimitedhints_xmas",
                    "3.99usd_unlimitedhints" -> {
                        // Several unlimited-hint products share this branch. Only the one equal to
                        // the current unlimited SKU updates the views.
                        if( priceInfo.key == PurchaseHelper.getUnlimitedHintsSku()) {
                            mHintsPlanUnlimitedPrice.text = priceInfo.value.price
                            // USD prices use the fixed resource text. Other currencies get an
                            // original price computed from the raw price and a per-product factor.
                            val text = if(priceInfo.value.currencyCode == "USD") getString(R.string.promotion_store_unlimited_hints_original_price_USD) else {
                                val oriPriceFactor = when(priceInfo.key) {
                                    "9.99usd_unlimitedhints" -> 3f
                                    "6.99usd_unlimitedhints_xmas" -> 4.29f
                                    "3.99usd_unlimitedhints" -> 3f
                                    else -> 1f
                                }
                                // priceValue is in millionths of the currency unit. For example,
                                // 3990000 gives 3.99, and with factor 3f the original price is
                                // 11.97. A null priceValue gives 0.
                                val oriPriceAmount = oriPriceFactor * (priceInfo.value.priceValue?.let { it / 1000000f } ?: 0f)
                                BasePromotionActivity.formatCurrencyPrice(priceInfo.value.currencyCode, oriPriceAmount)
                            }
                            unlimitedOriginalPrice?.text = text
                            // An empty formatted result falls back to the USD resource text.
                            if(TextUtils.isEmpty(text)) unlimitedOriginalPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                        }
                    }
                    "29.99usd_unlimitedhints" -> {
                        // This product updates only the current price, never the original one.
                        if (priceInfo.key == PurchaseHelper.getUnlimitedHintsSku()) {
                            mHintsPlanUnlimitedPrice.text = priceInfo.value.price
                        }
                    }
                    "1.99usd_12hints" -> hintPlan12Action?.text = priceInfo.value.price
                    "4.99usd_week" -> {
                        weekPriceNormal?.text = priceInfo.value.price
                        weekPriceSelected?.text = priceInfo.value.price
                    }
                    "4.99usd_week_discount" -> {
                        // Outside test mode this product is ignored. In test mode the label is
                        // built from the raw price instead of the store's formatted string.
                        if (isTestMode) {
                            var priceAmount = priceInfo.value.priceValue?.let { it / 1000000f } ?: 0f
                            // For example, priceValue 4999000 gives 4.999, then 499.9, then 499,
                            // then 4.99. Amounts of 0.1 or less keep their full value.
                            if (priceAmount > 0.1) priceAmount = (priceAmount * 100).toInt() / 100f
                            val price = formatPrice(priceInfo.value.currencyCode ?: "", priceAmount)
                            weekPriceNormal?.text = price
                            weekPriceSelected?.text = price
                        }
                    }
                    "5.99usd_50hints" -> mHintsPlan50Price.text = priceInfo.value.price

                    "59.99usd_year_discount" -> {
                        if (isTestMode) {
                            var priceAmount = priceInfo.value.priceValue?.let { it / 1000000f } ?: 0f
                            // Cut the price to two decimals
                            if (priceAmount > 0.1) priceAmount = (priceAmount * 100).toInt() / 100f
                            // Compliant pricing appends the yearly suffix directly after the
                            // amount.
                            val price = if (PlatformFlags.isCompliantPricing()) {
                                String.format("%s%s%s", priceInfo.value.currencyCode, priceAmount,
                                    getString(R.string.yearly)
                                )
                            } else {
                                formatPrice(priceInfo.value.currencyCode ?: "", priceAmount)
                            }
                            yearPriceNormal?.text = price
                            yearPriceSelected?.text = price

                            // This uses priceValue divided by 1000000.0. It is formatted separately
                            // from priceAmount and has the yearly suffix.
                            val value = String.format("%s%s%s", priceInfo.value.currencyCode, priceInfo.value.priceValue?.let { it / 1000000.0 },
                                getString(R.string.yearly)
                            )
                            // Fills the description through the lazily chosen format resource.
                            subscribeDescription?.text =
                                getString(
                                    getSubscribeTextRes(), value
                                )

                            // Day price is the yearly amount over 365, to two decimals. For
                            // example, 59990000 gives 59.99 / 365 = 0.1643, shown as the currency
                            // code followed by "0.16". A null priceValue hides both day labels.
                            priceInfo.value.priceValue?.let {
                                yearNormalDayPrice?.visibility = View.VISIBLE
                                yearSelectedDayPrice?.visibility = View.VISIBLE
                                val dayPrice = String.format(Locale.getDefault(), "%.2f",  it / 1000000.0 / 365.0)
                                yearNormalDayPrice?.text = resources.getString(
                                    R.string.one_day,
                                    priceInfo.value.currencyCode + dayPrice
                                )
                                yearSelectedDayPrice?.text = resources.getString(
                                    R.string.one_day,
                                    priceInfo.value.currencyCode + dayPrice
                                )
                            } ?: kotlin.run {
                                yearNormalDayPrice?.visibility = View.GONE
                                yearSelectedDayPrice?.visibility = View.GONE
                            }

                            // Variant B stores the detail in yearDiscountPriceDetail and the
                            // others in yearlyPriceDetail. The yearly branch of
                            // updatePlanVisibility reads them the same way.
                            if(PlatformFlags.isVariantB())  yearDiscountPriceDetail = "${priceInfo.value.currencyCode ?: ""}${priceAmount}" else yearlyPriceDetail = "${priceInfo.value.currencyCode ?: ""}${priceAmount}"
                            // The initial plan selection ran before prices arrived, so a selected
                            // yearly-discount plan gets its compliant renewal text refreshed here.
                            if (PlatformFlags.isCompliant() && mSelectedPlan.productId == "59.99usd_year_discount") subscribeRenewalDescription?.text = getString(R.string.subscription_yearly_description_compliant, yearlyPriceDetail)

                        } else {
                            // Outside test mode the store's formatted price is used. During the
                            // Halloween interval the description comes from the 39.99 yearly
                            // product instead.
                            yearPriceNormal?.text = priceInfo.value.price
                            yearPriceSelected?.text = priceInfo.value.price
                            if (!isHalloweenInterval) {
                                subscribeDescription?.text = getString(getSubscribeTextRes(), priceInfo.value.price)
                            }
                        }
                    }

                    "9.99usd_month_discount" -> {
                        if (isTestMode) {
                            var priceAmount: Float = priceInfo.value.priceValue?.let { it / 1000000f } ?: 0f
                            if (priceAmount > 0.1) priceAmount = (priceAmount * 100).toInt() / 100f
                            val price = if (PlatformFlags.isCompliantPricing()) String.format("%s%s%s",
                                priceInfo.value.currencyCode, priceAmount,
                                getString(R.string.monthly)
                            ) else {
                                formatPrice(priceInfo.value.currencyCode ?: "", priceAmount)
                            }
                            tvMonthlyPlanPriceNormal.text = price
                            tvMonthlyPlanPriceSelected.text = price

                            // Day price is the monthly amount over 30. For example, 9990000 gives
                            // 9.99 / 30 = 0.333, shown as "0.33".
                            priceInfo.value.priceValue?.let {
                                monthlyNormalDayPrice?.visibility = View.VISIBLE
                                monthlySelectedDayPrice?.visibility = View.VISIBLE
                                val dayPrice = String.format(Locale.getDefault(), "%.2f",  it / 1000000.0 / 30.0)
                                monthlyNormalDayPrice?.text = resources.getString(
                                    R.string.one_day,
                                    priceInfo.value.currencyCode + dayPrice
                                )
                                monthlySelectedDayPrice?.text = resources.getString(
                                    R.string.one_day,
                                    priceInfo.value.currencyCode + dayPrice
                                )
                            } ?: kotlin.run {
                                monthlyNormalDayPrice?.visibility = View.GONE
                                monthlySelectedDayPrice?.visibility = View.GONE
                            }

                            // Kept for the compliant monthly renewal text in updatePlanVisibility.
                            monthlyPriceDetail = "${priceInfo.value.currencyCode ?: ""}${priceAmount}"
                            // Refreshes the renewal text right away when the monthly discount plan
                            // is already selected.
                            if (PlatformFlags.isCompliant() && mSelectedPlan.productId == "9.99usd_month_discount") subscribeRenewalDescription?.text = getString(R.string.subscription_monthly_price_description_compliant, monthlyPriceDetail)

                        } else {

                            tvMonthlyPlanPriceNormal.text = priceInfo.value.price
                            tvMonthlyPlanPriceSelected.text = priceInfo.value.price
                         }
                    }
                    "12.99usd_month" -> {
                        // The original monthly price carries the monthly suffix and goes into both
                        // struck-through labels.
                        val value = String.format("%s%s", priceInfo.value.price,
                            getString(R.string.monthly)
                        )
                        monthlyOriginalPriceNormal?.text = value
                        monthlyOriginalPriceSelected?.text = value
                    }
                    "6.99_remove_ads" -> {
                        // In test mode the price goes to the hint row label. Otherwise, during the
                        // interval this product becomes the remove-ads card's original price, and
                        // the 5.99 product supplies the current one.
                        if (isTestMode) {
                            remove_ad_action?.text = priceInfo.value.price
                        } else {
                            if (PlatformFlags.isRemoveAdsEnabled()) {
                                if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                                    removeAdsPlan?.setOriginalPrice(priceInfo.value.price)
                                } else {
                                    removeAdsPlan?.setPrice(priceInfo.value.price)
                                }
                            }
                        }
                    }
                    "5.99usd_removeads" -> {
                        // This product sets the remove-ads card's current price only during the
                        // interval.
                        if (PlatformFlags.isRemoveAdsEnabled() && HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                            removeAdsPlan?.setPrice(priceInfo.value.price)
                        }
                    }
                    "89.99usd_year" -> {
                        // One original yearly price, with the yearly suffix, goes to both yearly
                        // cards, regular and Halloween.
                        val value = String.format("%s%s", priceInfo.value.price,
                            getString(R.string.yearly)
                        )
                        yearOriginalPriceNormal?.text = value
                        yearOriginalPriceSelected?.text = value
                        halloweenYearOriginalPriceNormal?.text = value
                        halloweenYearOriginalPriceSelected?.text = value
                    }
                    "39.99usd_year_xmas" -> {
                        // The Halloween yearly price always fills its card. It fills the
                        // description only during the interval, when that card is the visible one.
                        halloweenYearPriceNormal?.text = priceInfo.value.price
                        halloweenYearPriceSelected?.text = priceInfo.value.price

                        if(isHalloweenInterval){
                            subscribeDescription?.text = getString(getSubscribeTextRes(), priceInfo.value.price)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the same listener instance on every call.
     */
    override fun getPriceListener(): PriceCallback {
        return priceListener
    }

    /**
     * Page name "HintStore" is returned for this screen.
     */
    override fun getPageName(): String {
        return "HintStore"
    }

    override fun getFromSource(): String? {
        return null
    }

    /**
     * Passes each touch event to DetectTouchUtils, then dispatches it normally and returns super's
     * result unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    override fun finish() {
        super.finish()
    }
}
