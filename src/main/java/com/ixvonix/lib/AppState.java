package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.norsalix.art.PaintingApplication;

/**
 * The app's running state: the signed-in session that My Work shows.
 */
public final class AppState {
    public static final AppState INSTANCE = new AppState();

    private final Session session = new Session();

    private AppState() {
    }

    public Session getSession() {
        return session;
    }

    /** The signed-in account, as the sign-in service last reported it. */
    public static final class Session {
        /** The account's e-mail, or "" when nobody is signed in. */
        public final MutableLiveData<String> account = new MutableLiveData<>();

        /** Reads the signed-in account again (it may have changed while the screen was away). */
        public void refresh() {
            GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(PaintingApplication.getAppContext());
            String name = signedIn != null && signedIn.getEmail() != null ? signedIn.getEmail() : "";
            if (!name.equals(account.getValue())) account.setValue(name);
        }
    }
}
