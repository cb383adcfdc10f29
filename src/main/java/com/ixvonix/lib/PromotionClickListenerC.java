/*
 * Routes a tap on the Halloween promotion page by the action code fixed at construction. Code 0
 * reports the store closed and finishes the page. Any other code selects the YEARLY_DISCOUNT_3999
 * plan.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionActivity;

/** The Halloween promotion page: 0 closes it, 1 selects the Halloween yearly plan. */
public final class PromotionClickListenerC implements View.OnClickListener {
    private final HalloweenPromotionActivity activity;
    private final int action;

    public PromotionClickListenerC(HalloweenPromotionActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.onStoreClosed();
            activity.finish();
        } else {
            activity.selectPlan(PlanType.YEARLY_DISCOUNT_3999);
            // Logged as "year_halloween", which keeps it apart from the "year" label used for the
            // other yearly plan.
            ChristmasActionClickListener.logClick(activity, "year_halloween");
        }
    }
}
