package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PuzzleEventActivity;

/** Click listener of a screen's control: 17 = a puzzle event's the colour button, which opens the poster picture (onPosterClick). */
public final class PuzzleColorClickListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public PuzzleColorClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 17) {
            ((PuzzleEventActivity) owner).onPosterClick();
        }
    }
}
