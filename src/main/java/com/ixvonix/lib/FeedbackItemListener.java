package com.ixvonix.lib;

import com.norsalix.art.activity.FeedbackActivity;

/** Told when the picked reasons change: submit is enabled only while at least one is picked. */
public final class FeedbackItemListener {

    private final FeedbackActivity activity;

    public FeedbackItemListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onSelectionChanged(FeedbackAdapter adapter) {
        if (activity.tvSubmit != null) activity.tvSubmit.setEnabled(!adapter.selectedItems.isEmpty());
    }
}
