/*
 * Decides whether the one-time daily badge guide can appear on the painting task list, and shows
 * it. canShow depends on a preference flag. show opens a non-cancelable dialog wired to
 * BadgeGuideCallback, which sets that flag on a positive click, so a later canShow returns false.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.fragment.DailyBadgeGuideDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DailyBadgeGuideHelper implements GuideTrigger {

    public final PaintingTaskListActivity activity;

    public DailyBadgeGuideHelper(PaintingTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean canShow(boolean bypassActivityRunCount) {
        if(PreferenceUtils.getBoolean(activity, "prefAlreadyShowHalloweenDailyGuide", false)) {
            return false;
        }
        // When Halloween is disabled, the flag is stored as true, so later calls stop at the first
        // check.
        if(PaintingApplication.isHalloweenDisabled) {
            PreferenceUtils.putBoolean(activity, "prefAlreadyShowHalloweenDailyGuide", true);
            return false;
        }
        // Reaching here, the flag was read as false, so this re-read normally yields true.
        return !PreferenceUtils.getBoolean(activity, "prefAlreadyShowHalloweenDailyGuide", false);
    }

    @Override
    public void show() {
        int flag = DailyBadgeGuideDialog.FLAG;
        GuideDialogListener callback = new BadgeGuideCallback(activity);
        DailyBadgeGuideDialog dialog = new DailyBadgeGuideDialog();
        // With cancelable off, the back button and outside touches do not close the dialog.
        dialog.setCancelable(false);
        dialog.listener = callback;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String tag = "daily_badge_guide";
        // Fails fast with a named message if the activity returns no fragment manager.
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        dialog.show(fragmentManager, tag);
    }
}
