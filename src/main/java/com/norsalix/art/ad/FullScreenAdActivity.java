/*
 * Full-screen ad screen that reads its ad id from the intent built by newIntent. On destroy it
 * closes that ad through AdManager, unless a subclass overrides shouldCloseAdOnDestroy to return
 * false.
 */
package com.norsalix.art.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.ixvonix.lib.AdBaseActivity;
import com.ixvonix.lib.AdManager;
import com.norsalix.art.PaintingApplication;

public class FullScreenAdActivity extends AdBaseActivity {

    public String adId;

    public static Intent newIntent(Activity activity, String adId) {
        Intent intent = new Intent(activity, FullScreenAdActivity.class);
        // The key must match the one read back in onCreate, or adId ends up null.
        intent.putExtra("extra_ad_id", adId);
        return intent;
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        adId = getIntent().getStringExtra("extra_ad_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldCloseAdOnDestroy()) {
            AdManager.getInstance().closeAd(PaintingApplication.getContext(), adId, false);
        }
    }

    @Override
    public int getLauncherIcon() {
        return R.mipmap.ic_launcher;
    }

    /**
     * Checked in onDestroy after super.onDestroy; returning true here means the ad is closed by
     * default.
     */
    public boolean shouldCloseAdOnDestroy() {
        return true;
    }
}
