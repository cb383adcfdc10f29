/*
 * Inflates a tile layout into itself. setTask picks a preview source for one PaintingTaskBrief and
 * hands it, with the image and loading views, to a posted TilePreviewLoader. setPuzzleEvent only
 * stores the event for getPuzzleEvent to return, and neither setter reads the other's value.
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
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.TilePreviewLoader;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * A puzzle event's tile: the picture's preview as its progress stands (plain, the saved progress
 * file, or the finished picture), with a loading view while it loads.
 */
public final class PuzzleEventTaskView extends ConstraintLayout {

    @Nullable
    private PuzzleEventInfo puzzleEvent;
    @Nullable
    private PaintingTaskBrief task;
    private final AppCompatImageView previewImage;
    private final View loadingView;

    public PuzzleEventTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_badge_event_task, this, true);
        previewImage = findViewById(R.id.iv_preview);
        loadingView = findViewById(R.id.animation_view);
    }

    @Nullable
    public PaintingTaskBrief getTask() {
        return task;
    }

    @Nullable
    public PuzzleEventInfo getPuzzleEvent() {
        return puzzleEvent;
    }

    public void setPuzzleEvent(@NonNull PuzzleEventInfo event) {
        puzzleEvent = event;
    }

    public void setTask(@NonNull PaintingTaskBrief brief) {
        task = brief;
        // The default is the remote preview. It is replaced below in only two cases.
        String source = brief.getPreview(false, false);
        boolean localFile = false;
        // A Done brief with a non-null finished preview uses the finished picture, and localFile
        // stays false.
        if (brief.getExecuteStatus() == ExecuteStatus.Done && brief.getPreviewFinish() != null) {
            source = brief.getPreviewFinish();
        } else if (brief.getExecuteStatus() == ExecuteStatus.Processing) {
            String path = PaintingTask.Companion.getPreviewPath(getContext(), brief.getId());
            if (FileUtils.exists(path)) {
                source = path;
                localFile = true;
            }
        }
        // The loader appears and the old image is cleared before the load is posted, so a reused
        // tile never shows a stale picture.
        loadingView.setVisibility(View.VISIBLE);
        previewImage.setImageResource(0);
        // If the context check fails, nothing is posted and the loading view stays visible.
        if (ActivityRouter.isContextValid(previewImage.getContext())) {
            previewImage.post(new TilePreviewLoader(previewImage, loadingView, source, localFile));
        }
    }
}
