/*
 * Checks EventReportActivity's filter over the events that Analytics.logEvent records. The shared
 * reportEvents list is cleared first, so only the two events logged here appear, each followed by
 * a newline.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixvonix.lib.Analytics;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The event report lists the events the app logged, filtered by the typed text; delete clears the filter. */
@RunWith(RobolectricTestRunner.class)
public class EventReportActivityTest {

    @Test
    public void typedTextFiltersReportedEvents() {
        ((java.util.List<?>) EventReportActivity.reportEvents.getValue()).clear();
        Analytics.logEvent("Feedback_Open");
        Analytics.logEvent("Widget_Show");
        EventReportActivity activity = Robolectric.buildActivity(EventReportActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.tv_text);
        assertEquals("Feedback_Open\nWidget_Show\n", text.getText().toString());
        // The match ignores case: "widget" keeps only Widget_Show. iv_delete clears the input, and
        // the full list returns.
        activity.etInput.setText("widget");
        assertEquals("Widget_Show\n", text.getText().toString());
        activity.findViewById(R.id.iv_delete).performClick();
        assertEquals("Feedback_Open\nWidget_Show\n", text.getText().toString());
    }
}
