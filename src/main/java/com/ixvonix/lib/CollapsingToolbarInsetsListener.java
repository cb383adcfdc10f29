/*
 * Keeps a collapsing toolbar layout's stored insets in step with the incoming window insets. It
 * then consumes the system window insets so they are not passed on.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingToolbarInsetsListener implements OnApplyWindowInsetsListener {
    public final CollapsingToolbarLayout layout;

    public CollapsingToolbarInsetsListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        layout = collapsingToolbarLayout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, @NonNull WindowInsetsCompat windowInsets) {
        CollapsingToolbarLayout collapsingToolbarLayout = layout;
        // Throws NullPointerException at once if the layout reference is null.
        collapsingToolbarLayout.getClass();
        // If the layout does not fit system windows, null is stored instead, so the insets are
        // ignored.
        WindowInsetsCompat compat = ViewCompat.getFitsSystemWindows(collapsingToolbarLayout) ? windowInsets : null;
        // A relayout is requested only when the value really changes, so repeated dispatches of
        // equal insets cause no extra layout pass.
        if (!ObjectsCompat.equals(collapsingToolbarLayout.A, compat)) {
            collapsingToolbarLayout.A = compat;
            collapsingToolbarLayout.requestLayout();
        }
        return windowInsets.consumeSystemWindowInsets();
    }
}
