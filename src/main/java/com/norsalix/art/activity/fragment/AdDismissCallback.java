/*
 * Runs when a shown rewarded ad is dismissed: it clears the LoadingFlag shared with the delayed
 * loading runnable, hides the loading view when one was given, and only then invokes the wrapped
 * callback, so the reward action follows the ad's closing.
 */
package com.norsalix.art.activity.fragment;

import android.view.View;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.Function0;
import kotlin.Unit;
import com.ixvonix.lib.LoadingFlag;

import org.jetbrains.annotations.Nullable;

public final class AdDismissCallback extends AdManager.AdCallback {
    public final LoadingFlag flag;
    public final View view;
    public final Function0<Unit> callback;

    public AdDismissCallback(LoadingFlag loadingFlag, View view, Function0<Unit> function0) {
        super();
        this.flag = loadingFlag;
        this.view = view;
        this.callback = function0;
    }

    @Override
    public final void onDismissed() {
        this.flag.visible = false;
        View view = this.view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        this.callback.invoke();
    }

    @Override
    public final void onShowFailed(int i, @Nullable String str) {
    }
}
