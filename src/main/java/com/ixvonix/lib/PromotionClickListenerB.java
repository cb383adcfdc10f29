/*
 * Routes a tap on the Halloween promotion page by the action code fixed at construction. Code 0
 * opens the privacy policy. Any other code selects the yearly discount plan and logs the click as
 * "year".
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionActivity;

/** The Halloween promotion page: 0 opens the privacy policy, 1 selects the yearly plan. */
public final class PromotionClickListenerB implements View.OnClickListener {
    private final HalloweenPromotionActivity activity;
    private final int action;

    public PromotionClickListenerB(HalloweenPromotionActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any nonzero action, not only 1, counts as the plan choice.
        if (action == 0) {
            activity.openPrivacyPolicy();
        } else {
            activity.selectPlan(PlanType.YEARLY_DISCOUNT);
            ChristmasActionClickListener.logClick(activity, "year");
        }
    }
}
