/*
 * Receives the result of a rewarded-ad load started by DiscoverFragment.showRewardedAdThen. On
 * success it shows the same placement with an AdDismissCallback carrying the shared flag, view and
 * callback, so the callback waits for the ad to be dismissed. On failure it clears the flag, hides
 * the loading view and shows a reward-failure toast without calling the callback.
 */
package com.norsalix.art.activity.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.Function0;
import kotlin.Unit;
import com.ixvonix.lib.LoadingFlag;
import android.widget.Toast;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.view.LoadingView;

import org.jetbrains.annotations.Nullable;

public final class AdLoadCallback extends AdManager.AdCallback {
    public final AdPlacement billing;
    public final FragmentActivity activity;
    public final LoadingFlag flag;
    public final View view;
    public final Function0<Unit> callback;

    public AdLoadCallback(AdPlacement billingClient, FragmentActivity fragmentActivity, LoadingFlag loadingFlag, LoadingView view, Function0<Unit> function0) {
        super();
        this.billing = billingClient;
        this.activity = fragmentActivity;
        this.flag = loadingFlag;
        this.view = view;
        this.callback = function0;
    }

    @Override
    public final void onLoadFailed(@Nullable String str) {
        // Clearing the flag first stops a delayed ShowLoadingRunnable from revealing the view
        // after the failure.
        this.flag.visible = false;
        View view = this.view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        Toast.makeText(this.activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLoaded(@Nullable Object obj) {
        this.billing.show(this.activity, new AdDismissCallback(this.flag, this.view, this.callback));
    }
}
