/*
 * Shows each ItemExhibitionInfo as a square ImageView: the task's preview is loaded by Glide and
 * the item's frame drawable is drawn as the view's foreground.
 */
package com.ixvonix.lib;

import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.ItemExhibitionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Discover exhibition carousel: each picture's preview under its frame (foregroundResId).
 */
public final class ExhibitionAdapter extends AdapterBase {

    /**
     * Callers fill or replace this list directly; the adapter never calls notify itself.
     */
    public List<ItemExhibitionInfo> items = new ArrayList<>();

    public ItemExhibitionInfo getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // 200 dp converted to pixels and used for both sides, so every tile is square.
        int width = (int) DensityUtils.dpToPx(200.0F);
        view.setLayoutParams(new RecyclerView.LayoutParams(width, width));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    protected void bind(View itemView, int position) {
        ItemExhibitionInfo item = getItem(position);
        ImageView view = (ImageView) itemView;
        // A resource id of 0 means no frame. Setting null also clears a frame left behind by a
        // recycled view.
        view.setForeground(item.getForegroundResId() != 0 ? view.getContext().getDrawable(item.getForegroundResId()) : null);
        Glide.with(view).load(item.getTaskInfo().getPreview()).into(view);
    }
}
