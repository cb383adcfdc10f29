/*
 * Opens the sync dialog, with a reset callback bound to the same activity, when the account
 * picture is clicked, but only while an account is signed in.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.SyncDialog;
import com.norsalix.art.activity.fragment.SyncResetCallback;

/** Kind 0: My Work's account picture opens the account's dialog (log out). */
public final class AccountClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int kind;

    public AccountClickListener(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // AccountInfo.getAccountName returns "" when nobody is signed in or the account has no
        // e-mail, so the click then does nothing.
        if (AccountInfo.getAccountName(activity).isEmpty()) return;
        new SyncDialog(activity, new SyncResetCallback(activity)).show();
    }
}
