package com.ixvonix.lib

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.AchievementFinishActivity
import com.norsalix.art.model.Achievement

/** The achievement screen: 0 shows the achievement list (or the empty view); 1 a purchase-state change redraws the header. */
class AchievementObserver(private val activity: AchievementActivity, private val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (mode == 0) {
            @Suppress("UNCHECKED_CAST")
            val list = value as List<Achievement>
            activity.achievementAdapter.submitList(list)
            activity.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        } else {
            activity.refreshAchievementAdapter()
        }
    }
}

/** A paid hint reward: the rows show their new collect state. */
class HintRewardObserver(private val activity: AchievementActivity, private val mode: Int) : Observer<Any?> {
    @SuppressLint("NotifyDataSetChanged")
    override fun onChanged(value: Any?) {
        activity.achievementAdapter.notifyDataSetChanged()
    }
}

/** A paid diamond reward: the rows show their new collect state. */
class DiamondObserver(private val activity: AchievementActivity, private val mode: Int) : Observer<Any?> {
    @SuppressLint("NotifyDataSetChanged")
    override fun onChanged(value: Any?) {
        activity.achievementAdapter.notifyDataSetChanged()
    }
}

/** A purchase made from the screen: the header's promotion follows. */
class BillingPurchaseObserver(private val activity: AchievementActivity, private val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        activity.refreshAchievementAdapter()
    }
}

/** The store's prices arrived: the header's promotion follows. */
class BillingSkuObserver(private val activity: AchievementActivity, private val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        activity.refreshAchievementAdapter()
    }
}

/** The finish screen's double-reward button shows while ads can show to a non-subscriber and the reward is not doubled yet. */
class AchievementFinishObserver(private val activity: AchievementFinishActivity, private val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val purchased = value == true
        activity.clDoubleRewardBtn.visibility =
            if (!purchased && !activity.isDoubleEligible && AchievementFinishActivity.Navigator.canShowAd(0)) View.VISIBLE else View.GONE
    }
}
