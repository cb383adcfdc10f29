/*
 * Stores a switch's checked state as the auto-change-color preference, logs an analytics click
 * event, and marks the owning orientation settings dialog as changed. Both references are fixed at
 * construction, and each toggle repeats all three steps in that order.
 */
package com.ixvonix.lib;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.OrientationSettingsDialog;
import kotlin.jvm.internal.Intrinsics;

public final class AutoChangeColorListener implements CompoundButton.OnCheckedChangeListener {
    public final OrientationSettingsDialog fragment;
    public final FragmentActivity parentActivity;

    public AutoChangeColorListener(FragmentActivity fragmentActivity, OrientationSettingsDialog orientationSettingsDialog) {
        this.parentActivity = fragmentActivity;
        this.fragment = orientationSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        FragmentActivity parentActivity = this.parentActivity;
        OrientationSettingsDialog fragment = this.fragment;
        // Fails at once if either reference was null at construction.
        Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // PreferenceChangeListener also watches this key, so a listener registered for a
        // SettingsActivity picks up the change.
        PreferenceUtils.putBoolean(parentActivity, "prefAutoChangeColor", z);
        Analytics.logEvent(BundleUtils.of("btn_text", "auto_change_color"), "PaintingTaskActivity_SetWindow_onClick");
        // This listener only ever sets the flag to true and never clears it.
        fragment.settingChanged = true;
    }
}
