package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvonix.lib.AdWaitTask
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.RewardResultHolder
import com.ixvonix.lib.RewardUnlockCallback
import com.norsalix.art.ad.AdManager
import com.norsalix.art.model.PaintingTaskBrief

/** The daily badge tab's diamond confirm: the theme page's ([com.ixvonix.lib.DiamondConfirmCallback]), opening in the tab. */
class DiamondConfirmCallback(fragment: DailyBadgeFragment, price: Int, task: PaintingTaskBrief, activity: FragmentActivity) :
    DiamondConfirmDialogFragment.OnConfirmListener by com.ixvonix.lib.DiamondConfirmCallback(
        activity, fragment.diamondViewModel, price, task, Runnable { fragment.openTaskDetail(task) })

/** The unlock ad of the ad locations (when the "unlock" key is not a rewarded video): as [RewardUnlockCallback]. */
class AdmobUnlockCallback(fragment: DailyBadgeFragment, activity: FragmentActivity, holder: RewardResultHolder, task: PaintingTaskBrief) :
    RewardUnlockCallback(fragment, activity, holder, task) {
    override fun reload() = AdManager.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations)
}

/** Waits for an unlock ad of the ad locations, as [AdWaitTask] does for the rewarded video. */
class AdmobWaitTask(fragment: DailyBadgeFragment, activity: FragmentActivity, private val callback: AdmobUnlockCallback) :
    AdWaitTask(fragment, activity) {
    override fun isReady(): Boolean = AdManager.isAvailable(activity, PaintingTaskListFragment.unlockAdLocations)

    override fun show() {
        AdManager.showAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, callback)
    }
}

/** The daily badge tab's helper; the tab creates it and calls nothing on it in this version. */
class DailyBadgeFragmentHelper(val fragment: DailyBadgeFragment)

/** The daily badge grid's spans: today's picture (view type 0) across the row, one column for the others. */
class BadgeSpanSizeLookup(private val fragment: DailyBadgeFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val viewType = fragment.adapter?.getItemViewType(position) ?: -1
        return if (viewType == 0) (if (DeviceUtils.isTablet(fragment.context)) 4 else 2) else 1
    }
}
