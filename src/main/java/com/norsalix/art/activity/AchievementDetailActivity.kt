package com.norsalix.art.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.ixvonix.lib.ag4
import com.ixvonix.lib.am2
import com.ixvonix.lib.c45
import com.ixvonix.lib.e24
import com.ixvonix.lib.g53
import com.ixvonix.lib.il3
import com.ixvonix.lib.AchievementHelper
import com.ixvonix.lib.l3
import com.ixvonix.lib.m3
import com.ixvonix.lib.ol5
import com.ixvonix.lib.vl3
import com.norsalix.art.model.Achievement
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class AchievementDetailActivity : a() {

    private lateinit var binding: am2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(vl3.activity_achievement_detail_layout, null, false)

        // Looks up a child view and fails the same way a generated view binding does
        fun <T : View> requireView(id: Int): T =
            ViewBindings.a<T>(id, rootView)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))

        val gpProgress = requireView<Group>(il3.gp_progress)
        val ivAchievementIcon = requireView<ImageView>(il3.iv_achievement_icon)
        val ivBack = requireView<AppCompatImageView>(il3.iv_back)
        val pbAchievementProgress = requireView<ProgressBar>(il3.pb_achievement_progress)
        val rvAchievement = requireView<RecyclerView>(il3.rv_achievement)
        val tvAchievementDesc = requireView<AppCompatTextView>(il3.tv_achievement_desc)
        val tvAchievementName = requireView<AppCompatTextView>(il3.tv_achievement_name)
        val tvCompleteProgress = requireView<AppCompatTextView>(il3.tv_complete_progress)
        val tvCompleteProgressValue = requireView<AppCompatTextView>(il3.tv_complete_progress_value)
        val tvCompletedDate = requireView<AppCompatTextView>(il3.tv_completed_date)
        val tvNext = requireView<AppCompatTextView>(il3.tv_next)
        val tvTargetCount = requireView<AppCompatTextView>(il3.tv_target_count)

        // The inflated layout's root must be a FrameLayout, or this cast throws. All required
        // views are looked up before this, so a missing ID fails first.
        val root = rootView as FrameLayout
        binding = am2(0).apply {
            b = root
            c = gpProgress
            d = ivAchievementIcon
            e = ivBack
            f = pbAchievementProgress
            g = rvAchievement
            h = tvAchievementDesc
            i = tvAchievementName
            j = tvCompleteProgress
            k = tvCompleteProgressValue
            l = tvCompletedDate
            m = tvNext
            n = tvTargetCount
        }
        setContentView(root)

        // A missing extra reads as 0. If no achievement matches the id, the layout is already set
        // but stays unfilled.
        val achievementId = intent.getIntExtra("achievementId", 0)
        val achievement = AchievementHelper.getAchievement(achievementId) ?: return
        tvTargetCount.apply {
            text = achievement.lastCollectedAchievementCount.toString()
            // The count shows in its disabled state until at least one level has been collected.
            isEnabled = achievement.collectedLevel > 0
        }
        ivAchievementIcon.setImageBitmap(achievement.getBadgeBitmap(this@AchievementDetailActivity, achievement.achieveLevel))
        tvAchievementName.text = achievement.getTitle(this@AchievementDetailActivity)
        // A nonzero subtitle resource is formatted with completedCount as its argument. Otherwise
        // the model builds the subtitle text itself.
        tvAchievementDesc.text = if (achievement.subTitleResId != 0) {
            getString(achievement.subTitleResId, achievement.completedCount)
        } else {
            achievement.getSubtitle(this@AchievementDetailActivity, achievement.completedCount)
        }
        pbAchievementProgress.progress = achievement.currentProgressValue
        tvCompleteProgress.text = achievement.currentProgressString
        // The text reads the value back from the bar, so it shows the number after the bar clamps
        // it to its range.
        tvCompleteProgressValue.text = "${pbAchievementProgress.progress}%"
        if (achievement.collectedLevel > 0) {
            // The date list is indexed from 0 while collectedLevel counts from 1. For example,
            // level 2 shows the date at index 1.
            tvCompletedDate.text = achievement.getCompletedDateStr(achievement.collectedLevel - 1)
        } else {
            tvCompletedDate.visibility = View.GONE
        }

        // The progress block hides once achieveLevel equals the number of targets. For example,
        // with 3 targets and achieveLevel 3 it is hidden.
        gpProgress.visibility = if (achievement.achieveLevel != achievement.targetAmount.size) View.VISIBLE else View.GONE

        rvAchievement.apply {
            addItemDecoration(
                g53(
                    2,
                    c45.c(6f).toInt(),
                    c45.c(20f).toInt()
                )
            )
            adapter = m3(achievement)
        }

        ivBack.apply {
            ag4.F(this, l3(this@AchievementDetailActivity, 0))
        }

        ol5.v0(Bundle().apply {
            putString("type", e24.s(achievement.titleResId, this@AchievementDetailActivity))
        }, "Horror_Level2_onCreate")
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch is reported before normal dispatch. The result of the normal dispatch is
        // returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
