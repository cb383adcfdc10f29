package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.SharePosterTask;
import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.view.PrincessEventTaskView;

/**
 * A click handler shared by several screens, chosen by kind. Kind 10 (My Work, extra the main
 * screen): the "new" button opens the library tab to start a new picture. Kind 1 (a badge event,
 * extra its BadgeEventInfo): share shares the badge poster. Kind 13 (the princess event): start
 * spends 300 hearts to unlock the next locked picture and opens it; short of hearts, the video
 * offer says so. Kind 11 (the lucky-flop dialog, extra the dialog): close.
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
            case 1:
                SharePosterTask.share((FragmentActivity) target, (BadgeEventInfo) extra);
                break;
            case 13: {
                PrincessEventFragment fragment = (PrincessEventFragment) target;
                PrincessEventInfo info = PrincessEventInfo.Companion.getPrincessEventInfo();
                for (int slot : new int[]{1, 2, 3, 4, 5, 6, 0}) {
                    PrincessEventTaskView taskView = fragment.getTaskView(slot);
                    PaintingTaskBrief brief = taskView != null ? taskView.getTaskBrief() : null;
                    if (brief == null || ObserverCallback.isUnlocked(fragment, brief.getId())) {
                        continue;
                    }
                    if (!info.unlock(brief.getId(), PrincessEventInfo.HEARTS_PER_UNLOCK)) {
                        FloatingButtonListener.showVideoDialog(fragment);
                        return;
                    }
                    taskView.setLock(false);
                    fragment.rewardTaskAnimationView.setVisibility(View.VISIBLE);
                    fragment.refreshState();
                    fragment.startTask(brief);
                    return;
                }
                break;
            }
            case 10:
                if (extra instanceof PaintingTaskListActivity) {
                    ((PaintingTaskListActivity) extra).openTab(TaskTab.TAB_INFO_LIBRARY);
                }
                break;
            case 11:
                // The lucky-flop dialog's close button.
                ((DialogFragment) extra).dismiss();
                break;
            default:
                break;
        }
    }
}
