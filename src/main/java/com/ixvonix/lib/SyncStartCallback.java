/*
 * Receives the result of a sync started from My Work. On success it stores the current time under
 * prefLastSyncTime, the key SyncObserver reads for SYNCED, and shows the synced panel with that
 * time. On error only a toast appears and the panel is left as it was.
 */
package com.ixvonix.lib;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.MyWorkFragment;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/** A sync's outcome: its time is kept for the header; a failure is toasted. */
public final class SyncStartCallback implements PreferenceStore.ResultCallback {
    public final FragmentActivity activity;
    public final MyWorkFragment fragment;

    public SyncStartCallback(FragmentActivity activity, MyWorkFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        PreferenceUtils.putLong(activity, "prefLastSyncTime", System.currentTimeMillis());
        fragment.showSyncedState(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()).toString());
    }

    @Override
    public void onError(Throwable error) {
        Toast.makeText(activity, R.string.log_in_failed, Toast.LENGTH_LONG).show();
    }
}
