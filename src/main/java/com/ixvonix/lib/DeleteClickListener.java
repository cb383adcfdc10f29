package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.EventReportActivity;

/** The event report: 10 = clear the search box, which shows every event again. */
public final class DeleteClickListener implements View.OnClickListener {

    private final EventReportActivity activity;
    private final int kind;

    public DeleteClickListener(EventReportActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 10) activity.etInput.setText("");
    }
}
