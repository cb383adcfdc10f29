package com.ixvonix.lib

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.AchievementFinishActivity
import com.norsalix.art.activity.fragment.CheckInRewardDialog
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The finish screen's claim: collects the level's reward once and pays it as the screen shows it
 * (0 hints, 2 through the reward dialog, else diamonds), then plays the reward animation. With no
 * reward waiting (already claimed) the screen closes without paying. On the check-in reward
 * dialog (24) it claims the day's reward.
 */
class ClaimClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (target is CheckInRewardDialog) {
            target.claim(false)
            return
        }
        val activity = target as AchievementFinishActivity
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

/**
 * The finish screen's double reward: a rewarded ad, watched to the end, doubles the reward. On the
 * check-in reward dialog (22) the watched ad claims the day's reward doubled.
 */
class DoubleRewardClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (target is CheckInRewardDialog) {
            target.claimDoubled()
            return
        }
        val activity = target as AchievementFinishActivity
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

/** The check-in reward dialog's plain claim (17): the day's reward, not doubled. */
class ClaimUnderlineClickListener(private val dialog: CheckInRewardDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.claim(false)
    }
}

/** The check-in reward dialog's title (10): the check-in day the reward is for. */
class TitlePostRunnable(private val mode: Int, private val dialog: CheckInRewardDialog, private val context: Context) : Runnable {
    override fun run() {
        dialog.tvTitle.text = context.getString(R.string.check_in_reward_title, CheckInRewardDialog.loadRewardInfo().rewardDay + 1)
    }
}
