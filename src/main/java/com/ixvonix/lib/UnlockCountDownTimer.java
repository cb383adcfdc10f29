/*
 * While the host page is resumed, checks on each tick whether the "unlock" rewarded ad is ready.
 * Once it is, hides the loading view and shows the ad. When the countdown ends, checks once more,
 * showing the ad or a failure toast.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/** Waits for the unlock ad to load (checking each tick) and shows it when ready; at the end a failure toast. */
public final class UnlockCountDownTimer extends CountDownTimer {
    private final TaskUnlockHost activity;
    private final AdManager.Listener listener;
    private final Activity host;

    public UnlockCountDownTimer(TaskUnlockHost activity, AdManager.Listener listener, Activity host, long millis, long interval) {
        super(millis, interval);
        this.activity = activity;
        this.listener = listener;
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isPageResumed() && RewardedAdManager.isReady("unlock")) {
            // Cancelling first stops later ticks and onFinish, so the ad is shown once.
            cancel();
            activity.setLoadingAdVisible(false);
            RewardedAdManager.show(listener, "unlock", false);
        }
    }

    @Override
    public void onFinish() {
        // If the page is not resumed at the end, there is no ad and no toast, and the loading view
        // is left as it is.
        if (!activity.isPageResumed()) {
            return;
        }
        activity.setLoadingAdVisible(false);
        if (RewardedAdManager.isReady("unlock")) {
            RewardedAdManager.show(listener, "unlock", false);
        } else {
            Toast.makeText(host, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
