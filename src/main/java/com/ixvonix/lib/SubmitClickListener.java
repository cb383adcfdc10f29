/*
 * Sends the feedback mail when the submit button is clicked.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.FeedbackActivity;

/** Feedback: 10 = submit, which mails the picked reasons and the typed details. */
public final class SubmitClickListener implements View.OnClickListener {

    private final FeedbackActivity activity;
    private final int kind;

    public SubmitClickListener(FeedbackActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 10 sends, and only when at least one reason is picked; with none picked, the
        // click does nothing.
        if (kind == 10 && !activity.adapter.selectedItems.isEmpty()) {
            // The subject is the current value of subjectTitle, cast to a String.
            activity.sendEmail(FeedbackActivity.feedbackEmail, (String) activity.subjectTitle.getValue(),
                    activity.adapter.buildContent(activity));
        }
    }
}
