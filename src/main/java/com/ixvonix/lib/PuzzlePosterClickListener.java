package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PuzzleEventActivity;

/** Click listener of a screen's control: 13 = a puzzle event's the poster, which opens the poster picture (onPosterClick). */
public final class PuzzlePosterClickListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public PuzzlePosterClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 13) {
            ((PuzzleEventActivity) owner).onPosterClick();
        }
    }
}
