/*
 * Each tap casts the target to the Christmas promotion page and acts by id.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;

/** The Christmas promotion page: 0 selects the weekly plan, 1 opens the privacy policy. */
public final class ChristmasOptionClickListener implements View.OnClickListener {
    private final Object target;
    private final int id;

    public ChristmasOptionClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // A target that isn't a ChristmasPromotionActivity makes this cast throw
        // ClassCastException.
        ChristmasPromotionActivity page = (ChristmasPromotionActivity) target;
        if (id == 0) {
            page.selectPlan(PlanType.WEEKLY);
            // The choice is logged through the action listener's logClick with the button text
            // "week".
            ChristmasActionClickListener.logClick(page, "week");
        } else {
            page.openPrivacyPolicy();
        }
    }
}
