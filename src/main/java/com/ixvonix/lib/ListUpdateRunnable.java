/*
 * Wraps a list of tasks as exhibition items for the Discover fragment's adapter. It replaces the
 * adapter's items wholesale and redraws them, then has the fragment refresh its reward state.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.DiscoverFragment;
import com.norsalix.art.model.ItemExhibitionInfo;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted list updates; kind 11: the Discover exhibition list arrived, each picture in a frame.
 */
public final class ListUpdateRunnable implements Runnable {

    public final int kind;
    public final DiscoverFragment fragment;
    public final List list;

    public ListUpdateRunnable(int kind, DiscoverFragment fragment, List list) {
        this.kind = kind;
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        List<ItemExhibitionInfo> items = new ArrayList<>();
        // Every element must be a PaintingTaskBrief or the cast throws. An empty list leaves the
        // exhibition empty. run does not look at kind.
        for (Object task : list) {
            items.add(new ItemExhibitionInfo((PaintingTaskBrief) task, 0));
        }
        fragment.getExhibitionAdapter().items = items;
        fragment.getExhibitionAdapter().notifyDataSetChanged();
        DiscoverFragment.refreshRewardState(fragment);
    }
}
