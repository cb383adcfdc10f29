package com.norsalix.art.activity;

import androidx.fragment.app.FragmentManager;

import com.ixvonix.lib.TaskUnlockHost;
import com.norsalix.art.model.PaintingTaskBrief;

/** The unlock dialog of a picture's play button: as a tap's, but the unlocked picture opens without the preview. */
final class PlayUnlockDialogListener extends TaskUnlockDialogListener {
    PlayUnlockDialogListener(TaskUnlockHost activity, PaintingTaskBrief task, FragmentManager fragmentManager) {
        super(activity, task, fragmentManager);
    }

    @Override
    public void onUnlockDone() {
        activity.markTaskShownEnterAd(task.getId(), false);
        activity.openTask(task, false);
    }
}
