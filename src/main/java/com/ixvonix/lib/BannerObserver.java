package com.ixvonix.lib;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.StoreBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 0: a promotion page's picture banner follows the page's task list: once three or more pictures
 * with a finished preview are loaded, the banner shows them.
 */
public final class BannerObserver implements Observer<ResultWrapper<PagedList<PaintingTaskBrief>>> {
    private final int id;
    private final Object owner;
    private final StoreBannerView banner;

    public BannerObserver(int id, Object owner, StoreBannerView banner) {
        this.id = id;
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onChanged(ResultWrapper<PagedList<PaintingTaskBrief>> result) {
        if (id != 0 || result == null || result.data == null) {
            return;
        }
        List<PaintingTaskBrief> previews = new ArrayList<>();
        for (PaintingTaskBrief task : result.data) {
            if (task != null && task.getTaskType() == 0 && task.getPreviewFinish() != null) {
                previews.add(task);
            }
        }
        if (previews.size() >= 3) {
            banner.setTasks(previews);
        }
    }
}
