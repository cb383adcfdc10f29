/*
 * For kind 4, takes the brief from the clicked badge event tile and asks the owning badge event
 * activity to start that picture.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.BadgeEventTaskView;

/** Task tiles: 4 = a badge event's tile, which opens its picture. */
public final class TaskClickListener implements View.OnClickListener {

    private final Object owner;
    private final int kind;

    public TaskClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Both the kind and the view type must match, so other kinds or views do nothing.
        if (kind == 4 && view instanceof BadgeEventTaskView) {
            PaintingTaskBrief brief = ((BadgeEventTaskView) view).getTaskBrief();
            // A tile without a brief is ignored. For kind 4, owner must be a BadgeEventActivity or
            // the cast throws.
            if (brief != null) {
                ((BadgeEventActivity) owner).startTask(brief);
            }
        }
    }
}
