package com.ixvonix.lib;

import android.view.View;

/**
 * Hides a view (the claimed reward's button).
 */
public final class ViewHideRunnable implements Runnable {

    public final View view;

    public ViewHideRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
    }
}
