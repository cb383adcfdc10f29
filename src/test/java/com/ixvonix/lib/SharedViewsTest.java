/*
 * Lays out RecyclerViews by hand with fixed measure specs and checks two list rules. The first is
 * the spacing that GridSpacingItemDecoration gives a two-column grid. The second is how
 * GalleryRecyclerView picks and scales its centre item. tiles makes an adapter of empty views 100
 * px tall, and layOut forces a 400 px tall pass at the width it is given.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.view.GalleryRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list rules that the picture grids and the Discover carousel rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    /**
     * The binding step does nothing; when the width is MATCH_PARENT, each tile fills the width of
     * its grid span.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> tiles(int count, int width) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View tile = new View(parent.getContext());
                tile.setLayoutParams(new RecyclerView.LayoutParams(width, 100));
                return new RecyclerView.ViewHolder(tile) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /**
     * EXACTLY specs fix the size whatever the view's layout params, and the layout is placed at
     * the origin.
     */
    private static void layOut(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 400);
    }

    @Test
    public void gridTilesGetHalfSpacingAndOuterColumnsTheEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(tiles(4, ViewGroup.LayoutParams.MATCH_PARENT));
        // With these arguments the asserted insets are 12 px at the grid's outer edges and 5 px on
        // each side of the gap between the columns.
        grid.addItemDecoration(new GridSpacingItemDecoration(2, 7, 5));
        layOut(grid, 400);

        Rect left = new Rect();
        Rect right = new Rect();
        // Children 2 and 3 form the second row of the two-column grid, one in each column.
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(2), left);
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(3), right);
        View leftTile = grid.getChildAt(2);
        View rightTile = grid.getChildAt(3);
        // The left and right insets are the distances between the decorated bounds and the tile's
        // own edges.
        assertEquals(12, leftTile.getLeft() - left.left);
        assertEquals(5, left.right - leftTile.getRight());
        assertEquals(5, rightTile.getLeft() - right.left);
        assertEquals(12, right.right - rightTile.getRight());
        // Both columns keep the same width.
        assertEquals(leftTile.getWidth(), rightTile.getWidth());
    }

    @Test
    public void carouselReportsTheItemAtItsCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryRecyclerView gallery = new GalleryRecyclerView(activity);
        FrameLayout parent = new FrameLayout(activity);
        // The parent gives the carousel 300 px of width, room for three 100 px tiles.
        parent.addView(gallery, new FrameLayout.LayoutParams(300, 400));
        gallery.setAdapter(tiles(10, 100));
        // Items away from the centre are drawn at this scale, 0.5, while the centred item stays at
        // full size.
        gallery.setMSelectedScale(0.5f);
        layOut(parent, 300);
        // Items 0, 1, 2 at 0-100, 100-200, 200-300: item 1 is centred, full size; item 0 shrinks.
        assertEquals(1, gallery.getCurrentPosition());
        assertEquals(1f, gallery.getChildAt(1).getScaleX(), 0.01f);
        assertEquals(0.5f, gallery.getChildAt(0).getScaleX(), 0.01f);

        // Scrolling 200 px moves the centre line from 150 to 350 in content space, which falls
        // inside item 3 (300 to 400).
        gallery.scrollBy(200, 0);
        layOut(parent, 300);
        assertEquals(3, gallery.getCurrentPosition());
    }
}
