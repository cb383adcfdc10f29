package com.ixvonix.lib;

import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * A puzzle event screen follows the painting progress in the database: each event picture takes its
 * saved status and the tiles, pieces and poster are bound again (which records the finished ones).
 */
public final class PuzzleProgressObserver extends Lambda<Unit> implements Function1<List<ExecuteState>, Unit> {
    private final PuzzleEventActivity activity;

    public PuzzleProgressObserver(PuzzleEventActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(List<ExecuteState> states) {
        PuzzleEventInfo event = activity.currentEvent;
        if (event == null || states == null) {
            return Unit.INSTANCE;
        }
        Map<String, String> statusById = new HashMap<>();
        for (ExecuteState state : states) {
            statusById.put(state.taskId, state.status);
        }
        for (PaintingTaskBrief brief : event.getResList()) {
            String status = statusById.get(brief.getId());
            if (status != null) {
                brief.setExecuteStatus(ExecuteStatus.valueOf(status));
            }
        }
        activity.bindTasks(event.getResList());
        return Unit.INSTANCE;
    }
}
