package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PromotionHelper

/**
 * Painting screen: 0 = the fill booster (paint with what the bucket holds); 1 = the hint button;
 * 2 = the store icon, which opens the flavour's hint store.
 */
class ActionClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> if (activity.bucketInfo.progress > 0f && !activity.isBucketAutoPainting) activity.startAutoPaint()
            1 -> useHint()
            2 -> {
                Analytics.logEvent("PaintingTaskActivity_IAB_onClick")
                activity.startActivity(PromotionHelper.createStoreIntent(activity, false))
            }
        }
    }

    /**
     * A hint fills one unfilled region of the active colour (or of any colour, with none left there)
     * and costs one hint; with no hints left the rewarded video offers more.
     */
    private fun useHint() {
        val task = activity.paintingTask ?: return
        val controller = activity.paintingController ?: return
        if (activity.isLoadingVisible() || activity.isBucketAutoPainting) return
        if (!activity.hasUnlimitedHints && activity.hintRewardCount <= 0) {
            activity.showRewardedAd(HintRewardConfig.rewardCount)
            return
        }
        val section = task.randomlySelectUnexecutedSection() ?: return
        if (!activity.hasUnlimitedHints && !activity.hintRewardViewModel.consume(1)) return
        if (task.activatedGroup != section.groupId) {
            task.setActivatedGroup(section.groupId)
            activity.scrollToActivatedGroup()
        }
        Analytics.logEvent("PaintingTaskActivity_Hint_onClick")
        controller.fillSection(section, activity.sectionFillCallback, true)
    }
}
