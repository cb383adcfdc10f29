/*
 * Handles a tap on a clear button by kind: 10 empties the event report's search box, and 21 asks
 * the recent-search header's listener to clear the history; other kinds do nothing.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.EventReportActivity;
import com.norsalix.art.view.SearchResultAdapter;

/**
 * The event report: 10 = clear the search box, which shows every event again. The search screen's recent
 * searches: 21 = clear them.
 */
public final class DeleteClickListener implements View.OnClickListener {

    private final EventReportActivity activity;
    private final SearchResultAdapter.RecentTitleViewHolder recentTitle;
    private final int kind;

    /**
     * Each constructor sets only the owner its kind reads, so kind 10 goes with this constructor
     * and kind 21 with the next.
     */
    public DeleteClickListener(EventReportActivity activity, int kind) {
        this.activity = activity;
        this.recentTitle = null;
        this.kind = kind;
    }

    public DeleteClickListener(SearchResultAdapter.RecentTitleViewHolder recentTitle, int kind) {
        this.activity = null;
        this.recentTitle = recentTitle;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 10) activity.etInput.setText("");
        if (kind == 21 && recentTitle.listener != null) recentTitle.listener.onClearHistory();
    }
}
