/*
 * Covers the widget guide's two reward toggles and its ad reward in one pass. Selecting either
 * toggle clears the other. The iv_ad button shows the widget_ad_reward dialog only while the ad
 * toggle is selected, and confirming that dialog credits two hints and clears the ad toggle. The
 * hint balance is read through a HintViewModel built with HintViewModelFactory.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.HintViewModel;
import com.ixvonix.lib.HintViewModelFactory;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The widget guide: the toggles switch the selected reward; the ad reward pays hints once and clears its toggle. */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetActivityTest {

    @Test
    public void togglesSwitchTheRewardAndTheAdRewardPaysHints() {
        AddWidgetActivity activity = Robolectric.buildActivity(AddWidgetActivity.class).setup().get();
        View ad = activity.findViewById(R.id.view_ad);
        View hint = activity.findViewById(R.id.view_hint);
        // A fresh screen starts with neither reward selected.
        assertFalse(ad.isSelected());
        assertFalse(hint.isSelected());

        hint.performClick();
        assertTrue(hint.isSelected());
        assertFalse(ad.isSelected());
        activity.findViewById(R.id.iv_ad).performClick();
        // Idling first lets any pending fragment transaction commit, so the null lookup shows that
        // no dialog was shown while the hint toggle was selected.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("widget_ad_reward"));

        ad.performClick();
        assertTrue(ad.isSelected());
        assertFalse(hint.isSelected());

        // Obtained before the confirm so the starting balance can be compared afterwards.
        HintViewModel hints = new ViewModelProvider(activity, new HintViewModelFactory(activity.getApplication())).get(HintViewModel.class);
        int before = hints.getBalance();
        activity.findViewById(R.id.iv_ad).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("widget_ad_reward");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 2, hints.getBalance());
        assertFalse(ad.isSelected());
    }
}
