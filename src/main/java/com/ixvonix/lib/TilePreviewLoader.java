package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * Loads a tile's preview into its image, posted to the image after the tile cleared it, and hides
 * the tile's loading view once the picture is in (or failed). A local progress file changes as
 * the user paints, so it is never taken from a cache.
 */
public final class TilePreviewLoader implements Runnable {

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
        request.listener(new ImageLoadListener(loadingView)).into(image);
    }
}
