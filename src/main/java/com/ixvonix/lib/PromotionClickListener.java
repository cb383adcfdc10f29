/*
 * Click handler for the Halloween promotion screen whose action code picks the behaviour. Code 0
 * opens the terms page, and code 1 selects the weekly plan and logs a click event. Any other code
 * starts the purchase flow for the selected plan, then logs which plan was chosen. Each path
 * checks that the activity is non-null. The purchase path needs mSelectedPlan to be set first, or
 * it throws an uninitialized-property exception.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionActivity;
import com.norsalix.art.activity.Merchandise;
import com.norsalix.art.activity.BasePromotionActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PromotionClickListener implements View.OnClickListener {
    public final int action;
    public final HalloweenPromotionActivity activity;

    public PromotionClickListener(HalloweenPromotionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                BasePromotionActivity termsActivity = this.activity;
                boolean promotionFlag = HalloweenPromotionActivity.promotionShown;
                Intrinsics.checkNotNullParameter(termsActivity, "this$0");
                termsActivity.openUrl("https://docs.example/terms.html");
                break;

            case 1:
                HalloweenPromotionActivity weeklyActivity = this.activity;
                boolean flag = HalloweenPromotionActivity.promotionShown;
                Intrinsics.checkNotNullParameter(weeklyActivity, "this$0");
                weeklyActivity.selectPlan(PlanType.WEEKLY);
                // The event records which button was pressed and the activity's source.
                Bundle bundle = BundleUtils.of("btn_text", "week");
                bundle.putString("from", weeklyActivity.getFromSource());
                kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
                Analytics.logEvent(bundle, "ChristmasPage_onClick");
                break;

            default:
                HalloweenPromotionActivity mainActivity = this.activity;
                boolean flag2 = HalloweenPromotionActivity.promotionShown;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");

                // While billing is busy, the click does nothing at all, not even logging.
                if (!mainActivity.isBillingBusy()) {
                    // A purchase starts only for a user who is not yet subscribed, and only when
                    // the catalog knows the plan's product id; subscribed users go straight to
                    // logging.
                    if (!mainActivity.isSubscribed) {
                        PlanType currentPlan = mainActivity.mSelectedPlan;
                        if (currentPlan == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                            throw null;
                        }
                        Merchandise merchandiseInfo = MerchandiseCatalog.findByProductId(currentPlan.productId);
                        if (merchandiseInfo != null) {
                            // mSelectedPlan is read and checked again before the purchase call.
                            PlanType currentPlan2 = mainActivity.mSelectedPlan;
                            if (currentPlan2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                                throw null;
                            }
                            mainActivity.purchasePlan(currentPlan2);
                        }
                    }

                    // The click is logged whether or not a purchase was started, as long as
                    // billing was not busy.
                    PlanType selectedPlan = mainActivity.mSelectedPlan;
                    if (selectedPlan == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                        throw null;
                    }

                    String requestCodeLabel;
                    // Any plan not listed throws NoWhenBranchMatchedException.
                    switch (selectedPlan) {
                        // Yearly variants log sub_year, monthly ones sub_month and weekly
                        // sub_week; for example, MONTHLY_XMAS_DISCOUNT logs btn_text as sub_month.
                        case YEARLY:
                        case YEARLY_DISCOUNT:
                        case YEARLY_XMAS_DISCOUNT:
                        case YEARLY_DISCOUNT_3999:
                        case YEARLY_XMAS_DISCOUNT_3999:
                            requestCodeLabel = "sub_year";
                            break;

                        case MONTHLY:
                        case MONTHLY_DISCOUNT:
                        case MONTHLY_DISCOUNT_TEST:
                        case MONTHLY_XMAS_DISCOUNT:
                            requestCodeLabel = "sub_month";
                            break;

                        case WEEKLY:
                            requestCodeLabel = "sub_week";
                            break;

                        // the discount-test yearly plan, whose card drops the free trial when
                        // remote config turns it off
                        case YEARLY_DISCOUNT_TEST:
                            requestCodeLabel = "sub_year_without_trial";
                            break;

                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }

                    // The label and source go into one bundle under btn_text and from, logged
                    // under the same event name as the weekly button.
                    Bundle eventBundle = BundleUtils.of("btn_text", requestCodeLabel);
                    eventBundle.putString("from", mainActivity.getFromSource());
                    kotlin.Unit eventUnit = kotlin.Unit.INSTANCE;
                    Analytics.logEvent(eventBundle, "ChristmasPage_onClick");
                }
                break;
        }
    }
}
