/*
 * A horizontal linear layout rebuilt on each setTasks call. It drops its children, then adds one
 * centre-cropped image view per task, up to MAX_PICTURES. Each image loads its task's finished
 * preview through Glide.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleObserver;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.List;

/** A promotion page's banner: a row of finished pictures (the page's task list). */
public final class StoreBannerView extends LinearLayout implements LifecycleObserver {
    private static final int MAX_PICTURES = 3;

    public StoreBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTasks(List<PaintingTaskBrief> tasks) {
        removeAllViews();
        // Capped at MAX_PICTURES: five tasks show three pictures, two tasks show two, and an empty
        // list leaves the row empty.
        for (int i = 0; i < Math.min(MAX_PICTURES, tasks.size()); i++) {
            ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Zero width with weight 1 splits the row equally, so two pictures take half each.
            addView(picture, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            // Glide.with(picture) ties the request to the view's lifecycle.
            Glide.with(picture).load(tasks.get(i).getPreviewFinish()).into(picture);
        }
    }
}
