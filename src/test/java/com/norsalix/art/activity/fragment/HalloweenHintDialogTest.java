/*
 * Launches the main screen, shows the Halloween hint dialog under a fixed tag, clicks its go
 * button, and checks two things: that the store was opened and that the dialog closed. The same
 * tag ties the show call to both later lookups.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PromotionHelper;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Halloween hint dialog (nothing in the program opens it; the test shows it): its button opens the hint store. */
@RunWith(RobolectricTestRunner.class)
public class HalloweenHintDialogTest {

    @Test
    public void itsButtonOpensTheHintStoreAndCloses() {
        FragmentActivity main = (FragmentActivity) Launcher.launch().get();
        new HalloweenHintDialog().show(main.getSupportFragmentManager(), "halloween_hint");
        // Showing commits a fragment transaction that runs on the main looper. Idling the looper
        // is what lets findFragmentByTag return the dialog on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        HalloweenHintDialog dialog = (HalloweenHintDialog) main.getSupportFragmentManager().findFragmentByTag("halloween_hint");
        // This call drains whatever the launch itself started, so the later call returns only the
        // activity the button started.
        shadowOf(main).getNextStartedActivity();
        dialog.requireView().findViewById(R.id.tv_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Only the components are compared, so extras on the two store intents may differ without
        // failing.
        assertEquals(PromotionHelper.createStoreIntent(main, false).getComponent(), store.getComponent());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("halloween_hint"));
    }
}
