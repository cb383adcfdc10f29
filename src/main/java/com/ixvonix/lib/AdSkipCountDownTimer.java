package com.ixvonix.lib;

import android.os.CountDownTimer;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.ad.AutoCloseFullScreenAdActivity;

/**
 * Skip countdown of an ad that closes itself: shows the seconds left beside the skip text, then
 * ends the ad (watched to its end) and closes its screen.
 */
public final class AdSkipCountDownTimer extends CountDownTimer {

    private final AutoCloseFullScreenAdActivity activity;

    public AdSkipCountDownTimer(AutoCloseFullScreenAdActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.skipView != null) {
            long seconds = (millisUntilFinished + 999) / 1000;
            activity.skipView.setText((activity.skipText == null ? "" : activity.skipText + " ") + seconds);
        }
    }

    @Override
    public void onFinish() {
        if (activity.skipView != null) {
            activity.skipView.setText(activity.skipText);
        }
        AdManager.getInstance().onAdCompleted(activity.adId);
        AdManager.getInstance().closeAd(PaintingApplication.getContext(), activity.adId, false);
        activity.finish();
    }
}
