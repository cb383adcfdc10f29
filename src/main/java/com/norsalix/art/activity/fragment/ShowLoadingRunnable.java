package com.norsalix.art.activity.fragment;

import android.view.View;

import com.ixvonix.lib.LoadingFlag;
import com.norsalix.art.view.LoadingView;

public final class ShowLoadingRunnable implements Runnable {
    public final LoadingFlag flag;
    public final View view;

    // Shows the loading view only while the ad request is still pending
    @Override
    public final void run() {
        // AdLoadCallback and AdDismissCallback clear the flag, so a request that has already ended
        // never shows the view.
        if (flag.visible) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public ShowLoadingRunnable(LoadingFlag flag, LoadingView view) {
        this.flag = flag;
        this.view = view;
    }
}
