/*
 * A horizontal RecyclerView with a snap helper that settles one child at the view's centre. After
 * every scroll and layout pass, each child's scale is set from its distance to that centre. The
 * current position is found by the same distance measure. The nested item decorations only give
 * edge and gap offsets.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A horizontal carousel: the item nearest the centre snaps there at full size, the others shrink
 * towards mSelectedScale the further they are from it.
 */
public final class GalleryRecyclerView extends RecyclerView {

    private float mSelectedScale = 1f;

    public GalleryRecyclerView(@NotNull Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Horizontal and not reversed, so adapter position 0 is the leftmost item.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // After a scroll or fling ends, LinearSnapHelper scrolls the child nearest the centre onto
        // it.
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    /** The scale of an item one item-width or more away from the centre. */
    public void setMSelectedScale(float scale) {
        mSelectedScale = scale;
        // Rescales at once, so a new scale shows without waiting for a scroll.
        scaleChildren();
    }

    public float getMSelectedScale() {
        return mSelectedScale;
    }

    /** The adapter position of the item nearest the centre, or NO_POSITION when empty. */
    public int getCurrentPosition() {
        // The nearest child by layout centre, which is not always the snapped one mid-scroll. Ties
        // keep the lower child index.
        View center = findCenterChild();
        return center == null ? NO_POSITION : getChildAdapterPosition(center);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Children move on every scroll, so their scales are recomputed each time.
        scaleChildren();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Newly laid out or recycled children get their scale here before the first scroll.
        scaleChildren();
    }

    @Nullable
    private View findCenterChild() {
        float center = getWidth() / 2f;
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // getLeft and getRight ignore setScaleX, so the scaling below never feeds back into
            // this distance.
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private void scaleChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child not yet measured has width 0; 1 keeps the division below finite.
            float width = Math.max(1, child.getWidth());
            // The offset measured in child widths, capped at 1. For example, a 200-pixel child
            // whose centre is 100 pixels off has share 0.5.
            float share = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - center) / width);
            // Linear between 1 at the centre and mSelectedScale at share 1. With mSelectedScale
            // 0.8 and share 0.5, the scale is 1 − 0.2 × 0.5 = 0.9.
            float scale = 1f - (1f - mSelectedScale) * share;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /** itemSpace between neighbouring items, edgeSpace before the first and after the last. */
    public static final class SpaceDecoration extends ItemDecoration {
        public int itemSpace;
        public int edgeSpace;

        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent,
                @NotNull State state) {
            int position = parent.getChildAdapterPosition(view);
            Adapter<?> adapter = parent.getAdapter();
            // With no adapter, last is 0; with an empty adapter, it is −1. A single item is both
            // first and last, so it gets edgeSpace on both sides.
            int last = adapter == null ? 0 : adapter.getItemCount() - 1;
            // Half a gap on each side of neighbours makes one full itemSpace between them. Integer
            // division makes an odd value such as 9 give 4 + 4 = 8.
            outRect.left = position == 0 ? edgeSpace : itemSpace / 2;
            outRect.right = position == last ? edgeSpace : itemSpace / 2;
        }
    }

    /** startMargin before the first item and endMargin after the last. */
    public static final class SpacingItemDecoration extends ItemDecoration {
        public int startMargin;
        public int endMargin;

        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent,
                @NotNull State state) {
            int position = parent.getChildAdapterPosition(view);
            Adapter<?> adapter = parent.getAdapter();
            int last = adapter == null ? 0 : adapter.getItemCount() - 1;
            // Inner items get no offset, so only the two ends are padded.
            outRect.left = position == 0 ? startMargin : 0;
            outRect.right = position == last ? endMargin : 0;
        }
    }
}
