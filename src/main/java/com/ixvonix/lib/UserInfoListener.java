package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.view.PrincessEventTaskView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * The princess event follows the painting progress in the database: a finished event picture shows
 * finished in its slot and fills the heart wallet once, and the buttons redraw.
 */
public final class UserInfoListener extends Lambda<Unit> implements Function1<List<ExecuteState>, Unit> {
    private final PrincessEventFragment fragment;

    public UserInfoListener(PrincessEventFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(List<ExecuteState> states) {
        if (states == null || fragment.getView() == null) {
            return Unit.INSTANCE;
        }
        PrincessEventInfo info = PrincessEventInfo.Companion.getPrincessEventInfo();
        for (ExecuteState state : states) {
            if (!ExecuteStatus.Done.name().equals(state.status) || !info.getTaskIdList().contains(state.taskId)) {
                continue;
            }
            info.rewardFinishedTask(state.taskId);
            for (int i = 0; i <= 6; i++) {
                PrincessEventTaskView view = fragment.getTaskView(i);
                PaintingTaskBrief brief = view != null ? view.getTaskBrief() : null;
                if (brief != null && brief.getId().equals(state.taskId) && brief.getExecuteStatus() != ExecuteStatus.Done) {
                    brief.setExecuteStatus(ExecuteStatus.Done);
                    view.setTaskBrief(brief);
                }
            }
        }
        fragment.refreshState();
        return Unit.INSTANCE;
    }
}
