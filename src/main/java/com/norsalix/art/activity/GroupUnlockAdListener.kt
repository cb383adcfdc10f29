package com.norsalix.art.activity

import com.ixvonix.lib.AdManager

/** The unlock-colour ad shown at once for a locked group: when it closes, the next ad is loaded. */
class GroupUnlockAdListener(private val activity: PaintingTaskActivity) : AdManager.AdCallback() {
    override fun onDismissed() {
        if (!activity.isFinishing) activity.unlockColorAd.load(activity, null)
    }
}
