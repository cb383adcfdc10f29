package com.ixvonix.lib;

import android.app.Activity;

import com.norsalix.art.model.PaintingTaskBrief;

/** The theme (or module) page's rewarded unlock ad: a reward marks the picture as unlocked; closing then opens it. */
public final class UnlockRewardAdRunnable implements AdManager.Listener {
    private final TaskUnlockHost activity;
    private final PaintingTaskBrief task;
    private final Activity host;
    private boolean rewarded;

    public UnlockRewardAdRunnable(TaskUnlockHost activity, PaintingTaskBrief task, Activity host) {
        this.activity = activity;
        this.task = task;
        this.host = host;
    }

    @Override
    public void onRewarded(int code, String message) {
        rewarded = true;
        activity.markTaskShownEnterAd(task.getId(), false);
        UnlockAdTracker.INSTANCE.onAdWatched(activity.getUnlockAdKey(task));
    }

    @Override
    public void onAdClosed() {
        activity.setLoadingAdVisible(false);
        RewardedAdManager.load(host, "unlock");
        if (rewarded) {
            activity.openTask(task, true);
        }
    }
}
