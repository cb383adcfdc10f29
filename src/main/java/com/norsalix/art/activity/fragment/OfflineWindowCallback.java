/*
 * Listener for the explore fragment's offline dialog. Both a click and a dismiss clear the
 * fragment's offlineDialog reference; a click also logs an event carrying the theme name.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.OfflineDialog;

public final class OfflineWindowCallback implements OfflineDialog.Listener {

    public final ExploreFragment fragment;

    public final String themeName;

    public OfflineWindowCallback(ExploreFragment fr, String tn) {
        fragment = fr;
        themeName = tn;
    }

    @Override
    public void onClick() {
        fragment.offlineDialog = null;
        final Bundle params = new Bundle();
        params.putString("themeName", themeName);
        Analytics.logEvent(params, "Explorer_OfflineWindow_onClick");
    }

    @Override
    public void onDismiss() {
        fragment.offlineDialog = null;
    }
}
