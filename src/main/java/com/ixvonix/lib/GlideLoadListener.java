/*
 * Glide listener for a task list row image. When the drawable is ready, it hides that row's
 * loading animation view. On failure it does nothing, so the animation stays visible.
 */
package com.ixvonix.lib;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.Nullable;
import android.view.View;

public final class GlideLoadListener implements RequestListener<Drawable> {

    public final PaintingTaskListAdapter.TransferViewHolder holder;

    public GlideLoadListener(PaintingTaskListAdapter.TransferViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        PaintingTaskListAdapter.TransferViewHolder transferViewHolder = this.holder;
        transferViewHolder.getAnimationView().setVisibility(View.GONE);
        // Returning false lets Glide continue and put the drawable into the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide, such as any error placeholder set on
        // the request.
        return false;
    }
}
