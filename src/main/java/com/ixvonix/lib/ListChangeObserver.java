package com.ixvonix.lib;

import android.app.Activity;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * 2: a promotion page's task list: each time it arrives, the finished previews are fetched ahead,
 * so that the page's banner shows them at once.
 */
public final class ListChangeObserver implements Observer<ResultWrapper<PagedList<PaintingTaskBrief>>> {
    private final Object owner;
    private final int id;

    public ListChangeObserver(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onChanged(ResultWrapper<PagedList<PaintingTaskBrief>> result) {
        if (id != 2 || result == null || result.data == null) {
            return;
        }
        for (PaintingTaskBrief task : result.data) {
            if (task != null && task.getPreviewFinish() != null) {
                Glide.with((Activity) owner).load(task.getPreviewFinish()).preload();
            }
        }
    }
}
