package com.ixvonix.lib;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.norsalix.art.activity.ThemeDetailActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/** Waits for the unlock ad to load (checking each tick) and shows it when ready; at the end a failure toast. */
public final class UnlockCountDownTimer extends CountDownTimer {
    private final ThemeDetailActivity activity;
    private final AdManager.Listener listener;
    private final Activity host;

    public UnlockCountDownTimer(ThemeDetailActivity activity, AdManager.Listener listener, Activity host, long millis, long interval) {
        super(millis, interval);
        this.activity = activity;
        this.listener = listener;
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isResumed && RewardedAdManager.isReady("unlock")) {
            cancel();
            activity.setLoadingAdVisible(false);
            RewardedAdManager.show(listener, "unlock", false);
        }
    }

    @Override
    public void onFinish() {
        if (!activity.isResumed) {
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
