package com.norsalix.art.activity.fragment

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvonix.lib.AdWaitTask
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.PreferenceStore
import com.ixvonix.lib.RewardResultHolder
import com.ixvonix.lib.RewardUnlockCallback
import com.norsalix.art.ad.AdManager
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The daily badge tab's diamond confirm: spends the price from the wallet, saves the picture as unlocked, then opens
 * it; with too few diamonds, a toast and nothing spent.
 */
class DiamondConfirmCallback(
    private val fragment: DailyBadgeFragment,
    private val price: Int,
    private val task: PaintingTaskBrief,
    private val activity: FragmentActivity
) : DiamondConfirmDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        val wallet = fragment.diamondViewModel
        if (wallet == null || !wallet.consume(price)) {
            Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
            return
        }
        Completable.fromAction { AppDataBase.getDatabase().giftDao.save(Gift(task.id, System.currentTimeMillis())) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PreferenceStore.notifyChanged(activity, "type_unlock_task")
                fragment.openTaskDetail(task)
            }, { Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show() })
    }
}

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
