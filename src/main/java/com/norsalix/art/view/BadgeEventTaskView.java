/*
 * Shows one task tile in a badge event: a preview image framed by a border image loaded from the
 * event. `setBadgeEvent` stores the event and loads its border. `setTask` stores the task summary
 * and picks the preview source from its execute status. Every path that shows an image does the
 * same steps. It makes the loading view visible and clears the current image. If the image's
 * context is still valid, it then posts a `TilePreviewLoader` to the image view's queue. If the
 * context is no longer valid, it returns early and leaves the loading view showing.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.ImageLoader;
import com.ixvonix.lib.TilePreviewLoader;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class BadgeEventTaskView extends ConstraintLayout {

    /**
     * Passed to the superclass as the default style attribute.
     */
    public static final int initialState = 0;

    @Nullable
    public BadgeEventInfo eventInfo;

    @Nullable
    public PaintingTaskBrief taskBrief;

    @NotNull
    public AppCompatImageView previewImage;

    @NotNull
    public View borderView;

    @NotNull
    public ItemLoadingView loadingView;

    public BadgeEventTaskView(@NotNull Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs, initialState);
        Intrinsics.checkNotNullParameter(context, "context");

        LayoutInflater.from(context).inflate(
                R.layout.layout_badge_event_task,
                this,
                true
        );

        // Each lookup fails at once with an exception if the inflated layout lacks the id, instead
        // of leaving a null field.
        View findViewById = findViewById(R.id.iv_preview);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_preview)");
        previewImage = (AppCompatImageView) findViewById;

        View findViewById2 = findViewById(R.id.v_border);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.v_border)");
        borderView = findViewById2;

        View findViewById3 = findViewById(R.id.animation_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.animation_view)");
        loadingView = (ItemLoadingView) findViewById3;
    }

    private final void setPreview(PaintingTaskBrief brief) {
        ExecuteStatus executeStatus = brief.getExecuteStatus();
        // Switching on an enum throws a `NullPointerException` if the status is null.
        switch (executeStatus) {
            case None: {
                String preview = brief.getPreview(false, false);
                showPreview(
                        brief.getTaskType(),
                        preview
                );
                break;
            }
            case Processing: {
                PaintingTask.Companion companion = PaintingTask.Companion;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // The path is built from the context and the task id. When a file exists there it
                // is previewed instead of the base preview, so the tile reflects saved progress.
                String previewPath = companion.getPreviewPath(
                        context,
                        brief.getId()
                );
                if (FileUtils.exists(previewPath)) {
                    boolean isTaskPurchased = brief.getExecuteStatus() == ExecuteStatus.Processing;
                    int taskType = brief.getTaskType();
                    previewImage.setImageResource(0);
                    loadingView.setVisibility(View.VISIBLE);
                    if (!ActivityRouter.isContextValid(previewImage.getContext())) {
                        return;
                    }
                    // This path passes `true` as the loader's last argument, while `showPreview`
                    // passes `false`.
                    previewImage.post(new TilePreviewLoader(
                            previewImage,
                            loadingView,
                            previewPath,
                            true
                    ));
                } else {
                    // With no file on disk, a task in progress falls back to the same base preview
                    // as an unstarted task.
                    String preview = brief.getPreview(false, false);
                    showPreview(
                            brief.getTaskType(),
                            preview
                    );
                }
                break;
            }
            case Done: {
                String previewFinish = brief.getPreviewFinish();
                // A finished task with no finished preview falls back to the base preview.
                if (previewFinish == null) {
                    previewFinish = brief.getPreview(false, false);
                }
                showPreview(
                        brief.getTaskType(),
                        previewFinish
                );
                break;
            }
        }
    }

    @Nullable
    public final BadgeEventInfo getEventInfo() {
        return eventInfo;
    }

    @Nullable
    public final PaintingTaskBrief getTaskBrief() {
        return taskBrief;
    }

    public final void setBadgeEvent(@NotNull BadgeEventInfo event) {
        Intrinsics.checkNotNullParameter(event, "event");
        eventInfo = event;
        String stickerBorder = event.getBadgeImgBorder();
        // A null border leaves the border view's previous background in place, which matters if
        // the tile is reused for another event.
        if (stickerBorder != null) {
            ImageLoader.loadBackground(
                    borderView,
                    stickerBorder
            );
        }
    }

    public final void setTask(@NotNull PaintingTaskBrief taskBrief) {
        Intrinsics.checkNotNullParameter(taskBrief, "taskBrief");
        this.taskBrief = taskBrief;
        // Calling `setTask` again replaces the stored summary and restarts preview loading for the
        // new task.
        this.setPreview(taskBrief);
    }

    public final void showPreview(int taskType, String preview) {
        // The loading view is shown and the old image is cleared before the post, so a stale image
        // never appears while the new one loads.
        loadingView.setVisibility(View.VISIBLE);
        previewImage.setImageResource(0);
        if (!ActivityRouter.isContextValid(previewImage.getContext())) {
            return;
        }
        previewImage.post(new TilePreviewLoader(
                previewImage,
                loadingView,
                preview,
                false
        ));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported to `DetectTouchUtils` before normal dispatch.
        DetectTouchUtils.viewOnTouch("bolts", this, me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
