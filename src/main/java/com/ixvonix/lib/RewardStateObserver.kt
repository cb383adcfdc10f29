package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.PaintingTaskActivity

/** Kind 4: whether the user has unlimited hints; the badge and the hint offers follow. */
class RewardStateObserver(private val activity: PaintingTaskActivity, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(unlimited: Boolean?) {
        activity.hasUnlimitedHints = unlimited == true
        activity.updateHintRewardCount()
    }
}
