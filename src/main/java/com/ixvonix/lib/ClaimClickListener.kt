package com.ixvonix.lib

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.AchievementFinishActivity
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The finish screen's claim: collects the level's reward once and pays it as the screen shows it
 * (0 hints, 2 through the reward dialog, else diamonds), then plays the reward animation. With no
 * reward waiting (already claimed) the screen closes without paying.
 */
class ClaimClickListener(private val activity: AchievementFinishActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val achievement = activity.achievement ?: return
        view.isEnabled = false
        if (achievement.notifyCollectLevel(activity) == 0) {
            Toast.makeText(activity, R.string.achievement_reward_claimed, Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        when (activity.rewardMode) {
            0 -> activity.hintViewModel.addHints(activity.rewardCount)
            2 -> Unit
            else -> ViewModelProvider(activity, DiamondViewModelFactory(activity.application))[DiamondViewModel::class.java]
                .addDiamonds(activity.rewardCount)
        }
        activity.playRewardAnimation()
    }
}

/** The finish screen's double reward: a rewarded ad, watched to the end, doubles the reward. */
class DoubleRewardClickListener(private val activity: AchievementFinishActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.loadingAd.visibility = View.VISIBLE
        activity.billingClient.load(activity, object : AdManager.AdCallback() {
            override fun onLoaded(ad: Any?) {
                activity.loadingAd.visibility = View.GONE
                activity.billingClient.show(activity, object : AdManager.AdCallback() {
                    override fun onRewarded(code: Int, message: String?) {
                        activity.isDoubleEligible = true
                        activity.rewardCount *= 2
                        activity.updateRewardText()
                        activity.clDoubleRewardBtn.visibility = View.GONE
                    }
                })
            }

            override fun onLoadFailed(message: String?) {
                activity.loadingAd.visibility = View.GONE
                Toast.makeText(activity, R.string.achievement_ad_not_ready, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
