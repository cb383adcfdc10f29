/*
 * One click handler class serves three buttons of the Halloween promotion store, and the action
 * given to the constructor chooses the behaviour. Action 0 closes the store, 1 buys the yearly
 * discount plan and logs the tap, and any other value opens the terms page.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.view.View;

import com.norsalix.art.activity.BasePromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionStoreActivity;
import kotlin.jvm.internal.Intrinsics;

public final class HalloweenClickListener implements View.OnClickListener {

    public final int action;

    public final HalloweenPromotionStoreActivity activity;

    public HalloweenClickListener(HalloweenPromotionStoreActivity halloweenPromotionStoreActivity, int i) {
        this.action = i;
        this.activity = halloweenPromotionStoreActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                HalloweenPromotionStoreActivity activity = this.activity;
                int i = HalloweenPromotionStoreActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // onStoreClosed is called before finish, so it sees the activity before finishing
                // starts.
                activity.onStoreClosed();
                activity.finish();
                return;
            }
            case 1: {
                HalloweenPromotionStoreActivity activity = this.activity;
                int i = HalloweenPromotionStoreActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.purchasePlan(PlanType.YEARLY_DISCOUNT);
                // The bundle carries button = "year" for the event store_subscribe_onClick, which
                // is logged after purchasePlan returns.
                Bundle bundle = BundleUtils.of("button", "year");
                kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
                Analytics.logEvent(bundle, "store_subscribe_onClick");
                return;
            }
            default: {
                // The activity is held as BasePromotionActivity because openUrl is called through
                // that type.
                BasePromotionActivity activity = this.activity;
                int i = HalloweenPromotionStoreActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openUrl("https://terms.example/coloring_fun_terms.html");
                return;
            }
        }
    }
}
