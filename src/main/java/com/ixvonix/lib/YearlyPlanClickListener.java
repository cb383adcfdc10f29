package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;

/** 7: the Christmas promotion page's yearly card selects the yearly plan. */
public final class YearlyPlanClickListener implements View.OnClickListener {
    private final Object target;
    private final int id;

    public YearlyPlanClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (id == 7) {
            ChristmasPromotionActivity page = (ChristmasPromotionActivity) target;
            page.selectPlan(PlanType.YEARLY);
            ChristmasActionClickListener.logClick(page, "year");
        }
    }
}
