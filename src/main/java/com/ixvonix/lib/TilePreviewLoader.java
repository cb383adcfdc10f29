package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * Loads a tile's preview into its image, posted to the image after the tile cleared it, and hides
 * the tile's loading view once the picture is in (or failed). A local progress file changes as
 * the user paints, so it is never taken from a cache.
 */
public final class TilePreviewLoader implements Runnable, RequestListener<Drawable> {

    @NotNull
    private final ImageView image;
    @NotNull
    private final View loadingView;
    @Nullable
    private final String source;
    private final boolean localFile;

    public TilePreviewLoader(@NotNull ImageView image, @NotNull View loadingView, @Nullable String source, boolean localFile) {
        this.image = image;
        this.loadingView = loadingView;
        this.source = source;
        this.localFile = localFile;
    }

    @Override
    public void run() {
        RequestBuilder<Drawable> request = localFile && source != null
                ? Glide.with(image).load(new File(source)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                : Glide.with(image).load(source);
        request.listener(this).into(image);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        loadingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loadingView.setVisibility(View.GONE);
        return false;
    }
}
