package com.norsalix.art.activity;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.TaskUnlockHost;
import com.norsalix.art.model.PaintingTaskBrief;

/** The "continue" ad before an already-unlocked theme or module picture: once it closes, the picture opens. */
final class ContinueAdCallback implements AdManager.Listener {
    private final TaskUnlockHost activity;
    private final PaintingTaskBrief task;

    ContinueAdCallback(TaskUnlockHost activity, PaintingTaskBrief task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onAdClosed() {
        activity.openTask(task, true);
    }
}
