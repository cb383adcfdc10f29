package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.HalloweenPromotionActivity;

/**
 * A monthly-plan card: 2 on the Christmas promotion page (the 12.99 monthly plan), 8 on the
 * Halloween page (its card shows the discounted monthly plan); 6 is the reward screen's ad button. The other ids
 * belong to other screens' buttons.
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
            case 6: {
                // The reward screen's ad button: a watched video gives triple diamonds (double hints).
                final com.norsalix.art.activity.DiamondRewardFinishActivity screen = (com.norsalix.art.activity.DiamondRewardFinishActivity) target;
                screen.adController.show(screen, new AdManager.AdCallback() {
                    @Override
                    public void onRewarded(int code, String message) {
                        screen.adWatched = true;
                    }

                    @Override
                    public void onDismissed() {
                        if (screen.adWatched) {
                            screen.finishWithReward(screen.rewardCount * (com.norsalix.art.activity.DiamondRewardFinishActivity.getRewardType() == 0 ? 3 : 2));
                        }
                    }
                });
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
            case 9: {
                // The module page's buy-all button: every locked picture for the full total.
                com.norsalix.art.activity.ModuleDetailActivity page = (com.norsalix.art.activity.ModuleDetailActivity) target;
                ModuleActionClickListener.buyAll(page, page.getTotalUnlockPrice());
                break;
            }
            default:
                break;
        }
    }
}
