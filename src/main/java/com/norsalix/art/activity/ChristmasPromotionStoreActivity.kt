/*
 * The activity is a store screen where the user picks a weekly, monthly or yearly subscription
 * card, or buys hint packs and ad removal. initViews binds the views, applies layout variants
 * chosen by PlatformFlags, remote config and isTestMode, and ends by selecting a default plan.
 * updatePlanSelection swaps each card's normal and selected layers and stores currentPlan, which
 * the subscribe button passes to purchasePlan. Prices arrive later through the PriceCallback from
 * getPriceListener, whose handler matches each product id and writes formatted text into the
 * cards. It writes to lateinit views, so it relies on initViews having run first.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.PicturePagedListAdapter
import com.ixvonix.lib.PlanType
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.PriceCallback
import com.ixvonix.lib.PriceInfo
import com.ixvonix.lib.ProductViewModel
import com.ixvonix.lib.PurchaseHelper
import com.ixvonix.lib.PurchaseProgressHelper
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.StringUtils
import com.ixvonix.lib.TypefaceHelper
import com.ixvonix.lib.ViewModelFactory2
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.AutoScrollRecyclerView
import com.norsalix.art.view.ChristmasPromotionStoreHintsPlanView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.HashMap
import com.ixvonix.lib.DebugFlags

/**
 * The overrides below are hooks of BasePromotionActivity: the price listener, the page name and
 * source, the loading overlay and the hint animation.
 */
@Suppress("DEPRECATION")
class ChristmasPromotionStoreActivity : BasePromotionActivity() {
    
    companion object {
        const val DEFAULT_PLAN_INDEX = 0
    }

    private lateinit var closeButton: AppCompatImageView
    private lateinit var topTitle: AppCompatTextView
    /**
     * The weekly card and some other views are nullable and used only through safe calls, so a
     * layout without them is skipped rather than crashing.
     */
    private var topTitleShadow: AppCompatTextView? = null
    private var weeklyPlanView: View? = null
    private var weeklyNormalView: View? = null
    private var weeklySelectedView: View? = null
    private var weeklyPriceNormal: AppCompatTextView? = null
    private var weeklyPriceSelected: AppCompatTextView? = null
    private lateinit var yearlyPlanView: View
    private lateinit var yearlyNormalView: View
    private lateinit var yearlySelectedView: View
    private lateinit var yearlyPriceNormal: AppCompatTextView
    private lateinit var yearlyPriceSelected: AppCompatTextView
    private lateinit var yearlyOriginalPriceNormal: AppCompatTextView
    private lateinit var yearlyOriginalPriceSelected: AppCompatTextView
    private lateinit var monthlyPlanView: View
    private lateinit var monthlyNormalView: View
    private lateinit var monthlySelectedView: View
    private lateinit var monthlyPriceNormal: AppCompatTextView
    private lateinit var monthlyPriceSelected: AppCompatTextView
    /**
     * Bound only in the weekly-price style and the discount styles. In the discount styles these
     * point at the same views as monthlyPriceNormal and monthlyPriceSelected, so writing here
     * replaces the shown monthly price.
     */
    private var monthlyOriginalPriceNormal: AppCompatTextView? = null
    private var monthlyOriginalPriceSelected: AppCompatTextView? = null
    private var subscribeButtonText: AppCompatTextView? = null
    private var vipContentView: View? = null
    private var svipContentView: View? = null
    private var renewalDescription: AppCompatTextView? = null// renewal description
    private var hintPlan12: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlan50: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlanUnlimited: ChristmasPromotionStoreHintsPlanView? = null
    private var plan12Action: AppCompatTextView? = null
    private var plan50Action: AppCompatTextView? = null
    private var unlimitedAction: AppCompatTextView? = null
    private var unlimitedOriginalPrice: AppCompatTextView? = null
    private var hintPlanAd: ChristmasPromotionStoreHintsPlanView? = null
    private var hintPlanRemoveAd: ChristmasPromotionStoreHintsPlanView? = null  // remove ad
    private var removeAdAction: AppCompatTextView? = null
    private lateinit var loadView: View
    private lateinit var tosText: AppCompatTextView
    private lateinit var privacyText: AppCompatTextView
    lateinit var hintImage: ImageView
    lateinit var hintAnimation: RelativeLayout
    lateinit var hintCountText: AppCompatTextView
    /**
     * It is started and registered by showLoading and stopped by hideLoading, so the two calls
     * must come in pairs.
     */
    private var purchaseHelper: PurchaseProgressHelper = PurchaseProgressHelper()
    /**
     * Set only by updatePlanSelection, which initViews calls before it returns. The subscribe
     * click reads it, and reading it before that assignment would throw.
     */
    private lateinit var currentPlan: PlanType
    /**
     * Stays true unless the discount test style reads false from remote config in initViews.
     */
    private var freeTrialEnabled = true
    
    /**
     * Fills the count text, starts the frame animation on hintImage, shows the overlay and plays a
     * scale animation whose end listener hides the overlay again. The cast requires
     * hint_animation_change_image to be an animation-list drawable, or it throws
     * ClassCastException.
     */
    override fun showHintAnimation(newHintCount: Int) {
        hintCountText.text = getString(R.string.achievement_task_list_get_hint_animation, newHintCount)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        (hintImage.drawable as AnimationDrawable).start()
        hintAnimation.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        hintAnimation.startAnimation(anim)
    }

    /**
     * The same listener instance is returned on every call, so the base class always delivers
     * prices to one handler.
     */
    override fun getPriceListener(): PriceCallback {
        return priceListUpdateListener
    }
    
    private val priceListUpdateListener = PriceListUpdateListener()
    
    /**
     * Each entry of the price map is routed by product id to the views it labels. Ids with no
     * matching branch are ignored, so an update may fill only some cards.
     */
    private inner class PriceListUpdateListener : PriceCallback {
        override fun onPricesUpdated(priceList: HashMap<String, PriceInfo>) {
            // Entries are handled independently, so their order in the map only matters where two
            // ids write the same views, as the yearly and discount-yearly ids do.
            for ((productId, priceInfo) in priceList) {
                when (productId) {
                    "9.99usd_unlimitedhints",
                    "6.99usd_unlimitedhints_xmas",
                    "4.99usd_unlimitedhint",
                    "3.99usd_unlimitedhints" -> {
                        // Four ids share this branch, but only the one that equals the current
                        // unlimited-hints SKU updates the view, and the others are dropped.
                        if (productId == PurchaseHelper.getUnlimitedHintsSku()) {
                            unlimitedAction?.text = priceInfo.price
                            // A USD price shows a fixed original-price string. Any other currency
                            // shows three times the price, for example 4,990,000 micros shows 14.97.
                            // A null amount shows 0.
                            val unlimitedHintsOriginalPrice = if (priceInfo.currencyCode == "USD") {
                                getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            } else {
                                formatCurrencyPrice(priceInfo.currencyCode, 3 * (priceInfo.priceValue?.div(1000000f) ?: 0f))
                            }
                            unlimitedOriginalPrice?.text = unlimitedHintsOriginalPrice
                            // If the formatted amount is empty, the fixed USD original-price
                            // string is used instead.
                            if (TextUtils.isEmpty(unlimitedHintsOriginalPrice)) {
                                unlimitedOriginalPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            }
                        }
                    }
                    "29.99usd_unlimitedhints" -> {
                        // This id, too, is applied only when it is the current unlimited-hints
                        // SKU, and it sets no original price.
                        if (productId == PurchaseHelper.getUnlimitedHintsSku()) {
                            unlimitedAction?.text = priceInfo.price
                        }
                    }
                    "5.99usd_50hints" -> {
                        plan50Action?.text = priceInfo.price
                    }
                    "1.99usd_12hints" -> {
                        plan12Action?.text = priceInfo.price
                    }
                    "6.99_remove_ads" -> {
                        removeAdAction?.text = priceInfo.price
                    }
                    "89.99usd_year" -> {
                        yearlyPriceNormal.text = priceInfo.price
                        yearlyPriceSelected.text = priceInfo.price

                        // In the weekly-price style the struck-out line is replaced by a per-week
                        // figure. For example, 89,990,000 micros divided by 1,000,000 and then by
                        // 52 is 1.7305, shown as the currency code, then 1.73, then the weekly
                        // suffix. %.2f follows the default locale, so the decimal separator can
                        // differ.
                        val yearlyPriceInfo = if (PlatformFlags.isWeeklyPriceStyle()) {
                            String.format("%s%.2f%s", *arrayOf(priceInfo.currencyCode, priceInfo.priceValue?.div(1000000f)
                                    ?.div(52f), getString(R.string.weekly)
                                ))
                        } else {
                            // Outside the weekly style, the crossed-out reference price comes from
                            // PromotionHelper for the given currency code.
                            PromotionHelper.getYearlyOriginalPrice(this@ChristmasPromotionStoreActivity, priceInfo.currencyCode)
                        }
                        yearlyOriginalPriceNormal.text = yearlyPriceInfo
                        yearlyOriginalPriceSelected.text = yearlyPriceInfo
                    }
                    "12.99usd_month" -> {
                        monthlyPriceNormal.text = priceInfo.price
                        monthlyPriceSelected.text = priceInfo.price
                        // Monthly gets a per-week figure only in the weekly style, by dividing by
                        // 4. For example, 12.99 becomes 3.2475, shown as 3.25.
                        if (PlatformFlags.isWeeklyPriceStyle()) {
                            val monthlyPriceInfo = String.format("%s%.2f%s", *arrayOf(priceInfo.currencyCode, priceInfo.priceValue?.div(1000000f)
                                    ?.div(4f), getString(R.string.weekly)
                                ))
                            monthlyOriginalPriceNormal?.text = monthlyPriceInfo
                            monthlyOriginalPriceSelected?.text = monthlyPriceInfo
                        }
                    }
                    "4.99usd_week" -> {
                        weeklyPriceNormal?.text = priceInfo.price
                        weeklyPriceSelected?.text = priceInfo.price
                    }
                    "59.99usd_year_discount" -> {
                        // In the discount styles the yearly card's main price becomes a per-week
                        // figure. For example, 59.99 divided by 52 is 1.1537, shown as 1.15. When
                        // this entry is processed after the regular yearly one, it overwrites the
                        // yearly price text.
                        if (PlatformFlags.isDiscountStyle() || (PlatformFlags.isDiscountTestStyle() && isTestMode)) {
                            val weekPrice = String.format("%s%.2f%s", *arrayOf(priceInfo.currencyCode, priceInfo.priceValue?.div(1000000f)
                                    ?.div(52f), getString(R.string.weekly)
                                ))
                            yearlyPriceNormal.text = weekPrice
                            yearlyPriceSelected.text = weekPrice
                        }
                    }
                    "9.99usd_month_discount" -> {
                        // In discount style the monthlyOriginalPrice fields alias the monthly
                        // price views, so this per-week figure replaces the monthly price. For
                        // example, 9.99 divided by 4 is 2.4975, shown as 2.50.
                        if (PlatformFlags.isDiscountStyle()) {
                            val monthlyPriceInfo = String.format("%s%.2f%s", *arrayOf(priceInfo.currencyCode, priceInfo.priceValue?.div(1000000f)
                                    ?.div(4f), getString(R.string.weekly)
                                ))
                            monthlyOriginalPriceNormal?.text = monthlyPriceInfo
                            monthlyOriginalPriceSelected?.text = monthlyPriceInfo
                        }
                    }
                    "" -> {
                        if (PlatformFlags.isDiscountTestStyle()) {
                            val freeTrialEnable =
                                FirebaseRemoteConfigManager.getInstance(this@ChristmasPromotionStoreActivity)
                                    .isFreeTrialEnabled()
                            if (freeTrialEnable) {
                                val monthlyPriceInfo = String.format("%s%.2f%s", *arrayOf(priceInfo.currencyCode, priceInfo.priceValue?.div(1000000f)
                                        ?.div(4f), getString(R.string.weekly)
                                    ))
                                monthlyOriginalPriceNormal?.text = monthlyPriceInfo
                                monthlyOriginalPriceSelected?.text = monthlyPriceInfo
                            }
                        }
                    }
                }
            }
        }
    }
    
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // The layout must be set before any findViewById below, since every field binding depends
        // on it.
        setContentView(R.layout.activity_christmas_promotion_store)
        closeButton = findViewById(R.id.iv_close_btn)
        closeButton.setOnClickListener {
            finish()
        }
        topTitle = findViewById(R.id.tv_top_title)
        topTitle.typeface = TypefaceHelper.getTypeface(this, "Exo2-Black.ttf")
        // Outside the weekly style, the title is widened after layout is posted. measure(0, 0)
        // uses unspecified specs, so measuredWidth is the text's natural width, and the width
        // param is raised only when that is larger.
        if (!PlatformFlags.isWeeklyPriceStyle()) {
            topTitle.post {
                topTitle.measure(0, 0)
                val desiredWidth = topTitle.measuredWidth
                val layoutParams = topTitle.layoutParams as ConstraintLayout.LayoutParams
                if (desiredWidth > layoutParams.width) {
                    layoutParams.width = desiredWidth
                    topTitle.layoutParams = layoutParams
                }
            }
        }
        topTitleShadow = findViewById(R.id.tv_top_title_shadow)
        topTitleShadow?.typeface = TypefaceHelper.getTypeface(this, "Exo2-Black.ttf")
        // Looked up by name at runtime instead of through R, so this compiles whether or not the
        // layout defines these ids.
        vipContentView = findViewById(resources.getIdentifier("cl_plan_content_vip", "id", packageName))
        svipContentView = findViewById(resources.getIdentifier("cl_plan_content_svip", "id", packageName))
        weeklyPlanView = findViewById(R.id.layout_plan_week)
        weeklyNormalView = weeklyPlanView?.findViewById(R.id.cl_week_normal)
        weeklySelectedView = weeklyPlanView?.findViewById(R.id.cl_week_selected)
        weeklyPriceNormal = weeklyPlanView?.findViewById(R.id.tv_price_normal)
        weeklyPriceSelected = weeklyPlanView?.findViewById(R.id.tv_price_selected)
        // Each card click selects its plan only. Nothing is bought until the subscribe button is
        // pressed.
        weeklyPlanView?.setOnClickListener {
            updatePlanSelection(PlanType.WEEKLY)
        }
        yearlyPlanView = findViewById(R.id.layout_plan_year)
        yearlyNormalView = yearlyPlanView.findViewById(R.id.cl_year_normal)
        yearlySelectedView = yearlyPlanView.findViewById(R.id.cl_year_selected)
        yearlyPriceNormal = yearlyPlanView.findViewById(R.id.tv_price_normal)
        yearlyPriceSelected = yearlyPlanView.findViewById(R.id.tv_price_selected)
        yearlyOriginalPriceNormal = yearlyPlanView.findViewById(R.id.tv_original_price_normal)
        yearlyOriginalPriceSelected = yearlyPlanView.findViewById(R.id.tv_original_price_selected)
        yearlyPlanView.setOnClickListener {
            updatePlanSelection(PlanType.YEARLY)
        }
        // The yearly original price is struck through only when it shows a reference price, not
        // the per-week figure set in the weekly style.
        if (!PlatformFlags.isWeeklyPriceStyle()) {
            yearlyOriginalPriceNormal.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            yearlyOriginalPriceSelected.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        // In the discount test style, the free-trial switch comes from remote config. Its fallback
        // is cast from defaultValues, so that map must hold a Boolean for this key or the cast
        // throws.
        if (PlatformFlags.isDiscountTestStyle()) {
            val remoteConfigManager = FirebaseRemoteConfigManager.getInstance()
            this.freeTrialEnabled = remoteConfigManager.getBoolean(
                "yearly_subscription_freetrial_enable",
                remoteConfigManager.defaultValues["yearly_subscription_freetrial_enable"] as Boolean
            )
            // With the trial off, both trial labels are hidden, the yearly layers take the monthly
            // card backgrounds, and both price views move to a 25dp top margin to fill the freed
            // space.
            if (!freeTrialEnabled) {
                val freeTrialText = yearlyPlanView.findViewById<View>(resources.getIdentifier("tv_free_trial", "id", packageName))
                val freeTrialTextNormal = yearlyPlanView.findViewById<View>(resources.getIdentifier("tv_free_trial_normal", "id", packageName))
                // These locals shadow the fields of the same name but look up the same ids, so the
                // fields still refer to the same views.
                val yearlyNormalView = yearlyPlanView.findViewById<View>(resources.getIdentifier("cl_year_normal", "id", packageName))
                yearlyNormalView.setBackgroundResource(R.drawable.bg_promotion_store_monthly_normal)
                val yearlySelectedView = yearlyPlanView.findViewById<View>(resources.getIdentifier("cl_year_selected", "id", packageName))
                yearlySelectedView.setBackgroundResource(R.drawable.bg_promotion_store_monthly_selected)
                val yearlyPriceNormalView = yearlyPlanView.findViewById<View>(resources.getIdentifier("tv_price_normal", "id", packageName))
                val normalTopMargin = DensityUtils.dpToPx(25f).toInt()
                // The margin is changed only when the params support margins. requestLayout makes
                // the new margin take effect.
                if (yearlyPriceNormalView.layoutParams is ViewGroup.MarginLayoutParams) {
                    (yearlyPriceNormalView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, normalTopMargin, 0, 0)
                    yearlyPriceNormalView.requestLayout()
                }
                val yearlyPriceSelectedView = yearlyPlanView.findViewById<View>(resources.getIdentifier("tv_price_selected", "id", packageName))
                val selectedTopMargin = DensityUtils.dpToPx(25f).toInt()
                if (yearlyPriceSelectedView.layoutParams is ViewGroup.MarginLayoutParams) {
                    (yearlyPriceSelectedView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, selectedTopMargin, 0, 0)
                    yearlyPriceSelectedView.requestLayout()
                }
                freeTrialText.visibility = View.GONE
                freeTrialTextNormal.visibility = View.GONE
                yearlyPlanView.invalidate()
            }
        }
        monthlyPlanView = findViewById(R.id.layout_plan_month)
        monthlyNormalView = monthlyPlanView.findViewById(R.id.cl_month_normal)
        monthlySelectedView = monthlyPlanView.findViewById(R.id.cl_month_selected)
        monthlyPriceNormal = monthlyPlanView.findViewById(R.id.tv_price_normal)
        monthlyPriceSelected = monthlyPlanView.findViewById(R.id.tv_price_selected)
        // Because && binds tighter than ||, the discount branch runs for discount style, or for
        // the discount test style only in test mode. In any other case the monthly original-price
        // fields stay null and later writes to them are skipped.
        if (PlatformFlags.isWeeklyPriceStyle()) {
            monthlyOriginalPriceNormal = monthlyPlanView.findViewById(R.id.tv_original_price_normal)
            monthlyOriginalPriceSelected = monthlyPlanView.findViewById(R.id.tv_original_price_selected)
        } else if (PlatformFlags.isDiscountStyle() || PlatformFlags.isDiscountTestStyle() && isTestMode) {
            monthlyOriginalPriceNormal = monthlyPlanView.findViewById(R.id.tv_price_normal)
            monthlyOriginalPriceSelected = monthlyPlanView.findViewById(R.id.tv_price_selected)
        }
        monthlyPlanView.setOnClickListener {
            updatePlanSelection(PlanType.MONTHLY)
        }
        val subscribeButton = findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button)
        // This buys whichever plan updatePlanSelection stored last, including the discount plan
        // types chosen as the default below.
        subscribeButton.setOnClickListener {
            purchasePlan(currentPlan)
        }
        subscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        renewalDescription = findViewById(R.id.iv_subscribe_renewal_description)
        hintPlan12 = findViewById(R.id.hint_plan12)
        hintPlan50 = findViewById(R.id.hint_plan50)
        hintPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        hintPlanAd = findViewById(R.id.hint_plan_ad)
        hintPlanRemoveAd = findViewById(resources.getIdentifier("hint_plan_remove_ad", "id", packageName))
        plan12Action = hintPlan12?.findViewById(R.id.tv_action)
        plan50Action = hintPlan50?.findViewById(R.id.tv_action)
        unlimitedAction = hintPlanUnlimited?.findViewById(R.id.tv_action)
        // The sale badge and the struck-through original price are shown on the unlimited-hints
        // card in every style.
        hintPlanUnlimited?.findViewById<AppCompatImageView>(R.id.iv_sale)?.visibility = View.VISIBLE
        unlimitedOriginalPrice = hintPlanUnlimited?.findViewById(R.id.tv_uh_original_price)
        unlimitedOriginalPrice?.visibility = View.VISIBLE
        unlimitedOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        removeAdAction = hintPlanRemoveAd?.findViewById(R.id.tv_action)
        // Each hint card is bound to its SKU as an in-app purchase. The ad card gets no SKU or
        // type.
        hintPlanUnlimited?.let { initHintStorePlan(it, PurchaseHelper.getUnlimitedHintsSku(), "inapp", null) }
        hintPlan50?.let { initHintStorePlan(it, "5.99usd_50hints", "inapp", null) }
        hintPlan12?.let { initHintStorePlan(it, "1.99usd_12hints", "inapp", null) }
        hintPlanAd?.let { initHintStorePlan(it, null, null, null) }
        hintPlanRemoveAd?.let { initHintStorePlan(it, PurchaseHelper.getRemoveAdsSku(), "inapp", null) }
        loadView = findViewById(R.id.loading)
        // The loading overlay consumes every touch, so nothing underneath can be tapped while a
        // purchase is in progress.
        loadView.setOnTouchListener { _, _ -> true }
        tosText = findViewById(R.id.tv_terms_of_service)
        tosText.setOnClickListener { openTermsOfService()
        }
        privacyText = findViewById(R.id.tv_privacy_policy)
        privacyText.setOnClickListener { openPrivacyPolicy()
        }
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        hintCountText = findViewById(R.id.tv_hint_count)
        // The default plan depends on the style. The discount test style wins only in test mode,
        // and otherwise the discount style or the plain yearly plan applies.
        val defaultSelectedPlan = when {
            PlatformFlags.isDiscountTestStyle() && isTestMode -> PlanType.YEARLY_DISCOUNT_TEST
            PlatformFlags.isDiscountStyle() -> PlanType.YEARLY_DISCOUNT
            else -> PlanType.YEARLY
        }
        updatePlanSelection(defaultSelectedPlan)
        // With DebugFlags enabled, the title shadow, banner, background, legal link colours and
        // close icon are restyled, each preceded by DebugFlags.prepare().
        if (DebugFlags.enabled) {
            topTitleShadow?.let {
                DebugFlags.prepare()
                it.setTextColor(ContextCompat.getColor(this, R.color.promotion_title_text_color_shadow))
            }
            val topBanner = findViewById<AppCompatImageView>(R.id.iv_top_banner)
            DebugFlags.prepare()
            topBanner.setImageResource(R.drawable.img_hintstore_top_view)
            val container = findViewById<ConstraintLayout>(R.id.cl_container)
            DebugFlags.prepare()
            container.setBackgroundResource(R.color.promotion_bg)
            DebugFlags.prepare()
            tosText.setTextColor(ContextCompat.getColor(this, R.color.promotion_store_private_privacy_text_color))
            DebugFlags.prepare()
            privacyText.setTextColor(ContextCompat.getColor(this, R.color.promotion_store_private_privacy_text_color))
            DebugFlags.prepare()
            closeButton.setImageResource(R.drawable.store_ic_back)
        }
        // The discount styles add an HTML description and an auto-scrolling picture strip. The
        // same condition decides the default plan and the monthly aliasing above.
        if (PlatformFlags.isDiscountStyle() || (PlatformFlags.isDiscountTestStyle() && isTestMode)) {
            val unlockPicAndUnlimitedHintsDescription = findViewById<TextView>(resources.getIdentifier("tv_unlock_and_unlimited_hints_description", "id", packageName))
            if (unlockPicAndUnlimitedHintsDescription != null) {
                val unlockPicAndUnlimitedHintsDescriptionText = unlockPicAndUnlimitedHintsDescription.resources.getString(R.string.unlock_pics_and_unlimited_hints_description)
                // The colour literal in the string resource is swapped for the configured colour
                // before the HTML is parsed, so the highlighted span takes that colour.
                unlockPicAndUnlimitedHintsDescription.text = HtmlCompat.fromHtml(StringUtils.replace(
                    unlockPicAndUnlimitedHintsDescriptionText, "#F85D74", getString(R.string.promotion_unlock_desc_value_color), false), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            val autoScrollRv = findViewById<AutoScrollRecyclerView>(resources.getIdentifier("rv_auto_scroll", "id", packageName))
            val picturePagedListAdapter = PicturePagedListAdapter(this)
            picturePagedListAdapter.onListUpdatedListener = AutoScrollAdapterCallback(autoScrollRv)
            autoScrollRv.adapter = picturePagedListAdapter
            // The product name sent to the view model depends on the style. The test style is
            // checked first, so it wins if both flags are set.
            val productName = if (PlatformFlags.isDiscountTestStyle()) "ULypFlA-Zr" else if (PlatformFlags.isDiscountStyle()) "0zBHo6DD7G" else ""
            val viewModelFactory2 = ViewModelFactory2(application, productName, "store")
            // Only SUCCESS results with non-null data reach the adapter. Loading and error states
            // are ignored, so the strip stays as it is.
            ViewModelProvider(this, viewModelFactory2).get(ProductViewModel::class.java).getPagedListData().observe(this) { result ->
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        val productPagedList = result.data
                        if (productPagedList != null) {
                            picturePagedListAdapter.submitList(productPagedList)
                        }
                    }
                    else -> {}
                }
            }
        }
        // This preference is set to true each time the views are built.
        PreferenceUtils.putBoolean(this@ChristmasPromotionStoreActivity, "prefHalloweenPromotionShownWhenLaunchApp", true)
    }

    /**
     * Restarts auto-scrolling each time the adapter reports that its list changed, so new pages
     * keep the strip moving.
     */
    private class AutoScrollAdapterCallback(private val autoScrollRecyclerView: AutoScrollRecyclerView) : PicturePagedListAdapter.OnListUpdatedListener {

        override fun onListUpdated() {
            AutoScrollRecyclerView.startAutoScroll(autoScrollRecyclerView)
        }

    }
    
    /**
     * onStoreClosed runs before finish, so the close is recorded for the back key. The close
     * button calls finish directly instead.
     */
    override fun onBackPressed() {
        onStoreClosed()
        finish()
    }
    
    /**
     * The page name and the null source are what the base class receives from these overrides.
     */
    override fun getPageName(): String = "HintStore"

    override fun getFromSource(): String? = null

    /**
     * Hides the overlay and stops the progress helper. It pairs with showLoading.
     */
    override fun hideLoading() {
        loadView.visibility = View.GONE
        purchaseHelper.stop()
    }

    /**
     * Shows the touch-blocking overlay, then registers and starts the progress helper for this
     * activity.
     */
    override fun showLoading() {
        loadView.visibility = View.VISIBLE
        purchaseHelper.register(this@ChristmasPromotionStoreActivity)
        purchaseHelper.start(this@ChristmasPromotionStoreActivity)
    }
    
    /**
     * Exactly one card shows its selected layer and the others show their normal layers. INVISIBLE
     * keeps each layer's space, so the stacked layers swap without resizing the card. The yearly
     * group shows the svip content and the others show the vip content. Plan types outside these
     * groups change no views but are still stored in currentPlan.
     */
    private fun updatePlanSelection(selectedPlan: PlanType) {
        when (selectedPlan) {
            PlanType.WEEKLY -> {
                weeklyNormalView?.visibility = View.INVISIBLE
                weeklySelectedView?.visibility = View.VISIBLE
                yearlyNormalView.visibility = View.VISIBLE
                yearlySelectedView.visibility = View.INVISIBLE
                monthlyNormalView.visibility = View.VISIBLE
                monthlySelectedView.visibility = View.INVISIBLE
                vipContentView?.visibility = View.VISIBLE
                svipContentView?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe)
                renewalDescription?.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }
            PlanType.MONTHLY, PlanType.MONTHLY_DISCOUNT, PlanType.MONTHLY_DISCOUNT_TEST -> {
                weeklyNormalView?.visibility = View.VISIBLE
                weeklySelectedView?.visibility = View.INVISIBLE
                yearlyNormalView.visibility = View.VISIBLE
                yearlySelectedView.visibility = View.INVISIBLE
                monthlyNormalView.visibility = View.INVISIBLE
                monthlySelectedView.visibility = View.VISIBLE
                vipContentView?.visibility = View.VISIBLE
                svipContentView?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe)
                renewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
            }
            PlanType.YEARLY, PlanType.YEARLY_DISCOUNT, PlanType.YEARLY_DISCOUNT_TEST -> {
                weeklyNormalView?.visibility = View.VISIBLE
                weeklySelectedView?.visibility = View.INVISIBLE
                yearlyNormalView.visibility = View.INVISIBLE
                yearlySelectedView.visibility = View.VISIBLE
                monthlyNormalView.visibility = View.VISIBLE
                monthlySelectedView.visibility = View.INVISIBLE
                vipContentView?.visibility = View.INVISIBLE
                svipContentView?.visibility = View.VISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_store_btn_subscribe_year)
                renewalDescription?.setText(R.string.promotion_store_subscribe_button_description_yearly)
            }
            else -> {

            }
        }
        // Each card is laid out again after its layer visibility changes.
        weeklyPlanView?.requestLayout()
        yearlyPlanView.requestLayout()
        monthlyPlanView.requestLayout()
        currentPlan = selectedPlan
    }

    /**
     * Every touch is passed to DetectTouchUtils with the "bolts" tag before the normal dispatch,
     * whose result is returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * This only calls the superclass, so it behaves like the inherited finish.
     */
    override fun finish() {
        super.finish()
    }
    
}
