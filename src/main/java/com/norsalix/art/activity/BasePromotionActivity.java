package com.norsalix.art.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.HintRewardConfig;
import com.ixvonix.lib.HintViewModel;
import com.ixvonix.lib.HintViewModelFactory;
import com.ixvonix.lib.MerchandiseCatalog;
import com.ixvonix.lib.PlanType;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PriceCallback;
import com.ixvonix.lib.PurchaseDetails;
import com.ixvonix.lib.PurchaseHelper;
import com.ixvonix.lib.RewardedAdManager;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.view.ChristmasPromotionStoreHintsPlanView;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * The subscription and hint-store pages: each page builds its views in initViews and names its
 * price listener; this base asks the store for the prices of every product the pages sell, tells
 * the listener, keeps whether the user is subscribed, and runs purchases behind the page's loading
 * overlay. A purchase that the store answers paid gives what the product gives (hints are credited
 * and animated); an unpaid answer changes nothing.
 */
public abstract class BasePromotionActivity extends BaseActivity {

    /** Whether every promotion entry opens the store page instead; nothing in this build sets it. */
    public static boolean jumpToStoreForAllUsers;

    public static final int REQUEST_CODE = 1001;

    static final String TERMS_URL = "https://www.colorapp.example/terms-of-service";
    static final String PRIVACY_URL = "https://www.colorapp.example/privacy-policy";

    /** The rewarded-video key of the hint store's ad card. */
    private static final String AD_KEY = "store";

    /** True while the user owns a subscription (BillingViewModel.purchaseState). */
    public boolean isSubscribed;

    /** The plan the subscribe button buys. */
    public PlanType mSelectedPlan;

    /** The page's A/B test layout (flavour trait "StoreTestMode"). */
    public boolean isTestMode = PlatformFlags.trait("StoreTestMode");

    private BillingViewModel billingViewModel;
    private HintViewModel hintViewModel;
    private boolean billingBusy;
    private final List<String> pendingProducts = new ArrayList<>();

    /** Binds the page's views. */
    public abstract void initViews();

    /** Told the prices of the page's products. */
    public abstract PriceCallback getPriceListener();

    /** The page's name in analytics. */
    public abstract String getPageName();

    /** Where the page was opened from (analytics), or null. */
    @Nullable
    public abstract String getFromSource();

    /** Told the result of each purchase: 0 paid, 1 not paid. */
    public void onPurchaseUpdate(int response) {
    }

    /** Told the index of the plan the user picks (the pages that need it override it). */
    public void onPlanSelectedIndex(int index) {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /** Plays the "+n hints" animation (the hint-store pages). */
    public void showHintAnimation(int count) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        hintViewModel = new ViewModelProvider(this, new HintViewModelFactory(getApplication())).get(HintViewModel.class);
        billingViewModel.purchaseState.observe(this, premium -> isSubscribed = Boolean.TRUE.equals(premium));
        billingViewModel.purchaseResult.observe(this, this::onPurchaseResult);
        initViews();
        List<String> products = new ArrayList<>(PurchaseHelper.getSubscriptionSkus());
        products.add("4.99usd_week_discount");
        products.add("89.99usd_year");
        products.add("1.99usd_12hints");
        products.add("5.99usd_50hints");
        products.add(PurchaseHelper.getUnlimitedHintsSku());
        products.add(PurchaseHelper.getRemoveAdsSku());
        products.add("5.99usd_removeads");
        PurchaseHelper.queryPrices(products, getPriceListener());
    }

    /** Whether a purchase is waiting for the store's answer. */
    public boolean isBillingBusy() {
        return billingBusy;
    }

    /** Buys the plan, unless the user is subscribed already or a purchase is pending. */
    public void purchasePlan(PlanType plan) {
        if (plan == null || isSubscribed || MerchandiseCatalog.findByProductId(plan.productId) == null) {
            return;
        }
        purchase(plan.productId, plan.productType);
    }

    /** Buys remove-ads. */
    public void purchaseRemoveAds() {
        purchase(PurchaseHelper.getRemoveAdsSku(), "inapp");
    }

    private void purchase(String productId, String productType) {
        if (billingBusy) {
            return;
        }
        billingBusy = true;
        pendingProducts.add(productId);
        showLoading();
        billingViewModel.launchPurchase(this, productId, productType);
    }

    private void onPurchaseResult(PurchaseDetails details) {
        if (details == null || !pendingProducts.remove(details.getSku())) {
            return;
        }
        billingBusy = false;
        hideLoading();
        if (details.getPaid()) {
            com.norsalix.art.activity.Merchandise merchandise = MerchandiseCatalog.findByProductId(details.getSku());
            if (merchandise != null && merchandise.hintCount > 0) {
                hintViewModel.addHints(merchandise.hintCount);
                showHintAnimation(merchandise.hintCount);
            }
        } else {
            Toast.makeText(this, R.string.promotion_purchase_not_paid, Toast.LENGTH_SHORT).show();
        }
        onPurchaseUpdate(details.getPaid() ? 0 : 1);
    }

    /**
     * Binds a hint-store card: a product card shows its title and buys the product on a tap; the
     * card without a product plays a rewarded video that gives hints.
     */
    public void initHintStorePlan(@Nullable ChristmasPromotionStoreHintsPlanView card, @Nullable String productId,
                                  @Nullable String productType, @Nullable Object unused) {
        if (card == null) {
            return;
        }
        TextView title = card.findViewById(R.id.tv_title);
        if (productId == null) {
            title.setText(getString(R.string.promotion_store_hints_title_ad, HintRewardConfig.getRewardCount()));
            ((TextView) card.findViewById(R.id.tv_action)).setText(R.string.promotion_store_watch_ad);
            RewardedAdManager.load(this, AD_KEY);
            card.setOnClickListener(v -> RewardedAdManager.show(new AdManager.Listener() {
                @Override
                public void onRewarded(int code, @Nullable String message) {
                    hintViewModel.addHints(HintRewardConfig.getRewardCount());
                    showHintAnimation(HintRewardConfig.getRewardCount());
                }
            }, AD_KEY, true));
            return;
        }
        com.norsalix.art.activity.Merchandise merchandise = MerchandiseCatalog.findByProductId(productId);
        if (PurchaseHelper.isUnlimitedHintsSku(productId)) {
            title.setText(R.string.christmas_promotion_store_btn_hint_title_unlimited);
        } else if (merchandise != null && merchandise.hintCount > 0) {
            title.setText(getString(R.string.promotion_store_hints_title, merchandise.hintCount));
        } else {
            title.setText(R.string.promotion_store_remove_ads_title);
        }
        card.setOnClickListener(v -> purchase(productId, productType == null ? "inapp" : productType));
    }

    /** The close button or back: recorded as the user turning the offer down. */
    public void onStoreClosed() {
        Analytics.logEvent(BundleUtils.of("from", getFromSource()), getPageName() + "_close");
    }

    public void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, url, Toast.LENGTH_SHORT).show();
        }
    }

    public void openTermsOfService() {
        openUrl(TERMS_URL);
    }

    public void openPrivacyPolicy() {
        openUrl(PRIVACY_URL);
    }

    /** The amount with its currency's symbol, two decimals ("$4.99"); "" without a currency. */
    public static String formatCurrencyPrice(@Nullable String currencyCode, float amount) {
        if (currencyCode == null || currencyCode.isEmpty()) {
            return "";
        }
        String symbol;
        try {
            symbol = Currency.getInstance(currencyCode).getSymbol(Locale.US);
        } catch (IllegalArgumentException e) {
            symbol = currencyCode;
        }
        return String.format(Locale.US, "%s%.2f", symbol, amount);
    }
}
