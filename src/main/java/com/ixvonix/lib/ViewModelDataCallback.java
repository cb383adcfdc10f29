package com.ixvonix.lib;

import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.BadgeEventTaskView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * A badge event screen follows the painting progress in the database: each event picture takes its
 * saved status, a finished one is recorded in the event's progress, and the tiles and buttons redraw.
 */
public final class ViewModelDataCallback extends Lambda<Unit> implements Function1<List<ExecuteState>, Unit> {

    private final BadgeEventActivity activity;

    public ViewModelDataCallback(BadgeEventActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(List<ExecuteState> states) {
        BadgeEventInfo info = activity.eventInfo;
        if (info == null || states == null) {
            return Unit.INSTANCE;
        }
        Map<String, String> statusById = new HashMap<>();
        for (ExecuteState state : states) {
            statusById.put(state.taskId, state.status);
        }
        BadgeEventTaskView[] views = {activity.taskView1, activity.taskView2, activity.taskView3,
                activity.taskView4, activity.taskView5, activity.taskView6};
        int index = 0;
        for (PaintingTaskBrief brief : info.getResList()) {
            String status = statusById.get(brief.getId());
            if (status != null && !status.equals(brief.getExecuteStatus().name())) {
                brief.setExecuteStatus(ExecuteStatus.valueOf(status));
                if (index < views.length && views[index] != null) {
                    views[index].setTask(brief);
                }
            }
            if (brief.getExecuteStatus() == ExecuteStatus.Done
                    && !info.getBadgeEventSaveInfo().getFinishedTaskIdSet().contains(brief.getId())) {
                info.recordTaskDone(brief.getId());
            }
            index++;
        }
        activity.refreshButtons();
        return Unit.INSTANCE;
    }
}
