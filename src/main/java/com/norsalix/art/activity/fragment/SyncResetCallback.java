/*
 * When a SyncDialog reports a reset, this sets the stored sync state of the held activity to
 * "NONE". It holds no fragment and changes no views.
 */
package com.norsalix.art.activity.fragment;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.PreferenceStore;

public final class SyncResetCallback implements SyncDialog.ResetListener {
    public final FragmentActivity activity;
    public SyncResetCallback(FragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onReset() { PreferenceStore.setSyncState(this.activity, "NONE"); }
}
