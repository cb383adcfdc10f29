package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.OrientationSettingsDialog;

/** Kind 1: My Work's settings button opens the settings dialog. */
public final class SettingsClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int kind;

    public SettingsClickListener(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        new OrientationSettingsDialog().show(activity.getSupportFragmentManager(), "settings");
    }
}
