package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * The signed-in account as My Work shows it: its e-mail, or "" when nobody is signed in.
 */
public final class AccountInfo {
    private AccountInfo() {
    }

    public static String getAccountName(Context context) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null && account.getEmail() != null ? account.getEmail() : "";
    }
}
