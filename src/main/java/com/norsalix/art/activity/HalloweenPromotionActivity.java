/*
 * Runs a subscription promotion screen: initViews inflates the layout, looks up the weekly,
 * yearly, alternate yearly and monthly plan cards, the remove-ads view and the subscribe button,
 * then picks a starting plan from the intent. Store prices arrive through priceListener, which
 * writes each SKU's price into the card views that initViews assigned, so price updates must come
 * after initViews has run. selectPlan switches each card between its normal and selected view and
 * records the choice in mSelectedPlan. The isHalloweenIapInterval flag, fixed at construction,
 * decides which yearly card is visible and which yearly price fills the subscribe description. The
 * nested classes adapt a Kotlin function into a LiveData observer, decide whether the promotion
 * may open, and filter painting tasks for the store banner.
 */
package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.BannerObserver;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.FeatureFlags;
import kotlin.jvm.internal.FunctionAdapter;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.FunctionType;
import com.ixvonix.lib.ListChangeObserver;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.MonthlyPlanClickListener;
import com.ixvonix.lib.PlanType;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PreferenceStore;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PriceCallback;
import com.ixvonix.lib.PriceInfo;
import com.ixvonix.lib.PromotionClickListener;
import com.ixvonix.lib.PromotionClickListenerB;
import com.ixvonix.lib.PromotionClickListenerC;
import com.ixvonix.lib.PromotionViewModel;
import com.ixvonix.lib.PurchaseHelper;
import com.ixvonix.lib.RemoveAdClickListener;
import com.ixvonix.lib.RemoveAdView;
import com.ixvonix.lib.ResultWrapper;
import com.ixvonix.lib.TitleSetupRunnable;
import com.ixvonix.lib.TypefaceHelper;
import kotlin.Unit;
import com.ixvonix.lib.ViewModelFactory;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.HalloweenActivityInterval;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.StoreBannerView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HalloweenPromotionActivity extends BasePromotionActivity {
    /**
     * Checked by PromotionGate; while it is true the gate returns false whatever the other flags
     * say.
     */
    public static boolean promotionShown;
    /**
     * The title, its shadow copy and the date are assigned in initViews and get the alternate
     * title text only during the real interval check at the end of initViews.
     */
    public AppCompatTextView tvTopTitle;
    public AppCompatTextView tvTopTitleShadow;
    public AppCompatTextView tvDate;
    public AppCompatImageView ivCloseBtn;

    /**
     * The description is first given a hard-coded yearly price in initViews, then overwritten by
     * the price callback once store prices arrive; selectPlan hides it for the weekly and monthly
     * plans.
     */
    public AppCompatTextView tvSubscribeBtnDescription;
    public AppCompatTextView tvSubscribeBtnText;
    public AppCompatTextView tvSubscribeRenewalDescription;

    /**
     * Each plan card holds a normal and a selected child view, and selectPlan keeps at most one of
     * the pair visible.
     */
    public View weeklyPlan;
    public View weeklyPlanNormal;
    public View weeklyPlanSelected;
    public AppCompatTextView tvWeeklyPlanPriceNormal;
    public AppCompatTextView tvWeeklyPlanPriceSelected;
    public View yearlyPlan;
    public View yearlyPlanNormal;
    public View yearlyPlanSelected;
    public AppCompatTextView tvYearlyPlanPriceNormal;
    public AppCompatTextView tvYearlyPlanPriceSelected;
    public AppCompatTextView tvYearlyPlanOriginalPriceNormal;
    public AppCompatTextView tvYearlyPlanOriginalPriceSelected;
    /**
     * Alternate yearly card, shown in place of yearlyPlan when isHalloweenIapInterval is true; it
     * takes the 39.99 yearly price while yearlyPlan takes the 59.99 discount price.
     */
    public View yearlyPlanHalloween;
    public View yearlyPlanHalloweenNormal;
    public View yearlyPlanHalloweenSelected;
    public AppCompatTextView tvYearlyPlanHalloweenPriceNormal;
    public AppCompatTextView tvYearlyPlanHalloweenPriceSelected;
    public AppCompatTextView tvYearlyPlanHalloweenOriginalPriceNormal;
    public AppCompatTextView tvYearlyPlanHalloweenOriginalPriceSelected;
    public View monthlyPlan;
    public View monthlyPlanNormal;
    public View monthlyPlanSelected;
    public AppCompatTextView tvMonthlyPlanPriceNormal;
    public AppCompatTextView tvMonthlyPlanPriceSelected;
    /**
     * Looked up without a cast and may be null when the monthly card lacks these ids, so every
     * write to them is guarded.
     */
    public @Nullable AppCompatTextView tvMonthlyPlanOriginalPriceNormal;
    public @Nullable AppCompatTextView tvMonthlyPlanOriginalPriceSelected;
    /**
     * Only looked up when the large yearly layout flag is on and the named id exists, so they stay
     * null otherwise.
     */
    public @Nullable AppCompatTextView tvDaysPriceNormal;
    public @Nullable AppCompatTextView tvDaysPriceSelected;

    /**
     * Evaluated once when the activity is constructed, so crossing the interval boundary while the
     * screen is open does not swap the yearly cards or the description price. It is true when the
     * date interval check or either pricing flag holds.
     */
    public boolean isHalloweenIapInterval = HalloweenActivityInterval.Companion.isInHalloweenIAPInterval() || PlatformFlags.isHalloweenPricingEnabled() || PlatformFlags.isPromotionPricingEnabled();

    /**
     * Null when the layout has no store_banner_view id; when set it is added as a lifecycle
     * observer in initViews and removed again in finish.
     */
    public @Nullable StoreBannerView storeBannerView;

    public PlanType currentPlan;
    /**
     * Assigned only when one of the four remove-ad or pricing flags is on; the remove-ad branches
     * of the price callback test the same flags before touching it.
     */
    public RemoveAdView removeAdView;
    /**
     * selectPlan shows exactly one of these three content panels for each plan group it handles.
     */
    public View planContentWeek;
    public View planContentMonth;
    public View planContentYear;

    /**
     * Built once in the constructor and captures this activity, so it writes straight into the
     * activity's view fields.
     */
    public final @NotNull PriceCallback priceListener;

    /**
     * Returns the single callback instance made in the constructor, the same object on each call.
     */
    @Override
    public final @NotNull PriceCallback getPriceListener() {
        return this.priceListener;
    }

    public HalloweenPromotionActivity() {
        super();
        this.priceListener = new PriceCallback() {
            @Override
            public final void onPricesUpdated(@NotNull HashMap<String, PriceInfo> map) {
                for (Map.Entry<String, PriceInfo> next : map.entrySet()) {
                    String str = next.getKey();
                    PriceInfo priceInfo = next.getValue();

                    switch (str) {
                        case "4.99usd_week" -> {
                            HalloweenPromotionActivity.this.tvWeeklyPlanPriceNormal.setText(priceInfo.getPrice());
                            HalloweenPromotionActivity.this.tvWeeklyPlanPriceSelected.setText(priceInfo.getPrice());
                        }
                        // The original yearly price goes to both yearly cards and is shown struck
                        // through, because initViews gave those views a strike-through paint. The
                        // store price and the yearly string are joined with no separator.
                        case "89.99usd_year" -> {
                            String orignalPrice = String.format("%s%s", new Object[]{
                                    priceInfo.getPrice(), HalloweenPromotionActivity.this.getString(R.string.yearly)
                            });
                            HalloweenPromotionActivity.this.tvYearlyPlanOriginalPriceNormal.setText(orignalPrice);
                            HalloweenPromotionActivity.this.tvYearlyPlanOriginalPriceSelected.setText(orignalPrice);
                            HalloweenPromotionActivity.this.tvYearlyPlanHalloweenOriginalPriceNormal.setText(orignalPrice);
                            HalloweenPromotionActivity.this.tvYearlyPlanHalloweenOriginalPriceSelected.setText(orignalPrice);
                        }
                        case "12.99usd_month" -> {
                            String orignalPrice = String.format("%s%s", new Object[]{
                                    priceInfo.getPrice(), HalloweenPromotionActivity.this.getString(R.string.monthly)
                            });

                            // Both monthly original-price views may be null, so each write is
                            // guarded on its own.
                            if(HalloweenPromotionActivity.this.tvMonthlyPlanOriginalPriceNormal != null) {
                                HalloweenPromotionActivity.this.tvMonthlyPlanOriginalPriceNormal.setText(orignalPrice);
                            }

                            if(HalloweenPromotionActivity.this.tvMonthlyPlanOriginalPriceSelected != null) {
                                HalloweenPromotionActivity.this.tvMonthlyPlanOriginalPriceSelected.setText(orignalPrice);
                            }
                        }
                        // Sets the discounted monthly price on both monthly views and, when a
                        // numeric value is present, a per-day figure for the large layout.
                        case "9.99usd_month_discount" -> {
                            HalloweenPromotionActivity.this.tvMonthlyPlanPriceNormal.setText(priceInfo.getPrice());
                            HalloweenPromotionActivity.this.tvMonthlyPlanPriceSelected.setText(priceInfo.getPrice());

                            // getPriceValue is a boxed Long in micros, so this null check is what
                            // keeps the division below from unboxing null.
                            if(priceInfo.getPriceValue() != null) {
                                // Worked example: 9990000 micros gives 9.99, and 9.99 / 30 =
                                // 0.333, which formats as "0.33". The format uses the default
                                // locale, so the decimal separator may be a comma. The currency
                                // code is prepended with no space before the text goes into the
                                // one_day string.
                                Long micros = priceInfo.getPriceValue();
                                // Monthly price in micros spread over 30 days
                                String days = String.format("%.2f", new Object[]{micros / 1000000.0D / 30.0D});

                                if(HalloweenPromotionActivity.this.tvDaysPriceSelected != null) {
                                    HalloweenPromotionActivity.this.tvDaysPriceSelected.setText(HalloweenPromotionActivity.this.getResources().getString(R.string.one_day, priceInfo.getCurrencyCode() + days));
                                }

                                if(HalloweenPromotionActivity.this.tvDaysPriceNormal != null)
                                    HalloweenPromotionActivity.this.tvDaysPriceNormal.setText(HalloweenPromotionActivity.this.getResources().getString(R.string.one_day, priceInfo.getCurrencyCode() + days));
                            }
                        }
                        // The regular yearly discount price; it fills the subscribe description
                        // only outside the interval, when yearlyPlan is the visible yearly card.
                        case "59.99usd_year_discount" -> {
                            HalloweenPromotionActivity.this.tvYearlyPlanPriceNormal.setText(priceInfo.getPrice());
                            HalloweenPromotionActivity.this.tvYearlyPlanPriceSelected.setText(priceInfo.getPrice());
                            if (!HalloweenPromotionActivity.this.isHalloweenIapInterval) {
                                HalloweenPromotionActivity.this.tvSubscribeBtnDescription.setText(
                                        HalloweenPromotionActivity.this.getString(R.string.christmas_promotion_store_btn_subscribe_description, priceInfo.getPrice())
                                );
                            }
                        }
                        // The alternate yearly card's price; it fills the subscribe description
                        // only inside the interval, when that card is the visible one.
                        case "39.99usd_year" -> {
                            HalloweenPromotionActivity.this.tvYearlyPlanHalloweenPriceNormal.setText(priceInfo.getPrice());
                            HalloweenPromotionActivity.this.tvYearlyPlanHalloweenPriceSelected.setText(priceInfo.getPrice());
                            if (HalloweenPromotionActivity.this.isHalloweenIapInterval) {
                                HalloweenPromotionActivity.this.tvSubscribeBtnDescription.setText(
                                        HalloweenPromotionActivity.this.getString(R.string.christmas_promotion_store_btn_subscribe_description, priceInfo.getPrice())
                                );
                            }
                        }
                        // This key sets the current remove-ad price only when the discount flag is
                        // on and the date interval check holds at call time. It re-checks the
                        // interval rather than using the stored field.
                        case "5.99usd_removeads" -> {
                            if (PlatformFlags.isRemoveAdDiscountEnabled() && HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
                                HalloweenPromotionActivity.this.removeAdView.setPrice(priceInfo.getPrice());
                            }
                        }
                        // Inside the date interval this price becomes the remove-ad view's
                        // original price, which pairs with the 5.99 price above. Outside it, this
                        // becomes the current price. The flag test lists the same four flags that
                        // decide whether initViews creates removeAdView.
                        case "6.99_remove_ads" -> {
                            if (PlatformFlags.isRemoveAdEnabled() || PlatformFlags.isRemoveAdDiscountEnabled() || PlatformFlags.isHalloweenPricingEnabled() || PlatformFlags.isPromotionPricingEnabled()) {
                                if (HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
                                    HalloweenPromotionActivity.this.removeAdView.setOriginalPrice(priceInfo.getPrice());
                                } else {
                                    HalloweenPromotionActivity.this.removeAdView.setPrice(priceInfo.getPrice());
                                }
                            }
                        }
                        default -> {
                        }
                    }
                }
            }
        };
    }

    /**
     * Index-based selection has no effect here; plans change only through selectPlan.
     */
    @Override
    public final void onPlanSelectedIndex(int index) {
    }

    /**
     * Returns the "from" extra, or null when there is no intent or no such extra; initViews
     * compares it with the launch sources to set the shown-at-launch preference.
     */
    @Override
    @Nullable
    public final String getFromSource() {
        Intent intent = this.getIntent();
        return intent != null ? intent.getStringExtra("from") : null;
    }

    @Override
    @NotNull
    public final String getPageName() {
        // A fixed page name that the base class can read.
        return "ChristmasPage";
    }

    @Override
    public final void finish() {
        // super.finish runs before the follow-up launch, so this screen is already finishing when
        // the task list is started.
        super.finish();
        if (this.getIntent().getBooleanExtra("launch_task_list_activity", false)) {
            // Every extra of this intent is copied into the new one, including the launch flag
            // itself and any highlight_sku.
            startActivitySafely(this, PaintingTaskListActivity.newIntent(this).putExtras(this.getIntent()));
        }

        // Undoes the addObserver call from initViews; it is skipped when the layout had no banner.
        if (this.storeBannerView != null) {
            this.getLifecycle().removeObserver(this.storeBannerView);
        }

    }

    @Override
    public final void initViews() {
        // Must come first, because every findViewById call below depends on the inflated layout.
        this.setContentView(R.layout.activity_halloween_promotion);
        // When the flag is on, the activity's task list is observed for as long as this activity's
        // lifecycle lasts.
        if (PlatformFlags.shouldObservePromotionData()) {
            (new ViewModelProvider(this, new ViewModelFactory())).get(PromotionViewModel.class).getTaskList().observe(this, new ListChangeObserver(this, 2));
        }

        View ivCloseBtnView = this.findViewById(R.id.iv_close_btn);
        this.ivCloseBtn = (AppCompatImageView) ivCloseBtnView;
        this.ivCloseBtn.setOnClickListener(new PromotionClickListenerC(this, 0));
        this.ivCloseBtn.setImageResource(R.drawable.ic_back_premium_halloween_mirror);
        View topTitle = this.findViewById(R.id.tv_top_title);
        this.tvTopTitle = (AppCompatTextView) topTitle;
        this.tvTopTitle.setTypeface(TypefaceHelper.getTypeface(this, "Exo2-Black.ttf"));
        // Posting runs the title setup later on the main thread, after initViews has returned and
        // the view has been laid out.
        this.tvTopTitle.post(new TitleSetupRunnable(this, 12));
        View topTitleShadowView = this.findViewById(R.id.tv_top_title_shadow);
        this.tvTopTitleShadow = (AppCompatTextView) topTitleShadowView;
        this.tvTopTitleShadow.setTypeface(TypefaceHelper.getTypeface(this, "Exo2-Black.ttf"));
        View tvDateView = this.findViewById(R.id.tv_date);
        this.tvDate = (AppCompatTextView) tvDateView;

        View planContentWeekView = this.findViewById(R.id.cl_plan_content_week);
        this.planContentWeek = planContentWeekView;
        View planContentMonthView = this.findViewById(R.id.cl_plan_content_month);
        this.planContentMonth = planContentMonthView;
        View planContentYearView = this.findViewById(R.id.cl_plan_content_year);
        this.planContentYear = planContentYearView;
        // Found by name through getIdentifier, so layouts without this id give no view and the
        // field stays null; the null check below covers that.
        StoreBannerView storeBannerView =
                this.findViewById(this.getResources().getIdentifier("store_banner_view", "id", this.getPackageName()));
        this.storeBannerView = storeBannerView;
        if (storeBannerView != null) {
            // ViewModelProvider returns the activity-scoped PromotionViewModel, so this observes
            // the same task list as the optional observer above.
            PromotionViewModel promotionViewModel = (new ViewModelProvider(this, new ViewModelFactory())).get(PromotionViewModel.class);
            promotionViewModel.getTaskList().observe(this, new BannerObserver(0, this, storeBannerView));
            // Lets the banner follow the activity lifecycle; finish removes it again.
            this.getLifecycle().addObserver(storeBannerView);
        }

        View weeklyPlanView = this.findViewById(R.id.layout_plan_week);
        this.weeklyPlan = weeklyPlanView;
        // Every card reuses the same child ids, such as tv_price_normal, so each lookup is scoped
        // to its card; a lookup on the activity would return only the first match.
        View weeklyPlanNormalView = this.weeklyPlan.findViewById(R.id.cl_week_normal);
        this.weeklyPlanNormal = weeklyPlanNormalView;
        View weeklyPlanSelectedView = this.weeklyPlan.findViewById(R.id.cl_week_selected);
        this.weeklyPlanSelected = weeklyPlanSelectedView;
        View tvWeeklyPlanPriceNormalView = this.weeklyPlan.findViewById(R.id.tv_price_normal);
        this.tvWeeklyPlanPriceNormal = (AppCompatTextView) tvWeeklyPlanPriceNormalView;
        View tvWeeklyPlanPriceSelectedView = this.weeklyPlan.findViewById(R.id.tv_price_selected);
        this.tvWeeklyPlanPriceSelected = (AppCompatTextView) tvWeeklyPlanPriceSelectedView;
        this.weeklyPlan.setOnClickListener(new PromotionClickListener(this, 1));
        View yearlyPlanView = this.findViewById(R.id.layout_plan_year);
        this.yearlyPlan = yearlyPlanView;
        View yearlyPlanNormalView = this.yearlyPlan.findViewById(R.id.cl_year_normal);
        this.yearlyPlanNormal = yearlyPlanNormalView;
        View yearlyPlanSelectedView = this.yearlyPlan.findViewById(R.id.cl_year_selected);
        this.yearlyPlanSelected = yearlyPlanSelectedView;
        View tvYearlyPlanPriceNormalView = this.yearlyPlan.findViewById(R.id.tv_price_normal);
        this.tvYearlyPlanPriceNormal = (AppCompatTextView) tvYearlyPlanPriceNormalView;
        View tvYearlyPlanPriceSelectedView = this.yearlyPlan.findViewById(R.id.tv_price_selected);
        this.tvYearlyPlanPriceSelected = (AppCompatTextView) tvYearlyPlanPriceSelectedView;
        View tvYearlyPlanOriginalPriceNormalView = this.yearlyPlan.findViewById(R.id.tv_original_price_normal);
        this.tvYearlyPlanOriginalPriceNormal = (AppCompatTextView) tvYearlyPlanOriginalPriceNormalView;
        View tvYearlyPlanOriginalPriceSelectedView = this.yearlyPlan.findViewById(R.id.tv_original_price_selected);
        this.tvYearlyPlanOriginalPriceSelected = (AppCompatTextView) tvYearlyPlanOriginalPriceSelectedView;
        this.yearlyPlan.setOnClickListener(new PromotionClickListenerB(this, 1));
        // setFlags replaces the paint's whole flag set with strike-through alone, marking these
        // views as the crossed-out original price.
        this.tvYearlyPlanOriginalPriceSelected.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.tvYearlyPlanOriginalPriceNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The alternate yearly card uses the same child ids as yearlyPlan and is wired the same
        // way, with its own click listener.
        View yearlyPlanHalloweenView = this.findViewById(R.id.layout_plan_year_halloween);
        this.yearlyPlanHalloween = yearlyPlanHalloweenView;
        View yearlyPlanHalloweenNormalView = this.yearlyPlanHalloween.findViewById(R.id.cl_year_normal);
        this.yearlyPlanHalloweenNormal = yearlyPlanHalloweenNormalView;
        View yearlyPlanHalloweenSelectedView = this.yearlyPlanHalloween.findViewById(R.id.cl_year_selected);
        this.yearlyPlanHalloweenSelected = yearlyPlanHalloweenSelectedView;
        View  tvYearlyPlanPriceHalloweenNormalView = this.yearlyPlanHalloween.findViewById(R.id.tv_price_normal);
        this.tvYearlyPlanHalloweenPriceNormal = (AppCompatTextView) tvYearlyPlanPriceHalloweenNormalView;
        View tvYearlyPlanPriceHalloweenSelectedView = this.yearlyPlanHalloween.findViewById(R.id.tv_price_selected);
        this.tvYearlyPlanHalloweenPriceSelected = (AppCompatTextView) tvYearlyPlanPriceHalloweenSelectedView;
        View tvYearlyPlanOriginalPriceHalloweenNormalView = this.yearlyPlanHalloween.findViewById(R.id.tv_original_price_normal);
        this.tvYearlyPlanHalloweenOriginalPriceNormal = (AppCompatTextView) tvYearlyPlanOriginalPriceHalloweenNormalView;
        View tvYearlyPlanOriginalPriceHalloweenSelectedView = this.yearlyPlanHalloween.findViewById(R.id.tv_original_price_selected);
        this.tvYearlyPlanHalloweenOriginalPriceSelected = (AppCompatTextView) tvYearlyPlanOriginalPriceHalloweenSelectedView;
        this.yearlyPlanHalloween.setOnClickListener(new PromotionClickListenerC(this, 1));
        this.tvYearlyPlanHalloweenOriginalPriceSelected.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.tvYearlyPlanHalloweenOriginalPriceNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        View monthlyPlanView = this.findViewById(R.id.layout_plan_month);
        this.monthlyPlan = monthlyPlanView;
        View monthlyPlanNormalView = this.monthlyPlan.findViewById(R.id.cl_month_normal);
        this.monthlyPlanNormal = monthlyPlanNormalView;
        View monthlyPlanSelectedView = this.monthlyPlan.findViewById(R.id.cl_month_selected);
        this.monthlyPlanSelected = monthlyPlanSelectedView;
        // The per-day views exist only in the large yearly layout. getIdentifier returns 0 for an
        // unknown name, and that case skips the lookup and leaves the field null.
        if (PlatformFlags.isLargeYearlyLayout()) {
            int priceDayselected = this.getResources().getIdentifier("tv_price_days_select", "id", this.getPackageName());
            if (priceDayselected != 0) {
                this.tvDaysPriceSelected = this.monthlyPlan.findViewById(priceDayselected);
            }

            int priceDayNormal = this.getResources().getIdentifier("tv_price_days_normal", "id", this.getPackageName());
            if (priceDayNormal != 0) {
                this.tvDaysPriceNormal = this.monthlyPlan.findViewById(priceDayNormal);
            }
        }

        View tvMonthlyPlanPriceNormalView = this.monthlyPlan.findViewById(R.id.tv_price_normal);
        this.tvMonthlyPlanPriceNormal = (AppCompatTextView) tvMonthlyPlanPriceNormalView;
        View tvMonthlyPlanPriceSelectedView = this.monthlyPlan.findViewById(R.id.tv_price_selected);
        this.tvMonthlyPlanPriceSelected = (AppCompatTextView) tvMonthlyPlanPriceSelectedView;
        // Looked up without a cast, so they may be null; each step of the null checks below must
        // be kept.
        this.tvMonthlyPlanOriginalPriceNormal = this.monthlyPlan.findViewById(R.id.tv_original_price_normal);
        this.tvMonthlyPlanOriginalPriceSelected = this.monthlyPlan.findViewById(R.id.tv_original_price_selected);
        Paint paint3 = null;
        Paint paint2 = null;
        if (this.tvMonthlyPlanOriginalPriceNormal != null) {
            paint2 = this.tvMonthlyPlanOriginalPriceNormal.getPaint();
        }

        if (paint2 != null) {
            paint2.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (this.tvMonthlyPlanOriginalPriceSelected != null) {
            paint3 = this.tvMonthlyPlanOriginalPriceSelected.getPaint();
        }

        if (paint3 != null) {
            paint3.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        this.monthlyPlan.setOnClickListener(new MonthlyPlanClickListener(this, 8));
        // Exactly one yearly card is visible. INVISIBLE rather than GONE keeps the hidden card's
        // space, so the layout does not shift between the two cases.
        if (this.isHalloweenIapInterval) {
            this.yearlyPlan.setVisibility(View.INVISIBLE);
            this.yearlyPlanHalloween.setVisibility(View.VISIBLE);
        } else {
            this.yearlyPlan.setVisibility(View.VISIBLE);
            this.yearlyPlanHalloween.setVisibility(View.INVISIBLE);
        }

        // With the large yearly layout the weekly card keeps whatever visibility the layout file
        // gives it.
        if (!PlatformFlags.isLargeYearlyLayout()) {
            this.weeklyPlan.setVisibility(View.VISIBLE);
        }

        this.monthlyPlan.setVisibility(View.VISIBLE);
        // These are the same four flags the price callback tests, and this is the only place
        // removeAdView is assigned. The remove-ad view builds its own observer for the billing
        // purchase state, tied to this activity's lifecycle.
        if (PlatformFlags.isRemoveAdDiscountEnabled() || PlatformFlags.isHalloweenPricingEnabled() || PlatformFlags.isRemoveAdEnabled() || PlatformFlags.isPromotionPricingEnabled()) {
            View removeAdView = this.findViewById(this.getResources().getIdentifier("remove_ad", "id", this.getPackageName()));
            this.removeAdView = (RemoveAdView) removeAdView;
            this.removeAdView.setOnClickListener(new RemoveAdClickListener(
                    this,
                    11
            ));
            BillingViewModel billingViewModel = (new ViewModelProvider(this)).get(BillingViewModel.class);
            LiveData liveData = billingViewModel.purchaseState;
            liveData.observe(this, this.removeAdView.createPurchaseObserver(billingViewModel));
        }

        View subscribeBtnView = this.findViewById(R.id.cl_subscribe_button);
        ((ShimmerFrameLayout) subscribeBtnView).setOnClickListener(new PromotionClickListener(this, 2));
        View iconSubscribeBtnView = this.findViewById(R.id.tv_subscribe_button_text);
        this.tvSubscribeBtnText = (AppCompatTextView) iconSubscribeBtnView;
        View subscribeBtnDescView = this.findViewById(R.id.iv_subscribe_description);
        this.tvSubscribeBtnDescription = (AppCompatTextView) subscribeBtnDescView;
        View subscribeRenewalView = this.findViewById(R.id.iv_subscribe_renewal_description);
        this.tvSubscribeRenewalDescription = (AppCompatTextView) subscribeRenewalView;
        // Hard-coded placeholder prices, matching the visible yearly card, until the price
        // callback writes the store price.
        this.tvSubscribeBtnDescription.setText(this.getString(R.string.christmas_promotion_store_btn_subscribe_description, this.isHalloweenIapInterval ? "$39.99" : "$59.99"));
        View isItTermsView = this.findViewById(R.id.tv_terms_of_service);
        ((AppCompatTextView) isItTermsView).setOnClickListener(new PromotionClickListener(this, 0));
        View isItPolicyView = this.findViewById(R.id.tv_privacy_policy);
        ((AppCompatTextView) isItPolicyView).setOnClickListener(new PromotionClickListenerB(this, 0));
        // Maps a SKU from the intent to a starting plan. A yearly SKU selects the yearly group,
        // and selectPlan then highlights whichever yearly card isHalloweenIapInterval makes
        // visible, not the card the SKU names. Only the default branch refreshes purchases.
        String highlightSku = this.getIntent().getStringExtra("highlight_sku");
        // A missing or unknown sku falls back to the default yearly plan
        switch (highlightSku != null ? highlightSku : "") {
            case "4.99usd_week":
                this.selectPlan(PlanType.WEEKLY);
                break;
            case "5.99usd_month_discount":
                this.selectPlan(PlanType.MONTHLY_XMAS_DISCOUNT);
                break;
            case "9.99usd_month_discount":
                this.selectPlan(PlanType.MONTHLY_DISCOUNT);
                break;
            case "9.99usd_year_discount":
                this.selectPlan(PlanType.YEARLY_XMAS_DISCOUNT);
                break;
            case "59.99usd_year_discount":
                this.selectPlan(PlanType.YEARLY_DISCOUNT);
                break;
            case "39.99usd_year_xmas":
                this.selectPlan(PlanType.YEARLY_XMAS_DISCOUNT_3999);
                break;
            case "39.99usd_year":
                this.selectPlan(PlanType.YEARLY_DISCOUNT_3999);
                break;
            default:
                PurchaseHelper.refreshPurchases();
                if (this.isHalloweenIapInterval) {
                    this.selectPlan(PlanType.YEARLY_DISCOUNT_3999);
                } else {
                    this.selectPlan(PlanType.YEARLY_DISCOUNT);
                }
                break;
        }

        // Stores when this promotion was last shown and notifies listeners of the shared
        // preference change.
        PreferenceUtils.putLong(this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis());
        PreferenceStore.notifyChanged(this, "type_shared_preference");
        // When opened from first launch or the open screen, this sets the preference that makes
        // PromotionGate return false from then on.
        if (Intrinsics.areEqual(this.getFromSource(), "first_open") || Intrinsics.areEqual(this.getFromSource(), "openscreen")) {
            PreferenceUtils.putBoolean(this, "prefHalloweenPromotionShownWhenLaunchApp", true);
        }

        // Uses the date interval check alone, so the pricing flags can switch the yearly card
        // without changing the title or showing the date.
        if (HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
            this.tvTopTitle.setText(this.getString(R.string.halloween_promotion_store_premium));
            this.tvTopTitleShadow.setText(this.getString(R.string.halloween_promotion_store_premium));
            this.tvDate.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onBackPressed() {
        // When disable_back is true the back press does nothing; the close button has its own
        // listener and is not affected.
        if (!this.getIntent().getBooleanExtra("disable_back", false)) {
            super.onBackPressed();
        }

    }

    /**
     * Dereferences views assigned in initViews, so it must not run before initViews. The monthly
     * and weekly groups hide the subscribe description because it carries a yearly price. Example:
     * YEARLY_DISCOUNT with isHalloweenIapInterval true makes yearlyPlanHalloweenSelected visible,
     * hides both regular yearly views, and shows monthlyPlanNormal and weeklyPlanNormal.
     */
    public final void selectPlan(PlanType planType) {
        switch (planType) {
            case MONTHLY:
            case MONTHLY_DISCOUNT:
            case MONTHLY_XMAS_DISCOUNT:
                this.weeklyPlanNormal.setVisibility(View.VISIBLE);
                this.weeklyPlanSelected.setVisibility(View.INVISIBLE);
                // The unselected yearly state shows the normal view of whichever yearly card is in
                // use, and hides the other card's normal view.
                this.yearlyPlanNormal.setVisibility(isHalloweenIapInterval ? View.INVISIBLE : View.VISIBLE);
                this.yearlyPlanSelected.setVisibility(View.INVISIBLE);
                this.yearlyPlanHalloweenNormal.setVisibility(isHalloweenIapInterval ? View.VISIBLE : View.INVISIBLE);
                this.yearlyPlanHalloweenSelected.setVisibility(View.INVISIBLE);
                this.monthlyPlanNormal.setVisibility(View.INVISIBLE);
                this.monthlyPlanSelected.setVisibility(View.VISIBLE);
                this.tvSubscribeBtnDescription.setVisibility(View.GONE);
                this.planContentWeek.setVisibility(View.INVISIBLE);
                this.planContentMonth.setVisibility(View.VISIBLE);
                this.planContentYear.setVisibility(View.INVISIBLE);
                this.tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_btn_subscribe));
                this.tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly);
                break;
            case YEARLY_DISCOUNT:
            case YEARLY_XMAS_DISCOUNT:
            case YEARLY_DISCOUNT_3999:
            case YEARLY_XMAS_DISCOUNT_3999:
                this.weeklyPlanNormal.setVisibility(View.VISIBLE);
                this.weeklyPlanSelected.setVisibility(View.INVISIBLE);
                this.yearlyPlanNormal.setVisibility(View.INVISIBLE);
                this.yearlyPlanSelected.setVisibility(isHalloweenIapInterval ? View.INVISIBLE : View.VISIBLE);
                this.yearlyPlanHalloweenNormal.setVisibility(View.INVISIBLE);
                this.yearlyPlanHalloweenSelected.setVisibility(isHalloweenIapInterval ? View.VISIBLE : View.INVISIBLE);
                this.monthlyPlanNormal.setVisibility(View.VISIBLE);
                this.monthlyPlanSelected.setVisibility(View.INVISIBLE);
                this.tvSubscribeBtnDescription.setVisibility(View.VISIBLE);
                this.planContentWeek.setVisibility(View.INVISIBLE);
                this.planContentMonth.setVisibility(View.INVISIBLE);
                this.planContentYear.setVisibility(View.VISIBLE);
                // The large layout uses its own yearly button text; the renewal line is the same
                // in both cases.
                if (PlatformFlags.isLargeYearlyLayout()) {
                    this.tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_store_btn_subscribe_year_large));
                } else {
                    this.tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_store_btn_subscribe_year));
                }

                this.tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly);
                break;
            case WEEKLY:
                this.weeklyPlanNormal.setVisibility(View.INVISIBLE);
                this.weeklyPlanSelected.setVisibility(View.VISIBLE);
                this.yearlyPlanNormal.setVisibility(this.isHalloweenIapInterval ? View.INVISIBLE : View.VISIBLE);
                this.yearlyPlanSelected.setVisibility(View.INVISIBLE);
                this.yearlyPlanHalloweenNormal.setVisibility(this.isHalloweenIapInterval ? View.VISIBLE : View.INVISIBLE);
                this.yearlyPlanHalloweenSelected.setVisibility(View.INVISIBLE);
                this.monthlyPlanNormal.setVisibility(View.VISIBLE);
                this.monthlyPlanSelected.setVisibility(View.INVISIBLE);
                this.tvSubscribeBtnDescription.setVisibility(View.GONE);
                this.planContentWeek.setVisibility(View.VISIBLE);
                this.planContentMonth.setVisibility(View.INVISIBLE);
                this.planContentYear.setVisibility(View.INVISIBLE);
                this.tvSubscribeBtnText.setText(this.getString(R.string.christmas_promotion_btn_subscribe));
                this.tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly);
                break;
            // Any other plan leaves every view as it was, but mSelectedPlan is still updated
            // below.
            default:
                break;
        }

        // The cards are re-laid out after the visibility changes. mSelectedPlan is written last, so
        // it always names the plan whose views were just shown.
        this.weeklyPlan.requestLayout();
        this.yearlyPlan.requestLayout();
        this.monthlyPlan.requestLayout();
        this.yearlyPlanHalloween.requestLayout();
        this.mSelectedPlan = planType;
    }

    /**
     * Logs the call, returns without doing anything when the intent is null, and reports the
     * intent to the library's click detection before starting it from the given context.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Adapts a Kotlin one-argument function into a LiveData observer: each change passes the new
     * value to the function, whose result is ignored. Two wrappers around the same function are
     * equal and hash alike.
     */
    public static final class FunctionObserver implements Observer, FunctionAdapter {
        public final @NotNull Function1 function;

        @Override
        public final @NotNull FunctionType<?> getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object p0) {
            this.function.invoke(p0);
        }

        @Override
        public final boolean equals(@Nullable Object other) {
            // Equal only to an object that is both an Observer and a FunctionAdapter and whose
            // delegate equals this function.
            return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(this.function, ((FunctionAdapter) other).getFunctionDelegate()) : false;
        }

        @Override
        public final int hashCode() {
            return this.function.hashCode();
        }

        /**
         * Only a TaskPreviewFilter can be wrapped, although the field type is the general
         * Function1.
         */
        public FunctionObserver(TaskPreviewFilter function) {
            super();
            this.function = function;
        }
    }

    /**
     * Decides whether the promotion may open. It returns false when the new event tab flag is on
     * but remote config has the event tab off. Otherwise it returns true only when the store flag
     * is on, the promotion has not been marked shown, the launch preference is unset, and remote
     * config enables the promotion. Unboxing a null flag field would throw.
     */
    public static final class PromotionGate {
        public static boolean shouldShowPromotion(@NotNull Context context) {
            Boolean newEventTabEnabled = FeatureFlags.enableNewEventTab;
            boolean isNewEventTabEnabled = ((Boolean) newEventTabEnabled).booleanValue();
            if (isNewEventTabEnabled && !FirebaseRemoteConfigManager.getInstance(context).isEventTabEnabled()) {
                return false;
            } else {
                Boolean halloweenStore = FeatureFlags.halloweenStore;
                if (((Boolean) halloweenStore).booleanValue() && !HalloweenPromotionActivity.promotionShown && !PreferenceUtils.getBoolean(context, "prefHalloweenPromotionShownWhenLaunchApp", false)) {
                    return FirebaseRemoteConfigManager.getInstance(context).isHalloweenPromotionEnabled();
                }

                return false;
            }
        }
    }

    /**
     * Filters a paged task result for the store banner and returns Unit, as a Kotlin lambda of one
     * argument must.
     */
    public static final class TaskPreviewFilter extends Lambda implements Function1 {
        public final StoreBannerView bannerView;

        @Override
        public final Object invoke(Object it) {
            // The argument must be a ResultWrapper whose data is a PagedList; null data leaves
            // both lists null, and the banner is not touched.
            PagedList tasks = (PagedList) ((ResultWrapper) it).data;
            ArrayList filterTasks;
            if (tasks != null) {
                // Copied into a mutable list before filtering.
                ArrayList allTasks = CollectionUtils.toMutableList(tasks);
                filterTasks = new ArrayList<>();
                for (Object element : allTasks) {
                    PaintingTaskBrief task = (PaintingTaskBrief) element;
                    // Keeps only tasks of type 0 that have a preview of the finished picture.
                    if (task.getTaskType() == 0 && task.getPreviewFinish() != null) {
                        filterTasks.add(element);
                    }
                }
            } else {
                filterTasks = null;
            }

            ArrayList previewTasks;
            if (filterTasks != null) {
                previewTasks = new ArrayList<>();
                for (Object element : filterTasks) {
                    PaintingTaskBrief thisTask = (PaintingTaskBrief) element;
                    if (thisTask.getTaskType() == 0 && thisTask.getPreviewFinish() != null) {
                        previewTasks.add(element);
                    }
                }
            } else {
                previewTasks = null;
            }

            // The banner is updated only with three or more tasks. For example, five tasks of
            // which two pass the filter leave the banner with whatever tasks it already had.
            if (previewTasks != null && previewTasks.size() >= 3) {
                this.bannerView.setTasks(previewTasks);
            }
            return Unit.INSTANCE;
        }

        public TaskPreviewFilter(StoreBannerView bannerView) {
            super(1);
            this.bannerView = bannerView;
        }
    }
}
