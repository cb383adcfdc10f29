package com.ixvonix.lib

import com.norsalix.art.activity.fragment.ConstellationsFragment
import com.norsalix.art.database.entity.UnlockTaskInfo

/** The pictures unlocked by a video (gift_info): the constellations event opens them without the ad. */
class SharedDataHandler(private val fragment: ConstellationsFragment) : (List<UnlockTaskInfo>?) -> Unit {
    override fun invoke(unlocked: List<UnlockTaskInfo>?) {
        fragment.unlockedTasks = unlocked.orEmpty()
    }
}
