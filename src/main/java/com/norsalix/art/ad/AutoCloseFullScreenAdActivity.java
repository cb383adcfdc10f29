/*
 * Reuses the parent's full-screen ad screen, gives its skip view its own background and starts a
 * countdown timer once the view is set up. Because shouldCloseAdOnDestroy returns false, the
 * parent's onDestroy leaves the ad open.
 */
package com.norsalix.art.ad;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvonix.lib.AdSkipCountDownTimer;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.concurrent.TimeUnit;

public final class AutoCloseFullScreenAdActivity extends FullScreenAdActivity {

    public static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);
    public static final long INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);
    public TextView skipView;
    public String skipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        skipView = findViewById(R.id.nativeAdSkip);
        if (skipView != null) {
            skipView.setBackground(getDrawable(R.drawable.bg_ad_skip));
            CharSequence charSequence = skipView.getText();
            if (charSequence != null) {
                skipText = charSequence.toString();
            }
        }
        // Started after super.onCreate and the skip-view lookup. The timer gets this activity,
        // 3000 ms and 1000 ms.
        new AdSkipCountDownTimer(this, DELAY_MILLIS, INTERVAL_MILLIS).start();
    }

    @Override
    public boolean shouldCloseAdOnDestroy() {
        return false;
    }
}
