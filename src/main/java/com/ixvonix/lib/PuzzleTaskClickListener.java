package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.view.PuzzleEventTaskView;

/** Click listener of a screen's control: 16 = a puzzle event's a tile, which opens its picture (onTaskClick). */
public final class PuzzleTaskClickListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public PuzzleTaskClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 16) {
            if (view instanceof PuzzleEventTaskView && ((PuzzleEventTaskView) view).getTask() != null) {
                ((PuzzleEventActivity) owner).onTaskClick(((PuzzleEventTaskView) view).getTask());
            }
        }
    }
}
