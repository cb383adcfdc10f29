package com.norsalix.art.activity.fragment;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixvonix.lib.AccountInfo;
import com.ixvonix.lib.AppState;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * The signed-in account's dialog in My Work: shows the account and logs it out, after which the
 * cloud sync starts again from nothing ({@link ResetListener}).
 */
public final class SyncDialog {

    /** Told when the account was logged out and the sync is to be reset. */
    public interface ResetListener {
        void onReset();
    }

    private final Context context;
    private final ResetListener listener;

    public SyncDialog(Context context, ResetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setTitle(AccountInfo.getAccountName(context))
                .setPositiveButton(R.string.log_out, (dialog, which) -> {
                    GoogleSignIn.signOut(context);
                    listener.onReset();
                    AppState.INSTANCE.getSession().refresh();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
