package com.ixvonix.lib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Spacing for a grid of tiles: every tile gets halfSpacing on each side, so two neighbours are a
 * full spacing apart, and the outer columns get edgeSpacing more towards the list's edges (a
 * negative value pulls them outwards).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int edgeSpacing;
    private final int halfSpacing;

    public GridSpacingItemDecoration(int spanCount, int halfSpacing) {
        this(spanCount, 0, halfSpacing);
    }

    public GridSpacingItemDecoration(int spanCount, int edgeSpacing, int halfSpacing) {
        this.spanCount = spanCount;
        this.edgeSpacing = edgeSpacing;
        this.halfSpacing = halfSpacing;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent,
            @NotNull RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
        int column = parent.getChildAdapterPosition(view) % Math.max(1, spanCount);
        int span = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = params.getSpanIndex();
            span = params.getSpanSize();
        }
        if (column == 0) {
            outRect.left += edgeSpacing;
        }
        if (column + span >= spanCount) {
            outRect.right += edgeSpacing;
        }
    }
}
