package com.ixvonix.lib;

import android.app.Activity;

/**
 * The unlock ad of an event screen: loads a rewarded video and shows it while the screen is resumed
 * ({@link #resumed}, kept by the screen); the callback hears the load, the reward and the close.
 */
public final class LoaderController {
    public boolean resumed = true;
    private final AdPlacement placement = AdPlacements.rewardedVideo();

    public void load(final Activity activity, final AdManager.AdCallback callback) {
        placement.load(activity, new AdManager.AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                if (resumed) {
                    placement.show(activity, callback);
                } else {
                    callback.onShowFailed(0, "screen not resumed");
                }
            }

            @Override
            public void onLoadFailed(String message) {
                callback.onLoadFailed(message);
            }
        });
    }

    public void destroy() {
        placement.destroy();
    }
}
