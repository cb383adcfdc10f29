/*
 * Hides a loading view once Glide's picture request ends, whether it failed or succeeded. One
 * constructor takes a princess task view and uses that view's own loading view.
 */
package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norsalix.art.view.PrincessEventTaskView;

/**
 * A picture is in, or failed: its loading view hides either way (DispatchTask type 3's princess slot,
 * TilePreviewLoader's tiles).
 */
public final class ImageLoadListener implements RequestListener<Drawable> {
    private final View loadingView;

    public ImageLoadListener(PrincessEventTaskView taskView) {
        this(taskView.loadingView);
    }

    public ImageLoadListener(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        loadingView.setVisibility(View.GONE);
        // Returning false leaves the failure to Glide's default handling, such as showing an error
        // drawable on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loadingView.setVisibility(View.GONE);
        // Returning false lets Glide still set the drawable into the target itself, so this
        // listener only hides the spinner.
        return false;
    }
}
