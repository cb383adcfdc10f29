package com.ixvonix.lib;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * A puzzle event's unlock ad for one picture: watched to the end, the picture is kept as unlocked
 * and opens; a failed ad leaves it locked with the ad toast. The loading view goes when the ad ends.
 */
public final class PuzzleUnlockAdCallback extends AdManager.AdCallback {
    private final PuzzleEventActivity activity;
    private final PaintingTaskBrief task;
    private boolean rewarded;

    public PuzzleUnlockAdCallback(PuzzleEventActivity activity, PaintingTaskBrief task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onRewarded(int code, String message) {
        rewarded = true;
    }

    @Override
    public void onDismissed() {
        activity.loadingView.setVisibility(View.GONE);
        if (rewarded) {
            final Gift gift = new Gift(task.getId(), System.currentTimeMillis());
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> AppDataBase.Companion.getDatabase().getGiftDao().save(gift));
            activity.openTask(task);
        }
    }

    @Override
    public void onLoadFailed(String message) {
        failed();
    }

    @Override
    public void onShowFailed(int code, String message) {
        failed();
    }

    private void failed() {
        activity.loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
    }
}
