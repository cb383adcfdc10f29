/*
 * Forwards each RecyclerView adapter change to a wrapped observer, adding one to every position so
 * the inner adapter's indexes line up with rows after a single leading row. Events without
 * positions, a full change or a restoration policy change, pass through unchanged.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands an adapter's change events on to an observer one position further down, for
 * PaintingTaskListAdapter with a header: the paged list's item p is shown at position p + 1.
 */
public final class ObserverWrapper extends RecyclerView.AdapterDataObserver {
    /**
     * Added to every position passed on: an insert of 3 items at 0 reaches the observer as an
     * insert of 3 at 1.
     */
    private static final int HEADER_COUNT = 1;

    public final RecyclerView.AdapterDataObserver observer;

    public ObserverWrapper(RecyclerView.AdapterDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged() {
        observer.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        observer.onItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        observer.onItemRangeChanged(positionStart + HEADER_COUNT, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        observer.onItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        observer.onItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Both ends of a move shift while the count stays: moving item 2 to 5 is reported as 3 to
        // 6.
        observer.onItemRangeMoved(fromPosition + HEADER_COUNT, toPosition + HEADER_COUNT, itemCount);
    }

    @Override
    public void onStateRestorationPolicyChanged() {
        observer.onStateRestorationPolicyChanged();
    }
}
