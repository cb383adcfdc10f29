package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.view.PrincessEventTaskView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Observers of a screen's picture list: 1 = the princess event's pictures, which fill its slots
 * (the six shown, then the hidden one), become the event's task list, and lock until unlocked; it
 * also looks up the price of the hearts pack. A tap on an unlocked slot (by hearts, or by the unlock
 * video) opens its picture, on a locked one the unlock dialog.
 */
public final class ObserverCallback implements Observer<ResultWrapper<PagedList<PaintingTaskBrief>>> {
    private final int kind;
    private final Object owner;
    private final Object arg;

    public ObserverCallback(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void onChanged(ResultWrapper<PagedList<PaintingTaskBrief>> result) {
        if (kind != 1 || result == null || result.status != ResultStatus.SUCCESS || result.data == null) {
            return;
        }
        PrincessEventFragment fragment = (PrincessEventFragment) owner;
        if (fragment.getView() == null) {
            return;
        }
        List<PaintingTaskBrief> briefs = new ArrayList<>(result.data);
        PrincessEventInfo info = PrincessEventInfo.Companion.getPrincessEventInfo();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < briefs.size() && i < 7; i++) {
            PaintingTaskBrief brief = briefs.get(i);
            ids.add(brief.getId());
            // slots 1..6 first, the hidden slot 0 last
            PrincessEventTaskView view = fragment.getTaskView(i < 6 ? i + 1 : 0);
            if (view != null) {
                view.setTaskBrief(brief);
                view.setLock(!info.getUnlockedTaskIdList().contains(brief.getId()));
                view.setOnClickListener(new SlotClick(fragment, view));
            }
        }
        info.updateTaskIdList(ids);
        fragment.billingViewModel.queryPrices(Collections.singletonList(PrincessEventInfo.HEARTS_SKU));
        fragment.refreshState();
        fragment.hideLoading();
    }

    /** The picture is unlocked for the princess event: by its hearts, or by the unlock video (gift_info). */
    public static boolean isUnlocked(PrincessEventFragment fragment, String taskId) {
        if (PrincessEventInfo.Companion.getPrincessEventInfo().getUnlockedTaskIdList().contains(taskId)) {
            return true;
        }
        for (UnlockTaskInfo unlocked : fragment.unlockTasks) {
            if (unlocked.taskId.equals(taskId)) {
                return true;
            }
        }
        return false;
    }

    private static final class SlotClick implements View.OnClickListener {
        private final PrincessEventFragment fragment;
        private final PrincessEventTaskView slot;

        SlotClick(PrincessEventFragment fragment, PrincessEventTaskView slot) {
            this.fragment = fragment;
            this.slot = slot;
        }

        @Override
        public void onClick(View view) {
            PaintingTaskBrief brief = slot.getTaskBrief();
            if (brief == null) {
                return;
            }
            if (!isUnlocked(fragment, brief.getId())) {
                fragment.showUnlockDialog(brief.getId());
            } else {
                fragment.startTask(brief);
            }
        }
    }
}
