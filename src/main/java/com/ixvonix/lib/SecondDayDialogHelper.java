/*
 * Offers the second-day login reward dialog at most once. canShow decides whether the user is
 * eligible, show displays the dialog and records that it was shown, and getPriority returns a
 * fixed 99 to whatever ranks the triggers.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.fragment.BaseDialogFragment;
import com.norsalix.art.activity.fragment.SecondDayLoginRewardDialog;
import kotlin.jvm.internal.Intrinsics;

public final class SecondDayDialogHelper implements GuideTrigger {

    public final PaintingTaskListActivity activity;

    public SecondDayDialogHelper(PaintingTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void show() {
        BaseDialogFragment dialog = new SecondDayLoginRewardDialog();
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // The tag lets the fragment manager find this dialog by name.
        dialog.show(supportFragmentManager, "SecondDayLoginRewardDialog");
        // The flag is written right after showing, so canShow returns false from
        // then on. The dialog is offered at most once per stored flag.
        PreferenceUtils.putBoolean("prefSecondDayLoginRewardDialogShown", true);
    }

    @Override
    public final boolean canShow(boolean shouldShowFirstDayDialog) {
        // The argument is ignored. The dialog is eligible only when the platform flag is enabled,
        // at least 24 hours have passed since install, and the shown flag is unset. For example,
        // this returns false at 23 hours, and true at 30 hours with the flag unset.
        return PlatformFlags.isEnabled() && PaintingApplication.Companion.getHoursSinceInstall() >= 24 && !PreferenceUtils.getBoolean("prefSecondDayLoginRewardDialogShown", false);
    }

    @Override
    public final int getPriority() {
        return 99;
    }
}
