/*
 * Feeds the Discover lucky-flop grid. Each task becomes a 100 dp square image view, which shows
 * the task's preview through Glide once flipped and the placeholder image before that. setItems
 * swaps in the whole list and redraws every card.
 */
package com.ixvonix.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Discover lucky-flop cards: a flipped card shows its picture, the others their back.
 */
public final class LuckyFlopAdapter extends AdapterBase {

    public List<PaintingTaskBrief> items = new ArrayList<>();

    public void setItems(List<PaintingTaskBrief> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = (int) DensityUtils.dpToPx(100.0F);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An anonymous holder is enough because bind reads the image view straight from the item
        // view.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    protected void bind(View itemView, int position) {
        PaintingTaskBrief task = items.get(position);
        ImageView view = (ImageView) itemView;
        if (task.getFlipped()) {
            Glide.with(view).load(task.getPreview()).into(view);
        } else {
            // Clearing first cancels any Glide load still running for this recycled view, so a
            // flipped card's picture cannot arrive later and cover the back image.
            Glide.with(view).clear(view);
            view.setImageResource(R.drawable.ui_placeholder_image);
        }
    }
}
