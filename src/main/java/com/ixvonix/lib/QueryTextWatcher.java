/*
 * Sends the event report's search text to EventReportActivity.filterReports. Only afterTextChanged
 * acts, so the list is filtered once per edit, using the field's whole text.
 */
package com.ixvonix.lib;

import android.text.Editable;
import android.text.TextWatcher;

import com.norsalix.art.activity.EventReportActivity;

/** The event report's search box: each change filters the list by the typed text. */
public final class QueryTextWatcher implements TextWatcher {

    private final EventReportActivity activity;

    public QueryTextWatcher(EventReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable is passed on as an empty query rather than as null.
        activity.filterReports(s == null ? "" : s.toString());
    }
}
