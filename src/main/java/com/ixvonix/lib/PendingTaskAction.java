/*
 * Holds a Discover click's fragment, picture, source tag and follow-up action as a no-argument
 * function returning Unit. Invoking it opens the painting screen, then runs the follow-up.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.fragment.DiscoverFragment;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.Unit;

/**
 * Runs once a Discover picture's rewarded ad is done: opens the picture for painting, then the
 * click's own action.
 */
public final class PendingTaskAction implements Function0<Unit> {

    public final DiscoverFragment fragment;
    public final PaintingTaskBrief task;
    public final String from;
    public final Function0 action;

    public PendingTaskAction(DiscoverFragment fragment, PaintingTaskBrief task, String from, Function0 action) {
        this.fragment = fragment;
        this.task = task;
        this.from = from;
        this.action = action;
    }

    @Override
    public Unit invoke() {
        // A fragment that is not attached has no context. Then no screen opens, yet the follow-up
        // action below still runs.
        Context context = fragment.getContext();
        if (context != null) {
            fragment.startActivity(PaintingTaskActivity.createIntentFrom(context, task, from));
        }
        action.invoke();
        // Kotlin callers of a Function0<Unit> expect Unit, so the singleton instance is returned.
        return Unit.INSTANCE;
    }
}
