package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BasePromotionActivity;

/** 11: a promotion page's remove-ads card buys remove-ads; 10: the reward screen's close. The other ids belong to other screens. */
public final class RemoveAdClickListener implements View.OnClickListener {
    private final Object target;
    private final int id;

    public RemoveAdClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (id == 11) {
            ((BasePromotionActivity) target).purchaseRemoveAds();
        } else if (id == 10) {
            // The reward screen's close: as the back key, the base reward unless already given.
            ((com.norsalix.art.activity.DiamondRewardFinishActivity) target).onBackPressed();
        }
    }
}
