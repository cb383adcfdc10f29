/*
 * Shows a holiday subscription offer with weekly, yearly and monthly plan cards, and builds the
 * intent that decides which promotion or store screen opens. initViews binds every view, wires
 * click listeners, preselects a plan from the "highlight_sku" extra and records when the page was
 * shown. priceUpdateHandler later fills the cards with store prices keyed by SKU string, so it
 * depends on views that initViews has already bound. selectPlan is the one place that swaps each
 * card between its normal and selected layout and updates the subscribe button texts. Intent
 * extras written by PromotionIntentFactory ("disable_back", "from", "launch_task_list_activity",
 * "highlight_sku") drive back handling, the close icon, preselection and what finish starts next.
 */
package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.ChristmasActionClickListener;
import com.ixvonix.lib.ChristmasOptionClickListener;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.MonthlyPlanClickListener;
import com.ixvonix.lib.PlanType;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PreferenceStore;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PriceCallback;
import com.ixvonix.lib.PriceInfo;
import com.ixvonix.lib.TermsClickListener;
import com.ixvonix.lib.ActionRunnable;
import com.ixvonix.lib.TypefaceHelper;
import com.ixvonix.lib.YearlyPlanClickListener;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.fragment.PromotionConstants;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.ixvonix.lib.DebugFlags;

public final class ChristmasPromotionActivity extends BasePromotionActivity {

    /**
     * Mask passed by createIntent; at 0 none of the factory's override bits (8, 0x20, 64) apply,
     * so caller arguments go through unchanged.
     */
    public static final int DEFAULT_FLAG;

    public AppCompatImageView ivCloseBtn;

    /**
     * Last plan passed to selectPlan; null until initViews has run its preselection.
     */
    public PlanType currentPlan;

    public AppCompatTextView tvTopTitle;

    public AppCompatTextView topTitleShadow;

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

    public View monthlyPlan;

    public View monthlyPlanNormal;

    public View monthlyPlanSelected;

    public AppCompatTextView tvMonthlyPlanPriceNormal;

    public AppCompatTextView tvMonthlyPlanPriceSelected;

    /**
     * Bound only when PlatformFlags.showWeeklyPrice() is true at initViews time and otherwise left
     * null, which is why the price callback checks it before writing.
     */
    @Nullable
    public AppCompatTextView tvMonthlyPlanOriginalPriceNormal;

    @Nullable
    public AppCompatTextView tvMonthlyPlanOriginalPriceSelected;

    public AppCompatTextView tvSubscribeBtnText;

    public AppCompatTextView tvSubscribeBtnDescription;

    public AppCompatTextView tvSubscribeRenewalDescription;

    /**
     * Looked up by resource name at runtime rather than by a generated id; selectPlan shows this
     * one for weekly and monthly, and the svip one for yearly.
     */
    public View planContentVip;

    public View planContentSvip;

    public AppCompatTextView tvTos;

    public AppCompatTextView tvPp;

    @NotNull
    public final PriceCallback priceUpdateHandler = new PriceCallback() {
        @Override
        public final void onPricesUpdated(@NotNull HashMap<String, PriceInfo> map) {
            ChristmasPromotionActivity activity = ChristmasPromotionActivity.this;
            for (Map.Entry<String, PriceInfo> entry : map.entrySet()) {
                String key = entry.getKey();
                PriceInfo value = entry.getValue();
                switch (key) {
                    case "12.99usd_month": {
                        tvMonthlyPlanPriceNormal.setText(value.getPrice());
                        tvMonthlyPlanPriceSelected.setText(value.getPrice());
                        if (PlatformFlags.showWeeklyPrice()) {
                            // monthly price spread over four weeks
                            Long micros = value.getPriceValue();
                            Object[] args = new Object[3];
                            args[0] = value.getCurrencyCode();
                            // Micros are divided by one million to get currency units, then by
                            // four weeks; for example 8,000,000 micros gives 8.0 / 4 = 2.0,
                            // printed below as the currency code, "2.00" and the weekly suffix.
                            args[1] = micros != null ? Float.valueOf(micros / 1000000.0F / 4.0F) : null;
                            args[2] = activity.getString(R.string.weekly);
                            // String.format uses the default locale here, so the decimal separator
                            // follows the device settings.
                            String weeklyPrice = String.format("%s%.2f%s", args);
                            if (tvMonthlyPlanOriginalPriceNormal != null) {
                                tvMonthlyPlanOriginalPriceNormal.setText(weeklyPrice);
                            }
                            if (tvMonthlyPlanOriginalPriceSelected != null) {
                                tvMonthlyPlanOriginalPriceSelected.setText(weeklyPrice);
                            }
                        }
                        break;
                    }
                    case "89.99usd_year": {
                        tvYearlyPlanPriceNormal.setText(value.getPrice());
                        tvYearlyPlanPriceSelected.setText(value.getPrice());
                        String originalPrice;
                        // In weekly-price mode the original-price line shows a per-week figure;
                        // otherwise it shows a reference price from PromotionHelper, which
                        // initViews draws struck through.
                        if (PlatformFlags.showWeeklyPrice()) {
                            // yearly price spread over 52 weeks
                            Long micros = value.getPriceValue();
                            Object[] args = new Object[3];
                            args[0] = value.getCurrencyCode();
                            // Example: 89,990,000 micros gives 89.99 / 52 ≈ 1.7306, printed as
                            // "1.73" between the currency code and the weekly suffix.
                            args[1] = micros != null ? Float.valueOf(micros / 1000000.0F / 52.0F) : null;
                            args[2] = activity.getString(R.string.weekly);
                            originalPrice = String.format("%s%.2f%s", args);
                        } else {
                            originalPrice = PromotionHelper.getYearlyOriginalPrice(activity, value.getCurrencyCode());
                        }
                        tvYearlyPlanOriginalPriceNormal.setText(originalPrice);
                        tvYearlyPlanOriginalPriceSelected.setText(originalPrice);
                        // Replaces the placeholder price that initViews put into the subscribe
                        // description with the yearly price from the store.
                        tvSubscribeBtnDescription.setText(activity.getString(
                                R.string.christmas_promotion_store_btn_subscribe_description,
                                value.getPrice()));
                        break;
                    }
                    // The weekly card has no original-price line, so only its two price texts are
                    // set.
                    case "4.99usd_week": {
                        tvWeeklyPlanPriceNormal.setText(value.getPrice());
                        tvWeeklyPlanPriceSelected.setText(value.getPrice());
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    static {
        DEFAULT_FLAG = 0;
        new PromotionIntentFactory();
    }

    @Override
    @NotNull
    public final PriceCallback getPriceListener() {
        return priceUpdateHandler;
    }

    @Override
    public final void onPurchaseUpdate(int response) {
    }

    @Override
    @Nullable
    public final String getFromSource() {
        // The factory writes "from" only on its final branch, so this is null for intents that
        // lack the extra.
        return getIntent() != null ? getIntent().getStringExtra("from") : null;
    }

    @Override
    @NotNull
    public final String getPageName() {
        return "ChristmasPage";
    }

    /**
     * The screen is finished first; then, if the intent asks for it, the task list activity starts
     * with a copy of this intent's extras. The factory always writes false for that flag but
     * copies caller extras after it, so a caller's extras can turn it on.
     */
    @Override
    public final void finish() {
        PaintingApplication.Companion appState = PaintingApplication.Companion;
        super.finish();
        if (getIntent().getBooleanExtra(
                "launch_task_list_activity", false)) {
            startActivityChecked(this, PaintingTaskListActivity.newIntent(this)
                    .putExtras(getIntent()));
        }
    }

    @Override
    public final void initViews() {
        // The layout must be set before any lookup below, or findViewById would find nothing.
        setContentView(R.layout.activity_christmas_promotion);

        View findViewById = findViewById(R.id.iv_close_btn);
        ivCloseBtn = (AppCompatImageView) findViewById;
        // The close and subscribe buttons share this listener class and differ only in the integer
        // passed; what each integer triggers is decided inside that class.
        ivCloseBtn.setOnClickListener(new ChristmasActionClickListener(this, 0));

        findViewById = findViewById(R.id.tv_top_title);
        tvTopTitle = (AppCompatTextView) findViewById;
        tvTopTitle.setTypeface(TypefaceHelper.getTypeface(this, "Exo2-Black.ttf"));
        // Posted to the view's message queue, so the runnable runs later, after initViews has
        // returned.
        tvTopTitle.post(new ActionRunnable(this, 2));

        findViewById = findViewById(R.id.tv_top_title_shadow);
        topTitleShadow = (AppCompatTextView) findViewById;
        topTitleShadow.setTypeface(TypefaceHelper.getTypeface(this, "Exo2-Black.ttf"));

        // Both plan-content containers are resolved by name through getIdentifier in this package
        // rather than through R ids.
        findViewById = findViewById(
                getResources().getIdentifier("cl_plan_content_vip", "id", getPackageName()));
        planContentVip = findViewById;
        findViewById = findViewById(
                getResources().getIdentifier("cl_plan_content_svip", "id", getPackageName()));
        planContentSvip = findViewById;

        findViewById = findViewById(R.id.layout_plan_week);
        weeklyPlan = findViewById;
        // Each plan card holds a normal and a selected child layout, each with its own price text.
        // Ids are resolved inside the card, which lets the three cards reuse the same child ids.
        findViewById = weeklyPlan.findViewById(R.id.cl_week_normal);
        weeklyPlanNormal = findViewById;
        findViewById = weeklyPlan.findViewById(R.id.cl_week_selected);
        weeklyPlanSelected = findViewById;
        findViewById = weeklyPlan.findViewById(R.id.tv_price_normal);
        tvWeeklyPlanPriceNormal = (AppCompatTextView) findViewById;
        findViewById = weeklyPlan.findViewById(R.id.tv_price_selected);
        tvWeeklyPlanPriceSelected = (AppCompatTextView) findViewById;
        weeklyPlan.setOnClickListener(new ChristmasOptionClickListener(this, 0));

        findViewById = findViewById(R.id.layout_plan_year);
        yearlyPlan = findViewById;
        findViewById = yearlyPlan.findViewById(R.id.cl_year_normal);
        yearlyPlanNormal = findViewById;
        findViewById = yearlyPlan.findViewById(R.id.cl_year_selected);
        yearlyPlanSelected = findViewById;
        findViewById = yearlyPlan.findViewById(R.id.tv_price_normal);
        tvYearlyPlanPriceNormal = (AppCompatTextView) findViewById;
        findViewById = yearlyPlan.findViewById(R.id.tv_price_selected);
        tvYearlyPlanPriceSelected = (AppCompatTextView) findViewById;
        findViewById = yearlyPlan.findViewById(R.id.tv_original_price_normal);
        tvYearlyPlanOriginalPriceNormal = (AppCompatTextView) findViewById;
        findViewById = yearlyPlan.findViewById(R.id.tv_original_price_selected);
        tvYearlyPlanOriginalPriceSelected = (AppCompatTextView) findViewById;
        yearlyPlan.setOnClickListener(new YearlyPlanClickListener(this, 7));
        // Without weekly pricing the yearly original price is a crossed-out reference; setFlags
        // replaces the paint's flags with the strike-through flag alone.
        if (!PlatformFlags.showWeeklyPrice()) {
            tvYearlyPlanOriginalPriceSelected.getPaint()
                    .setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
            tvYearlyPlanOriginalPriceNormal.getPaint()
                    .setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
        }

        findViewById = findViewById(R.id.layout_plan_month);
        monthlyPlan = findViewById;
        findViewById = monthlyPlan.findViewById(R.id.cl_month_normal);
        monthlyPlanNormal = findViewById;
        findViewById = monthlyPlan.findViewById(R.id.cl_month_selected);
        monthlyPlanSelected = findViewById;
        findViewById = monthlyPlan.findViewById(R.id.tv_price_normal);
        tvMonthlyPlanPriceNormal = (AppCompatTextView) findViewById;
        findViewById = monthlyPlan.findViewById(R.id.tv_price_selected);
        tvMonthlyPlanPriceSelected = (AppCompatTextView) findViewById;
        // Only in weekly-price mode does the monthly card get an original-price line, so these
        // fields stay null otherwise.
        if (PlatformFlags.showWeeklyPrice()) {
            tvMonthlyPlanOriginalPriceNormal = monthlyPlan
                    .findViewById(R.id.tv_original_price_normal);
            tvMonthlyPlanOriginalPriceSelected = monthlyPlan
                    .findViewById(R.id.tv_original_price_selected);
        }
        monthlyPlan.setOnClickListener(new MonthlyPlanClickListener(this, 2));

        findViewById = findViewById(R.id.cl_subscribe_button);
        ((ShimmerFrameLayout) findViewById).setOnClickListener(new ChristmasActionClickListener(this, 1));
        findViewById = findViewById(R.id.tv_subscribe_button_text);
        tvSubscribeBtnText = (AppCompatTextView) findViewById;
        findViewById = findViewById(R.id.iv_subscribe_description);
        tvSubscribeBtnDescription = (AppCompatTextView) findViewById;
        findViewById = findViewById(R.id.iv_subscribe_renewal_description);
        tvSubscribeRenewalDescription = (AppCompatTextView) findViewById;
        // Placeholder price shown until priceUpdateHandler receives the yearly SKU.
        tvSubscribeBtnDescription.setText(
                getString(R.string.christmas_promotion_store_btn_subscribe_description,
                        "$59.99"));

        findViewById = findViewById(R.id.tv_terms_of_service);
        tvTos = (AppCompatTextView) findViewById;
        tvTos.setOnClickListener(new TermsClickListener(this, 10));
        findViewById = findViewById(R.id.tv_privacy_policy);
        tvPp = (AppCompatTextView) findViewById;
        tvPp.setOnClickListener(new ChristmasOptionClickListener(this, 1));

        // Preselects the plan named by the "highlight_sku" extra. The switch branches on the
        // string's hash and confirms with equals, so WEEKLY or MONTHLY is chosen only when both
        // match. A missing extra, an unknown SKU or a hash hit with different text all fall back
        // to YEARLY.
        String highlightSku = getIntent().getStringExtra(
                "highlight_sku");
        if (highlightSku != null) {
            switch (highlightSku.hashCode()) {
                case -1506692057:
                    if (highlightSku.equals("4.99usd_week")) {
                        selectPlan(PlanType.WEEKLY);
                        break;
                    } else {
                        selectPlan(PlanType.YEARLY);
                        break;
                    }
                case -111918205:
                    if (highlightSku.equals("89.99usd_year")) {
                        selectPlan(PlanType.YEARLY);
                        break;
                    } else {
                        selectPlan(PlanType.YEARLY);
                        break;
                    }
                case 2112495386:
                    if (highlightSku.equals("12.99usd_month")) {
                        selectPlan(PlanType.MONTHLY);
                        break;
                    } else {
                        selectPlan(PlanType.YEARLY);
                        break;
                    }
                default:
                    selectPlan(PlanType.YEARLY);
                    break;
            }
        } else {
            selectPlan(PlanType.YEARLY);
        }
        int promotionValue = PromotionConstants.DEFAULT_VALUE;
        // Stores the time this page was shown, then signals a change under
        // "type_shared_preference".
        PreferenceUtils.putLong(this,
                "prefLastChristmasPromotionTimestamp",
                System.currentTimeMillis());
        PreferenceStore.notifyChanged(this, "type_shared_preference");
        // Only when DebugFlags.enabled: restyles the title shadow, top banner and legal links. It
        // also picks the close icon from "disable_back": the alpha back icon when back is
        // disabled, the plain back icon otherwise.
        if (DebugFlags.enabled) {
            DebugFlags.prepare();
            topTitleShadow.setTextColor(ContextCompat.getColor(this,
                    R.color.promotion_title_text_color_shadow));
            AppCompatImageView topBanner = (AppCompatImageView) findViewById(R.id.iv_top_banner);
            DebugFlags.prepare();
            topBanner.setImageResource(R.drawable.christmas_promotion_top_banner);
            DebugFlags.prepare();
            tvPp.setTextColor(ContextCompat.getColor(this,
                    R.color.promotion_private_privacy_text_color));
            DebugFlags.prepare();
            tvTos.setTextColor(ContextCompat.getColor(this,
                    R.color.promotion_private_privacy_text_color));
            int closeIcon = getIntent().getBooleanExtra("disable_back", false)
                    ? R.drawable.ic_promotion_back_with_alpha
                    : R.drawable.ic_back;
            DebugFlags.prepare();
            ivCloseBtn.setImageResource(closeIcon);
        }
    }

    @Override
    public final void onBackPressed() {
        // With "disable_back" set, the back key is swallowed and super is never called.
        if (!getIntent().getBooleanExtra("disable_back", false)) {
            PaintingApplication.Companion appState = PaintingApplication.Companion;
            super.onBackPressed();
        }

    }

    /**
     * Exactly one card shows its selected layout while the other two show normal; INVISIBLE rather
     * than GONE keeps the hidden layout's space, so card size does not jump. Only YEARLY shows the
     * subscribe description, which carries the yearly price, and swaps the vip content for the
     * svip content. All three cards are then re-laid out, and currentPlan is set last.
     */
    public final void selectPlan(PlanType planType) {
        switch (planType) {
            case WEEKLY:
                weeklyPlanNormal.setVisibility(View.INVISIBLE);
                weeklyPlanSelected.setVisibility(View.VISIBLE);
                yearlyPlanNormal.setVisibility(View.VISIBLE);
                yearlyPlanSelected.setVisibility(View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.VISIBLE);
                monthlyPlanSelected.setVisibility(View.INVISIBLE);
                tvSubscribeBtnDescription.setVisibility(View.GONE);
                planContentVip.setVisibility(View.VISIBLE);
                planContentSvip.setVisibility(View.INVISIBLE);
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                tvSubscribeRenewalDescription.setText(
                        R.string.promotion_store_subscribe_button_description_weekly);
                break;
            case MONTHLY:
                weeklyPlanNormal.setVisibility(View.VISIBLE);
                weeklyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanNormal.setVisibility(View.VISIBLE);
                yearlyPlanSelected.setVisibility(View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.INVISIBLE);
                monthlyPlanSelected.setVisibility(View.VISIBLE);
                tvSubscribeBtnDescription.setVisibility(View.GONE);
                planContentVip.setVisibility(View.VISIBLE);
                planContentSvip.setVisibility(View.INVISIBLE);
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                tvSubscribeRenewalDescription.setText(
                        R.string.promotion_store_subscribe_button_description_monthly);
                break;
            case YEARLY:
                weeklyPlanNormal.setVisibility(View.VISIBLE);
                weeklyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanNormal.setVisibility(View.INVISIBLE);
                yearlyPlanSelected.setVisibility(View.VISIBLE);
                monthlyPlanNormal.setVisibility(View.VISIBLE);
                monthlyPlanSelected.setVisibility(View.INVISIBLE);
                tvSubscribeBtnDescription.setVisibility(View.VISIBLE);
                planContentVip.setVisibility(View.INVISIBLE);
                planContentSvip.setVisibility(View.VISIBLE);
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_store_btn_subscribe_year));
                tvSubscribeRenewalDescription.setText(
                        R.string.promotion_store_subscribe_button_description_yearly);
                break;
        }

        weeklyPlan.requestLayout();
        yearlyPlan.requestLayout();
        monthlyPlan.requestLayout();
        currentPlan = planType;
    }

    /**
     * Logs the call, and for a non-null intent reports it to the ad-click detection hook before
     * starting it; a null intent starts nothing.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.activityOnTouch("bolts", event);
        return super.dispatchTouchEvent(event);
    }

    /** The promotion page for a user who is not subscribed: how every caller opens it. */
    public static Intent createIntent(Context context, boolean disableBack, String highlightSku, Intent extras,
            String from) {
        // Passes DEFAULT_FLAG as the mask, so every caller argument is kept.
        return PromotionIntentFactory.createIntent(context, disableBack, highlightSku, extras, from, DEFAULT_FLAG);
    }

    public static final class PromotionIntentFactory {

        /**
         * Builds the intent for whichever promotion screen the flags allow, checked in this order:
         * store for all users, open store directly, Christmas store, then this page or its
         * Halloween variant. Only the last branch carries disableBack, from, highlightSku and
         * extras; the store branches drop them.
         */
        public static Intent createIntent(Context context,
                boolean disableBack,
                String highlightSku,
                Intent extras,
                String from,
                int mask) {
            int DEFAULT_FLAGS = ChristmasPromotionActivity.DEFAULT_FLAG;
            // Mask bits clear or override arguments before use: 8 drops highlightSku, 0x20 drops
            // extras and 64 forces from to "vip". For example, mask 0x48 keeps extras but clears
            // the SKU and sets from to "vip".
            if ((mask & 8) != 0) {
                highlightSku = null;
            }

            if ((mask & 0x20) != 0) {
                extras = null;
            }

            if ((mask & 64) != 0) {
                from = "vip";
            }

            Intent intent;
            Class activityClass;
            // The store-for-all-users flag wins over every other flag. Within it, the event store
            // is chosen if either its platform flag or the new event tab flag is set; otherwise
            // the Halloween store opens.
            if (BasePromotionActivity.jumpToStoreForAllUsers) {
                if (PlatformFlags.isEventPropsStoreEnabled()) {
                    intent = new Intent(context, EventStoreActivity.class);
                } else {
                    Boolean enableNewEventTab = FeatureFlags.enableNewEventTab;
                    if (enableNewEventTab) {
                        intent = new Intent(context, EventStoreActivity.class);
                    } else {
                        intent = new Intent(context, HalloweenPromotionStoreActivity.class);
                    }
                }
            } else if (PlatformFlags.shouldOpenStoreDirectly()) {
                intent = PromotionHelper.createStoreIntent(context, true);
            } else if (PlatformFlags.isChristmasStoreEnabled()) {
                // Only "immediate_result" is written here; the caller's SKU, source, back setting
                // and extras are not passed on.
                intent = new Intent(context, ChristmasPromotionStoreActivity.class);
                intent.putExtra("immediate_result", true);
            } else {
                Boolean halloweenStore = FeatureFlags.halloweenStore;
                // Both promotion pages receive the same extras, so they read the same keys.
                activityClass = halloweenStore ? HalloweenPromotionActivity.class : ChristmasPromotionActivity.class;
                intent = new Intent(context, activityClass);
                intent.putExtra("immediate_result", true);
                intent.putExtra("disable_back", disableBack);
                intent.putExtra("from", from);
                // Written before the extras are copied, so a value for this key in extras replaces
                // it; that is how finish can be told to open the task list.
                intent.putExtra("launch_task_list_activity", false);
                // Without a SKU the key is left out, and initViews then preselects YEARLY.
                if (highlightSku != null) {
                    intent.putExtra("highlight_sku", highlightSku);
                }

                if (extras != null) {
                    intent.putExtras(extras);
                }
            }

            return intent;
        }


    }
}
