/*
 * Receives the outcome of PreferenceStore.checkDeviceInfo, which MyWorkFragment.onActivityResult
 * starts, and turns it into the next step on the fragment. A login request goes to
 * MyWorkFragment.startLogin, and a forced or normal sync goes to startSync with true or false.
 */
package com.norsalix.art.activity.fragment;

import android.util.Log;
import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.PreferenceStore;
import android.widget.Toast;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.jetbrains.annotations.NotNull;

public final class DeviceInfoCallback implements PreferenceStore.SyncCallback {
    public final MyWorkFragment fragment;
    public final FragmentActivity activity;
    public DeviceInfoCallback(FragmentActivity activity, MyWorkFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
    }
    @Override public final void onLoginRequired() { MyWorkFragment.startLogin(this.fragment); }
    @Override public final void onForceSync() { MyWorkFragment.startSync(this.fragment, true); }
    @Override public final void onNormalSync() { MyWorkFragment.startSync(this.fragment, false); }
    /**
     * On failure the error message is logged under the fragment's tag, a long log-in-failed toast
     * is shown, and the stored sync state becomes "FAILED", replacing the "SYNCING" set before the
     * check began.
     */
    @Override public final void onError(@NotNull Throwable error) {
        Log.e(MyWorkFragment.TAG, new StringBuilder("check device info failed: ")
                .append(error.getMessage()).toString());
        Toast.makeText(this.activity, this.activity.getString(R.string.log_in_failed), Toast.LENGTH_LONG).show();
        PreferenceStore.setSyncState(this.activity, "FAILED");
    }
}
