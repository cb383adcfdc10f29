package com.ixvonix.lib;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.norsalix.art.activity.fragment.MyWorkFragment;

/**
 * Kind 3: My Work's signed-in account changed. Nobody signed in shows the log-in panel; an account
 * puts its name in the header's panels and loads its picture.
 */
public final class AccountSyncObserver implements Observer<String> {
    public final int kind;
    public final FragmentActivity activity;
    public final MyWorkFragment fragment;

    public AccountSyncObserver(int kind, FragmentActivity activity, MyWorkFragment fragment) {
        this.kind = kind;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String account) {
        if (TextUtils.isEmpty(account)) {
            fragment.showSyncingState();
            return;
        }
        if (fragment.tvSyncingAccountName != null) fragment.tvSyncingAccountName.setText(account);
        if (fragment.tvSyncedAccountName != null) fragment.tvSyncedAccountName.setText(account);
        if (fragment.tvLoggingOutAccountName != null) fragment.tvLoggingOutAccountName.setText(account);
        fragment.loadAccountAvatar();
    }
}
