package com.ixvonix.lib

import android.view.View
import android.content.Intent
import com.norsalix.art.activity.ChristmasPromotionStoreActivity
import com.norsalix.art.activity.PaintingTaskActivity

/** Painting screen: 0 = the Christmas store icon, which opens the Christmas hint store; 1 = the card-props offer (a rewarded video). */
class StoreClickListener(private val activity: PaintingTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                Analytics.logEvent("PaintingTaskActivity_ChristmasStore_onClick")
                activity.startActivity(Intent(activity, ChristmasPromotionStoreActivity::class.java))
            }
            1 -> {
                activity.cardAwardTimer.cancel()
                activity.cardAwardView.visibility = View.GONE
                activity.showRewardedAd(activity.cardPropsRewardCount, true, true)
            }
        }
    }
}
