/*
 * Handles the stars animation switch in the orientation settings dialog. Each change stores the
 * checked state in preferences, logs a click event, and marks the dialog as having a changed
 * animation setting.
 */
package com.ixvonix.lib;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.OrientationSettingsDialog;
import kotlin.jvm.internal.Intrinsics;

public final class StarsAnimationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final FragmentActivity parentActivity;
    public final OrientationSettingsDialog fragment;

    public StarsAnimationToggleListener(FragmentActivity parentActivity, OrientationSettingsDialog fragment) {
        this.parentActivity = parentActivity;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FragmentActivity parentActivity = this.parentActivity;
        OrientationSettingsDialog fragment = this.fragment;
        int flag = OrientationSettingsDialog.REQUEST_CODE;
        // Null checks on the captured activity and dialog; a null one throws before anything is
        // saved.
        Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Written on every toggle, so the stored value always matches the switch's latest state.
        PreferenceUtils.putBoolean(parentActivity, "prefShowStarsAnimation", isChecked);
        Analytics.logEvent(BundleUtils.of("btn_text", "stars"), "PaintingTaskActivity_SetWindow_onClick");
        // Set true even if the user toggles back to the original value, and nothing here resets
        // it.
        fragment.animationChanged = true;
    }
}
