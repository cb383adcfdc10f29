/*
 * Handles the badge-light dialog. A positive click reloads the lit-badge ids from preferences into
 * the fragment's adapter and redraws the whole list. It does nothing when the adapter is absent.
 * Show and negative clicks are ignored.
 */
package com.norsalix.art.activity.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.DailyBadgeAdapter;
import com.ixvonix.lib.GuideDialogListener;
import com.ixvonix.lib.PreferenceUtils;

public final class LightBadgeCallback implements GuideDialogListener {
    public final DailyBadgeFragment fragment;

    @Override
    public final void onShow() {
    }

    public LightBadgeCallback(DailyBadgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositiveClick() {
        DailyBadgeAdapter badgeAdapter = this.fragment.adapter;
        if (badgeAdapter != null) {
            // Replaces the adapter's set with the stored one instead of editing it in place.
            badgeAdapter.lightBadgeIds = PreferenceUtils.getStringSet(badgeAdapter.context, "prefHalloweenDailyLightBadgeIdSet");
        }

        RecyclerView.Adapter listAdapter = this.fragment.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onNegativeClick() {
    }
}
