package com.ixvonix.lib;

import com.norsalix.art.activity.ThemeDetailActivity;

/** Back from the painting screen (12): the list scrolls to the last picture, the one just painted. */
public final class ShowTaskRunnable implements Runnable {
    private final ThemeDetailActivity activity;
    private final int kind;

    public ShowTaskRunnable(ThemeDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        int count = activity.paintingTaskAdapter.getItemCount();
        if (count > 0) {
            activity.rvTaskList.scrollToPosition(count - 1);
        }
    }
}
