/*
 * Glide delivers the loaded image to onResourceReady. That method puts the image into the poster
 * view's iv_poster, forces the view to a fixed 600×800 size and draws it into a new bitmap of that
 * size. The result goes to onLoaded, and a failed load only calls onFailed.
 */
package com.norsalix.art.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvonix.lib.Function0;
import com.ixvonix.lib.Function1;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * Receives a badge event's poster image, draws the poster layout around it into a bitmap of the
 * layout's size and hands that bitmap to the loaded callback; a failed load calls the failed one.
 */
public final class PosterTarget extends CustomTarget<Bitmap> {

    private final View poster;
    private final Function1 onLoaded;
    private final Function0 onFailed;

    public PosterTarget(View poster, Function1 onLoaded, Function0 onFailed) {
        // Asks Glide for a 600×800 resource, the same size the poster is laid out and drawn at
        // below.
        super(600, 800);
        this.poster = poster;
        this.onLoaded = onLoaded;
        this.onFailed = onFailed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        ((ImageView) poster.findViewById(R.id.iv_poster)).setImageBitmap(resource);
        // A view that has never been measured and laid out has zero size and would draw nothing.
        // The EXACTLY specs and this layout pin it to the bitmap's bounds.
        poster.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        poster.layout(0, 0, 600, 800);
        // At 4 bytes per pixel, this bitmap takes 600 × 800 × 4 = 1,920,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        onLoaded.invoke(bitmap);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        onFailed.invoke();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
