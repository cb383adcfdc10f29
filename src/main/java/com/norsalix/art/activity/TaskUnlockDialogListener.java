/*
 * The watch-ad dialog for one picture calls these methods on one host, which also has to be an
 * Activity for the ad calls to cast. While the countdown runs, the "unlock" rewarded ad is loaded
 * unless it is already ready. canUnlock takes ad readiness for watching, or else a ticket or
 * affordable diamonds. A finished unlock and a dismissal both mark the picture, record the watched
 * ad and open it. A remove-ad purchase only opens it.
 */
package com.norsalix.art.activity;

import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.DiamondCosts;
import com.ixvonix.lib.RewardedAdManager;
import com.ixvonix.lib.TaskUnlockHost;
import com.ixvonix.lib.UnlockRewardAdRunnable;
import com.ixvonix.lib.UnlockAdTracker;
import com.norsalix.art.activity.fragment.UnlockRewardDialog;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * The theme (and module) page's watch-ad dialog for a picture: "watch" shows the unlock video (loaded while the dialog counts
 * down); an ad ticket or the diamonds the dialog spends unlock without it; once unlocked the picture is marked
 * and opens.
 */
class TaskUnlockDialogListener implements UnlockRewardDialog.Listener {
    final TaskUnlockHost activity;
    final PaintingTaskBrief task;
    final FragmentManager fragmentManager;

    TaskUnlockDialogListener(TaskUnlockHost activity, PaintingTaskBrief task, FragmentManager fragmentManager) {
        this.activity = activity;
        this.task = task;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onLoadStart() {
        RewardedAdManager.show(new UnlockRewardAdRunnable(activity, task, (android.app.Activity) activity), "unlock", false);
    }

    @Override
    public boolean canUnlock(boolean isWatchAd) {
        if (isWatchAd) {
            return RewardedAdManager.isReady("unlock");
        }
        // The ticket is checked first; without a diamond model only a ticket can unlock.
        return activity.getTicketModel().hasTicket()
                || (activity.getDiamondModel() != null && activity.getDiamondModel().canAfford(DiamondCosts.unlockCost));
    }

    @Override
    public void onCountdownTick(boolean isTimeUp) {
        // Loads only before time runs out and only while no ad is ready, so ticks after a load has
        // finished start no new one.
        if (!isTimeUp && !RewardedAdManager.isReady("unlock")) {
            RewardedAdManager.load((android.app.Activity) activity, "unlock");
        }
    }

    @Override
    public void onUnlockDone() {
        // The mark and the ad record come before the picture opens.
        activity.markTaskShownEnterAd(task.getId(), false);
        UnlockAdTracker.onAdWatched(activity.getUnlockAdKey(task));
        activity.openTask(task, true);
    }

    @Override
    public void onResultChanged(boolean ready) {
    }

    @Override
    public boolean hasAdReady() {
        return RewardedAdManager.isReady("unlock");
    }

    @Override
    public void onDismissed() {
        onUnlockDone();
    }

    @Override
    public void onRemoveAdPurchased() {
        // Opens without marking the picture or recording an ad.
        activity.openTask(task, true);
    }
}
