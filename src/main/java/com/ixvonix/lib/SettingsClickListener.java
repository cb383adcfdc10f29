package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.OrientationSettingsDialog;

/** Kind 1: My Work's settings button opens the settings dialog; its orientation applies to the main screen. */
public final class SettingsClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int kind;

    public SettingsClickListener(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        OrientationSettingsDialog dialog = new OrientationSettingsDialog();
        // the chosen orientation applies to the screen that opened the dialog
        dialog.setOnSettingsChangedListener((orientation, animEffectChanged) -> activity.setRequestedOrientation(orientation));
        dialog.show(activity.getSupportFragmentManager(), "settings");
    }
}
