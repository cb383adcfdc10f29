package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/** The princess event keeps the pictures the user has unlocked, as the database reports them. */
public final class CollectionListener extends Lambda<Unit> implements Function1<List<UnlockTaskInfo>, Unit> {
    private final PrincessEventFragment fragment;

    public CollectionListener(PrincessEventFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(List<UnlockTaskInfo> list) {
        fragment.unlockTasks = list != null ? list : new ArrayList<>();
        return Unit.INSTANCE;
    }
}
