package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.AddWidgetActivity;

/** The add-widget guide's ad icon: opens the ad reward dialog (shown only while the ad toggle is selected). */
public final class AdIconClickListener implements View.OnClickListener {
    public final AddWidgetActivity activity;
    public final int mode;

    public AdIconClickListener(AddWidgetActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.showAdRewardDialog();
    }
}
