package com.ixvonix.standin;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad networks (AdMob, AppLovin MAX, Facebook and the other mediated networks),
 * which can't be had here. A request for an ad unit is filled on the main thread with a new ad id;
 * the app shows that ad as its own full-screen placeholder (the FullScreenAdActivity family). An
 * empty unit id is refused, as a network refuses an unknown unit.
 */
public final class AdNetwork {

    /** Told on the main thread whether a request was filled. */
    public interface FillCallback {
        void onFilled(String adId);

        void onFailed(String message);
    }

    private static final AtomicInteger counter = new AtomicInteger();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    /** Requests one ad for the unit; the answer is posted to the main thread. */
    public static void request(final String adUnit, final FillCallback callback) {
        mainHandler.post(() -> {
            if (adUnit == null || adUnit.isEmpty()) {
                callback.onFailed("no ad unit");
            } else {
                callback.onFilled(adUnit + "#" + counter.incrementAndGet());
            }
        });
    }

}
