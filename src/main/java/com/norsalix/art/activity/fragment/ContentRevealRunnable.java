package com.norsalix.art.activity.fragment;

import android.view.View;

/** Shows a dialog's content once its reward animation has had its moment. */
public final class ContentRevealRunnable implements Runnable {
    private final View content;

    public ContentRevealRunnable(View content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.setVisibility(View.VISIBLE);
    }
}
