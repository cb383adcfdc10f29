/*
 * Handles the daily badge guide dialog's buttons. A positive click records that the guide was
 * seen, opens the daily badge tab and logs an analytics event.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.PaintingTaskListActivity;

public final class BadgeGuideCallback implements GuideDialogListener {

    public final PaintingTaskListActivity activity;

    public BadgeGuideCallback(PaintingTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // Once this flag is true, DailyBadgeGuideHelper.canShow returns false, so the guide is not
        // offered again.
        PreferenceUtils.putBoolean(this.activity, "prefAlreadyShowHalloweenDailyGuide", true);
        this.activity.openTab(TaskTab.TAB_INFO_BADGE_DAILY);
        Analytics.logEvent("DailyBadge_GuideDialog_onClick");
    }

    /**
     * Negative and dismiss leave the flag unset, so canShow can still offer the guide later.
     */
    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onDismiss() {

    }
}
