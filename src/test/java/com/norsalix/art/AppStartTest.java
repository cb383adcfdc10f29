/*
 * Launches the main screen and checks the application class, the five tabs, the library tab
 * selected at start and my-work at index 4.
 */
package com.norsalix.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithItsTabs() {
        Activity activity = Launcher.launch().get();
        assertTrue(activity.getApplication() instanceof PaintingApplication);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        // Tab titles are compared against their string resources rather than fixed text.
        assertEquals(activity.getString(R.string.tab_library), tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals(activity.getString(R.string.tab_my_work), tabs.getTabAt(4).getText());
    }
}
