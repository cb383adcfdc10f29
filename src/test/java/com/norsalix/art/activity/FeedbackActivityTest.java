/*
 * Drives the feedback screen in Robolectric by clicking reason rows and the submit button, then
 * reading the started intent or the latest toast. The row helper lays the reason list out at a
 * fixed size so its view holders exist before the tests click them. The first test runs the full
 * cycle: submit starts disabled, picking the last reason enables it, the typed detail and reason
 * go into a mail intent, and picking that reason again disables submit. The second test makes
 * unresolved intents fail, so submitting shows the no-mail-app toast.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: submit stays off until a reason is picked; then it mails the reason and the typed text. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Returns the item view at an adapter position. The RecyclerView creates no view holders until
     * it is measured and laid out, so without the exact 1080x1920 pass
     * findViewHolderForAdapterPosition would return null.
     */
    private static View row(FeedbackActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_item_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void submitNeedsAReasonThenSendsEmail() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = activity.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());
        submit.performClick();
        // A click while submit is disabled must start nothing, so the next started activity is
        // null.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The last reason's row is used because its detail field is expected to become visible
        // once the row is picked.
        int last = FeedbackActivity.feedbackReasons.size() - 1;
        View reason = row(activity, last);
        reason.findViewById(R.id.tv_reason).performClick();
        assertTrue(submit.isEnabled());
        // The row is looked up again through a fresh layout pass so it reflects the selection just
        // made.
        android.widget.EditText detail = row(activity, last).findViewById(R.id.et_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        detail.setText("it stops at startup");
        submit.performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The mailto: data sits on the selector, so only mail apps resolve the send. The main
        // intent keeps ACTION_SEND and the address, subject and body extras.
        assertEquals("mailto:", sent.getSelector().getData().toString());
        assertArrayEquals(new String[]{FeedbackActivity.feedbackEmail}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name) + " Feedback", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The body must hold both the chosen reason's string text and the typed detail. Passing
        // the body as the message shows its content when either check fails.
        assertTrue(body, body.contains(activity.getString(FeedbackActivity.feedbackReasons.get(last).textRes)));
        assertTrue(body, body.contains("it stops at startup"));

        // Clicking the selected reason again deselects it, which turns submit off once more.
        row(activity, last).findViewById(R.id.tv_reason).performClick();
        assertFalse(submit.isEnabled());
    }

    @Test
    public void noMailAppShowsToast() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which is the case of a device with no mail app.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Any picked reason enables submit, so the first row is enough here.
        row(activity, 0).findViewById(R.id.tv_reason).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.toast_message_no_email_app), ShadowToast.getTextOfLatestToast());
    }
}
