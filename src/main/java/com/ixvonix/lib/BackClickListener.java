/*
 * Ends the given activity on each tap of its view, and the click does the same for every mode.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

/** A screen's back arrow: finishes the activity. */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    public BackClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
