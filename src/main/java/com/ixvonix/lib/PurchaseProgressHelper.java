package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import com.norsalix.art.activity.BasePromotionActivity;

/**
 * The loading overlay of a store page while a purchase waits for the store: if no answer comes
 * within a minute, the overlay is taken down so that the page can be used again.
 */
public final class PurchaseProgressHelper {
    private static final long TIMEOUT_MS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BasePromotionActivity page;
    private final Runnable timeout = () -> {
        if (page != null && !page.isFinishing()) {
            page.hideLoading();
        }
    };

    public void register(BasePromotionActivity page) {
        this.page = page;
    }

    public void start(BasePromotionActivity page) {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public void stop() {
        handler.removeCallbacks(timeout);
    }
}
