/*
 * Static helpers that start Glide loads. One puts a URL's picture into an image view, with an
 * optional request listener; the other sets the picture as any view's background. Glide.with(view)
 * ties each request to the lifecycle of the screen that holds the view.
 */
package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads pictures from their URLs (or files) into views, through Glide. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(ImageView view, String url, @Nullable RequestListener<Drawable> listener) {
        Glide.with(view).load(url).listener(listener).into(view);
    }

    /** Sets the picture as the view's background once it has loaded. */
    public static void loadBackground(View view, String url) {
        // A custom view target is needed because Glide fills image views itself but has no
        // built-in way to set a plain view's background.
        Glide.with(view).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setBackground(placeholder);
            }
        });
    }
}
