package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PaintingTaskListActivity;

/**
 * A click handler shared by several screens, chosen by kind. Kind 10 (My Work, extra the main
 * screen): the "new" button opens the library tab to start a new picture.
 */
public final class StartButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public StartButtonListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 10:
                if (extra instanceof PaintingTaskListActivity) {
                    ((PaintingTaskListActivity) extra).openTab(TaskTab.TAB_INFO_LIBRARY);
                }
                break;
            default:
                break;
        }
    }
}
