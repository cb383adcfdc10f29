package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The developer screen stays behind its checks: the admin version, then the password overlay. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {

    @Test
    public void theScreenOpensOnlyBehindItsChecks() {
        DeveloperActivity open = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        assertFalse(open.isFinishing());
        View overlay = open.findViewById(R.id.cl_password);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Not a debug build: the password button refuses and the controls stay covered.
        open.findViewById(R.id.tv_enter_password).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Don't show this page"));

        // A remote admin version above the installed one closes the screen at once.
        FirebaseRemoteConfigManager config = FirebaseRemoteConfigManager.getInstance(RuntimeEnvironment.getApplication());
        config.configMap.put("admin_version_code", 2L);
        try {
            assertTrue(Robolectric.buildActivity(DeveloperActivity.class).setup().get().isFinishing());
        } finally {
            config.configMap.put("admin_version_code", 0L);
        }
    }
}
