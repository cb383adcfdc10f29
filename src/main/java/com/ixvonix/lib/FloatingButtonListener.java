package com.ixvonix.lib;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.activity.fragment.SwimEventFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.activity.fragment.PrincessEventGuideDialogFragment;

/**
 * The event screens' floating buttons: 4 = the princess event's "get more", which offers a video
 * for hearts; the swim event's 9 = "start", 10 = a picture's card (opens it).
 */
public final class FloatingButtonListener implements View.OnClickListener {
    private final int kind;
    private final Object owner;
    private final Object arg;

    public FloatingButtonListener(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void onClick(View view) {
        if (kind == 4) {
            showVideoDialog((PrincessEventFragment) owner);
        } else if (kind == 9) {
            SwimStart.start((SwimEventFragment) owner, (FragmentActivity) arg);
        } else if (kind == 10) {
            ((SwimEventFragment) owner).openTask((PaintingTaskBrief) arg);
        }
    }

    /** Offers the princess event's video for hearts; the event redraws when it closes. */
    public static void showVideoDialog(final PrincessEventFragment fragment) {
        PrincessEventGuideDialogFragment dialog = new PrincessEventGuideDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", "video");
        dialog.setArguments(arguments);
        dialog.listener = () -> {
            if (fragment.getView() != null) {
                fragment.refreshState();
            }
        };
        dialog.show(fragment.getChildFragmentManager(), "princess_event_video");
    }
}
