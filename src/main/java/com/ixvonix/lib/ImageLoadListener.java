package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norsalix.art.view.PrincessEventTaskView;

/** DispatchTask type 3: the princess slot's picture is in, or failed; the slot's loading view hides either way. */
public final class ImageLoadListener implements RequestListener<Drawable> {
    private final PrincessEventTaskView taskView;

    public ImageLoadListener(PrincessEventTaskView taskView) {
        this.taskView = taskView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        taskView.loadingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        taskView.loadingView.setVisibility(View.GONE);
        return false;
    }
}
