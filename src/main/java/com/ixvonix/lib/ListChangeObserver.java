package com.ixvonix.lib;

import androidx.lifecycle.Observer;

/**
 * 2: keeps a promotion page's task list loading while the page shows, so its banner finds the
 * pictures loaded.
 */
public final class ListChangeObserver implements Observer<Object> {
    private final Object owner;
    private final int id;

    public ListChangeObserver(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onChanged(Object value) {
    }
}
