package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;

/**
 * A monthly-plan card: 2 on the Christmas promotion page (the 12.99 monthly plan), 8 on the
 * Halloween page (its card shows the discounted monthly plan). The other ids belong to other
 * screens' buttons.
 */
public final class MonthlyPlanClickListener implements View.OnClickListener {
    private final Object target;
    private final int id;

    public MonthlyPlanClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 2: {
                ChristmasPromotionActivity page = (ChristmasPromotionActivity) target;
                page.selectPlan(PlanType.MONTHLY);
                ChristmasActionClickListener.logClick(page, "month");
                break;
            }
            case 8: {
                HalloweenPromotionActivity page = (HalloweenPromotionActivity) target;
                page.selectPlan(PlanType.MONTHLY_DISCOUNT);
                ChristmasActionClickListener.logClick(page, "month");
                break;
            }
            case 18:
                // The check-in reward dialog's "color it": claims the picture reward.
                ((com.norsalix.art.activity.fragment.CheckInRewardDialog) target).claim(false);
                break;
            case 29:
                // My Work's upload tab shows its page.
                ((com.norsalix.art.activity.fragment.MyWorkFragment) target).pager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
}
