package com.ixvonix.lib;

import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/** A puzzle event screen keeps the pictures the user has unlocked, as the database reports them. */
public final class PuzzleUnlockedTasksObserver extends Lambda<Unit> implements Function1<List<UnlockTaskInfo>, Unit> {
    private final PuzzleEventActivity activity;

    public PuzzleUnlockedTasksObserver(PuzzleEventActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(List<UnlockTaskInfo> list) {
        activity.unlockTasks = list != null ? list : new ArrayList<>();
        return Unit.INSTANCE;
    }
}
