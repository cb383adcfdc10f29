package com.ixvonix.lib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Posted preview load: 0 = a puzzle event's poster from its saved progress file. A picture in
 * progress is read past the caches, since the file changes as it is painted.
 */
public final class PosterFileLoadRunnable implements Runnable {
    private final ImageView image;
    private final int taskType;
    private final String path;
    private final boolean isProcessing;
    private final int kind;

    public PosterFileLoadRunnable(ImageView image, int taskType, String path, boolean isProcessing, int kind) {
        this.image = image;
        this.taskType = taskType;
        this.path = path;
        this.isProcessing = isProcessing;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!ActivityRouter.isContextValid(image.getContext())) {
            return;
        }
        if (isProcessing) {
            Glide.with(image).load(new File(path)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);
        } else {
            Glide.with(image).load(new File(path)).into(image);
        }
    }
}
