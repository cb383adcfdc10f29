package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.fragment.MyWorkFragment;
import com.norsalix.art.activity.fragment.SwimEventFragment;

/**
 * A click handler shared by several screens, chosen by kind. Kind 9 (My Work, target the fragment):
 * the achievements row opens the achievement screen. Kind 11 (the lucky-flop dialog, extra the
 * dialog): collect closes it.
 */
public final class ExploreIconClick implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ExploreIconClick(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 9: {
                MyWorkFragment fragment = (MyWorkFragment) target;
                fragment.startActivity(new Intent(view.getContext(), AchievementActivity.class));
                Analytics.logEvent("MyWorks_Honor_onClick");
                break;
            }
            case 17: {
                // The swim event's month plan at its discount.
                ((SwimEventFragment) target).notifySkuPurchased(new PurchaseDetails(PlanType.MONTHLY_DISCOUNT.productId, PlanType.MONTHLY_DISCOUNT.productType, false));
                break;
            }
            case 11:
                // The lucky-flop dialog's collect button: the prize is already the user's.
                ((DialogFragment) extra).dismiss();
                break;
            default:
                break;
        }
    }
}
