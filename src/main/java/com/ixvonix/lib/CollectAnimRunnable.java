/*
 * Each constructor reads the page's collect view once, when the runnable is built, so the runnable
 * stops the view the page held then, even if the page's field changes before it runs.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.view.ItemClickCollectView;

/** Ends the collect animation (13: the theme page's, 10: the module page's), half a second after it started. */
public final class CollectAnimRunnable implements Runnable {
    private final ItemClickCollectView collectAnimation;
    private final int kind;

    public CollectAnimRunnable(ThemeDetailActivity activity, int kind) {
        this.collectAnimation = activity.collectAnimation;
        this.kind = kind;
    }

    public CollectAnimRunnable(ModuleDetailActivity activity, int kind) {
        this.collectAnimation = activity.collectAnimation;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The animation is cancelled before the view is hidden; GONE also frees the view's layout
        // space, so it no longer covers the page.
        collectAnimation.cancelAnimation();
        collectAnimation.setVisibility(View.GONE);
    }
}
