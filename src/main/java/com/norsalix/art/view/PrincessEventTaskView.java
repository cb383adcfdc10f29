/*
 * Inflates a slot layout into itself and binds one PaintingTaskBrief to it. setTaskBrief picks a
 * preview string, shows the loading view, clears the image and posts a DispatchTask to load it.
 * The lock and the border are set separately through setLock and setHighlight. The lock state is
 * not kept in a field but read back from the lock view's visibility.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.DispatchTask;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * A princess event slot: the picture's preview (the finished one once painted), a lock over it
 * until the picture is unlocked, and a highlighted border for the slot being unlocked.
 */
public final class PrincessEventTaskView extends ConstraintLayout {

    /** The width, in pixels, that a slot's picture is loaded at (DispatchTask type 3). */
    public static final int MAX_SIZE = 512;

    @Nullable
    private PaintingTaskBrief taskBrief;
    public final AppCompatImageView imageView;
    private final View borderView;
    private final View lockView;
    public final View loadingView;

    public PrincessEventTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_princess_event_task, this, true);
        imageView = findViewById(R.id.iv_preview);
        borderView = findViewById(R.id.v_border);
        lockView = findViewById(R.id.iv_lock);
        loadingView = findViewById(R.id.animation_view);
    }

    @Nullable
    public PaintingTaskBrief getTaskBrief() {
        return taskBrief;
    }

    public void setTaskBrief(@NonNull PaintingTaskBrief brief) {
        taskBrief = brief;
        // A Done brief with a non-null finished preview shows the finished picture. Any other
        // status, or Done without one, falls back to getPreview(false, false).
        String source = brief.getExecuteStatus() == ExecuteStatus.Done && brief.getPreviewFinish() != null
                ? brief.getPreviewFinish() : brief.getPreview(false, false);
        loadingView.setVisibility(View.VISIBLE);
        // Clears the earlier picture so a reused slot does not show it while the new one loads.
        imageView.setImageResource(0);
        // With a null source or a context that ActivityRouter rejects, nothing is posted and the
        // loading view stays visible.
        if (source != null && ActivityRouter.isContextValid(imageView.getContext())) {
            // Posted to run after the current message on the image view's queue, with type 3 as
            // MAX_SIZE describes.
            imageView.post(new DispatchTask(this, 0, source, 3));
        }
    }

    public boolean isLocked() {
        // Read from the view, so this always matches the last setLock call or the layout's initial
        // visibility.
        return lockView.getVisibility() == View.VISIBLE;
    }

    public void setLock(boolean lock) {
        lockView.setVisibility(lock ? View.VISIBLE : View.GONE);
    }

    public void setHighlight(boolean highlight) {
        // The highlight is only the border view's selected state; its drawable decides how that
        // looks.
        borderView.setSelected(highlight);
    }
}
