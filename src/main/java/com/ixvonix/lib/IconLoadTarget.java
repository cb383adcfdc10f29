/*
 * Takes a reward icon bitmap from Glide and puts it in an image view, at full opacity when the
 * reward is available and at half opacity otherwise.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Shows a loaded reward icon, dimmed while the reward can't be had yet. */
public final class IconLoadTarget extends CustomTarget<Bitmap> {
    private final AppCompatImageView view;
    private final boolean enabled;

    public IconLoadTarget(AppCompatImageView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        view.setImageBitmap(resource);
        // The enabled flag is fixed when the target is made, so a change of reward state needs a
        // new load with a new target.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
