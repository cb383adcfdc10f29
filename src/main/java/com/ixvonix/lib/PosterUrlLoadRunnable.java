/*
 * Loads a poster image from a URL into a view when run. The load is skipped if the view's context
 * is no longer valid.
 */
package com.ixvonix.lib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Posted preview load: 4 = a puzzle event's poster from its picture URL (wallpapers, type 1, cropped). */
public final class PosterUrlLoadRunnable implements Runnable {
    private final ImageView image;
    private final int taskType;
    private final String url;
    private final int kind;

    public PosterUrlLoadRunnable(ImageView image, int taskType, String url, int kind) {
        this.image = image;
        this.taskType = taskType;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!ActivityRouter.isContextValid(image.getContext())) {
            return;
        }
        // Type 1 fills the view and crops the overflow; any other type fits the whole image inside
        // the view.
        if (taskType == 1) {
            Glide.with(image).load(url).centerCrop().into(image);
        } else {
            Glide.with(image).load(url).fitCenter().into(image);
        }
    }
}
