package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** Hears every ad's events for the painting screen: after an ad closes, the music plays on. */
class AdStateListener(private val activity: PaintingTaskActivity) : AdManager.Listener {
    override fun onAdShown() {
        activity.musicPlayer?.pause()
    }

    override fun onAdClosed() {
        if (activity.isResumedState && PreferenceUtils.getBoolean(activity, "prefPlayPaintingMusic", true)) {
            activity.musicPlayer?.resume()
        }
    }
}
