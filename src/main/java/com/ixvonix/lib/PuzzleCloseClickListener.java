package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PuzzleEventActivity;

/** Click listener of a screen's control: 17 = a puzzle event's the close button, which closes the screen. */
public final class PuzzleCloseClickListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public PuzzleCloseClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 17) {
            ((PuzzleEventActivity) owner).finish();
        }
    }
}
