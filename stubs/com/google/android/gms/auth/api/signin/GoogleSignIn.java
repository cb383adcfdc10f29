package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Google Sign-In, which can't be had here: signing in takes the device's first Google
 * account (type "com.google") from the AccountManager and remembers it; with no such account the
 * sign-in fails.
 */
public final class GoogleSignIn {

    private static final String FILE = "google_sign_in_stand_in";

    private GoogleSignIn() {
    }

    /** The signed-in account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String email = prefs.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /** Signs in with the device's first Google account; null when the device has none. */
    public static GoogleSignInAccount signIn(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            return null;
        }
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("email", accounts[0].name).commit();
        return new GoogleSignInAccount(accounts[0].name);
    }

    public static void signOut(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
