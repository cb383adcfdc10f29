package com.norsalix.art.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The settings screen (declared; nothing opens it): one box per painting preference. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void unsetPreferencesShowTheDefaultsTheAppUses() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        Map<String, Boolean> shown = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            shown.put(box.getText().toString(), box.isChecked());
        }
        // the painting screen and its settings dialog take these as on when unset
        assertTrue(shown.get("prefAutoChangeColor"));
        assertTrue(shown.get("prefShowStarsAnimation"));
        assertFalse(shown.get("prefHighlightAreaPattern"));
    }
}
