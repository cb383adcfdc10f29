/*
 * Full-screen ad screen that takes its ad id from the launching intent and passes it to
 * AdManager.closeAd whenever it is destroyed, with no hook to turn that off.
 */
package com.norsalix.art.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdBaseActivity;
import com.norsalix.art.PaintingApplication;

/**
 * Ad activity for the Facebook network's ads. Unlike FullScreenAdActivity, it always calls closeAd on
 * destroy.
 */
public class FbFullScreenAdActivity extends AdBaseActivity {

    public String adId;

    public static Intent newIntent(Activity activity, String adId) {
        Intent intent = new Intent(activity, FbFullScreenAdActivity.class);
        intent.putExtra("extra_ad_id", adId);
        return intent;
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so adId is already set if the base class uses it while
        // creating.
        adId = getIntent().getStringExtra("extra_ad_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the application context because this activity is being torn down; adId is null if
        // the intent carried no extra.
        AdManager.getInstance().closeAd(PaintingApplication.getContext(), adId, false);
    }

    @Override
    public int getLauncherIcon() {
        return R.mipmap.ic_launcher;
    }
}
