package com.ixvonix.lib;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.TimerTask;

/**
 * One tick of an auto-scrolling list: on the list's own thread, scrolls on to the next item, and
 * back to the first after the last.
 */
public final class AutoScrollTask extends TimerTask {

    @NotNull
    private final RecyclerView recyclerView;

    public AutoScrollTask(@NotNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        recyclerView.post(() -> {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0
                    || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int next = layoutManager.findFirstVisibleItemPosition() + 1;
            if (next <= 0 || next >= adapter.getItemCount()) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(next);
            }
        });
    }
}
