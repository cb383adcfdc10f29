package com.ixvonix.lib;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * Host screen of a full-screen ad, shown as a plain placeholder: the app's icon and name, an "Ad"
 * label and a close button. The ad id comes in the "extra_ad_id" extra. Showing reports the ad
 * shown; the close button ends the watch (a rewarded ad grants its reward) and leaves.
 */
public abstract class AdBaseActivity extends AppCompatActivity {

    public abstract String getAppName();

    public abstract int getLauncherIcon();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        ((ImageView) findViewById(R.id.ad_app_icon)).setImageResource(getLauncherIcon());
        ((TextView) findViewById(R.id.ad_app_name)).setText(getAppName());
        String adId = getIntent().getStringExtra("extra_ad_id");
        findViewById(R.id.nativeAdSkip).setOnClickListener(v -> {
            AdManager.getInstance().onAdCompleted(adId);
            finish();
        });
        AdManager.getInstance().onAdShown(adId);
    }
}
