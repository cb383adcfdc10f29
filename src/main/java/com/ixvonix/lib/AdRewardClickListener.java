/*
 * Switches the add-widget guide's reward choice to the ad. The two preferences keep the choice
 * across launches, and the view model's toggles update the open screen at once.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.AddWidgetActivity;

/** The add-widget guide's ad toggle: selects the ad reward in place of the hint reward. */
public final class AdRewardClickListener implements View.OnClickListener {
    public final AddWidgetActivity activity;
    public final int mode;

    public AdRewardClickListener(AddWidgetActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Both flags are written together so that only the ad reward stays selected.
        PreferenceUtils.putBoolean(activity, "prefAddWidgetAdReward", true);
        PreferenceUtils.putBoolean(activity, "prefAddWidgetHintReward", false);
        final AddWidgetViewModel viewModel = activity.getViewModel();
        viewModel.adRewardSelected.setValue(Boolean.TRUE);
        viewModel.hintRewardSelected.setValue(Boolean.FALSE);
    }
}
