package com.ixvonix.lib

import android.os.AsyncTask
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.fragment.ConstellationsFragment
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The video a constellations event picture asks for: once loaded it plays; watched to its end, the
 * picture is kept as unlocked (gift_info, so it opens without a video next time) and opens. A video
 * that fails to load leaves the picture closed with the ad toast.
 */
class TaskAdCallback(
    private val fragment: ConstellationsFragment,
    private val activity: FragmentActivity,
    private val brief: PaintingTaskBrief
) : AdManager.AdCallback() {
    private var rewarded = false

    override fun onLoaded(ad: Any?) {
        if (!fragment.isAdded) return
        fragment.loadingView.visibility = View.GONE
        fragment.billingViewModel.show(activity, this)
    }

    override fun onLoadFailed(message: String?) {
        if (!fragment.isAdded) return
        fragment.loadingView.visibility = View.GONE
        Toast.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
    }

    override fun onRewarded(code: Int, message: String?) {
        rewarded = true
    }

    override fun onDismissed() {
        if (!rewarded || !fragment.isAdded) return
        val gift = Gift(brief.id, System.currentTimeMillis())
        AsyncTask.THREAD_POOL_EXECUTOR.execute { AppDataBase.getDatabase().giftDao.save(gift) }
        fragment.openTaskActivity(brief)
    }
}
