package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

/** Close buttons: 3 = achievement reward, 8 = badge event, 12 = feedback; each closes its screen. */
public final class CloseClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int kind;

    public CloseClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
