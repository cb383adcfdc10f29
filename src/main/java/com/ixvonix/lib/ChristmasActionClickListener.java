package com.ixvonix.lib;

import android.os.Bundle;
import android.view.View;

import com.norsalix.art.activity.BasePromotionActivity;
import com.norsalix.art.activity.ChristmasPromotionActivity;

/** The Christmas promotion page's buttons: 0 closes the page, 1 subscribes to the selected plan. */
public final class ChristmasActionClickListener implements View.OnClickListener {
    private final Object target;
    private final int id;

    public ChristmasActionClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        ChristmasPromotionActivity page = (ChristmasPromotionActivity) target;
        if (id == 0) {
            page.onStoreClosed();
            page.finish();
        } else if (id == 1 && !page.isBillingBusy()) {
            page.purchasePlan(page.currentPlan);
            logClick(page, "subscribe");
        }
    }

    /** Logs a tap on a promotion page's button, as its other listeners do. */
    static void logClick(BasePromotionActivity page, String button) {
        Bundle bundle = BundleUtils.of("btn_text", button);
        bundle.putString("from", page.getFromSource());
        Analytics.logEvent(bundle, "ChristmasPage_onClick");
    }
}
