/*
 * Switches the add-widget reward choice to hints. The choice is saved in preferences and copied
 * into the activity's view model, so it lasts across restarts and the screen updates at once.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.AddWidgetActivity;

/** The add-widget guide's hint toggle: selects the hint reward in place of the ad reward. */
public final class HintRewardClickListener implements View.OnClickListener {
    public final AddWidgetActivity activity;
    public final int mode;

    public HintRewardClickListener(AddWidgetActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Both flags are written so that exactly one reward stays chosen.
        PreferenceUtils.putBoolean(activity, "prefAddWidgetAdReward", false);
        PreferenceUtils.putBoolean(activity, "prefAddWidgetHintReward", true);
        final AddWidgetViewModel viewModel = activity.getViewModel();
        viewModel.adRewardSelected.setValue(Boolean.FALSE);
        viewModel.hintRewardSelected.setValue(Boolean.TRUE);
    }
}
