package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.PaintingTaskActivity

/** Kind 6: the hint balance changed; the badge follows. */
class RewardCountObserver(private val activity: PaintingTaskActivity, private val kind: Int) : Observer<Int> {
    override fun onChanged(count: Int?) {
        activity.hintRewardCount = count ?: 0
        activity.updateHintRewardCount()
    }
}
