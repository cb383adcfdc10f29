package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.norsalix.art.activity.fragment.MyWorkFragment;

/**
 * Kind 3: My Work's log-in button. Signs in through the sign-in service, then hands its result to
 * the fragment as the sign-in screen's result (request 9000), which checks the device and syncs.
 */
public final class LogInButtonListener implements View.OnClickListener {
    public final int kind;
    public final MyWorkFragment fragment;
    public final FragmentActivity activity;

    public LogInButtonListener(int kind, MyWorkFragment fragment, FragmentActivity activity) {
        this.kind = kind;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Login_MyWorkButton_onClick");
        GoogleSignIn.signIn(activity);
        AppState.INSTANCE.getSession().refresh();
        fragment.onActivityResult(9000, Activity.RESULT_OK, null);
    }
}
