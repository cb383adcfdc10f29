/*
 * Dispatches a click by id: only id 10 acts, casting the target to a promotion activity and
 * opening its terms of service; other ids do nothing.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BasePromotionActivity;

/** 10: a promotion page's terms-of-service link. */
public final class TermsClickListener implements View.OnClickListener {
    private final Object target;
    private final int id;

    public TermsClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (id == 10) {
            ((BasePromotionActivity) target).openTermsOfService();
        }
    }
}
