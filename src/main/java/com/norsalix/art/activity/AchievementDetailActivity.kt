/*
 * Shows one achievement's detail screen. It inflates the layout, finds each child view by ID and
 * wraps them in a binding, then looks up the achievement from the intent's ID. It fills in the
 * badge, title, subtitle, progress, completion date and a two-column grid of levels from that
 * achievement. It also logs an analytics event and reports every touch before normal dispatch.
 */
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

import com.ixvonix.lib.ActivityAchievementDetailLayoutBinding
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.GridSpacingItemDecoration
import com.ixvonix.lib.AchievementHelper
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.CloseClickListener
import com.ixvonix.lib.AchievementLevelAdapter
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.model.Achievement
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class AchievementDetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityAchievementDetailLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached, so the root's own layout params are not
        // applied until setContentView adds it.
        val rootView = layoutInflater.inflate(R.layout.activity_achievement_detail_layout, null, false)

        // Looks up a child view and fails the same way a generated view binding does
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))

        // Each lookup throws right away if the layout lacks that ID, so a renamed or removed view
        // fails here rather than later as a null.
        val gpProgress = requireView<Group>(R.id.gp_progress)
        val ivAchievementIcon = requireView<ImageView>(R.id.iv_achievement_icon)
        val ivBack = requireView<AppCompatImageView>(R.id.iv_back)
        val pbAchievementProgress = requireView<ProgressBar>(R.id.pb_achievement_progress)
        val rvAchievement = requireView<RecyclerView>(R.id.rv_achievement)
        val tvAchievementDesc = requireView<AppCompatTextView>(R.id.tv_achievement_desc)
        val tvAchievementName = requireView<AppCompatTextView>(R.id.tv_achievement_name)
        val tvCompleteProgress = requireView<AppCompatTextView>(R.id.tv_complete_progress)
        val tvCompleteProgressValue = requireView<AppCompatTextView>(R.id.tv_complete_progress_value)
        val tvCompletedDate = requireView<AppCompatTextView>(R.id.tv_completed_date)
        val tvNext = requireView<AppCompatTextView>(R.id.tv_next)
        val tvTargetCount = requireView<AppCompatTextView>(R.id.tv_target_count)

        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        val root = rootView as FrameLayout
        // Arguments are positional and must follow the binding constructor's parameter order;
        // swapping two views of the same type would still compile.
        binding = ActivityAchievementDetailLayoutBinding(
            root,
            gpProgress,
            ivAchievementIcon,
            ivBack,
            pbAchievementProgress,
            rvAchievement,
            tvAchievementDesc,
            tvAchievementName,
            tvCompleteProgress,
            tvCompleteProgressValue,
            tvCompletedDate,
            tvNext,
            tvTargetCount
        )
        setContentView(root)

        // A missing extra gives ID 0, which is passed to the lookup like any other ID.
        val achievementId = intent.getIntExtra("achievementId", 0)
        // When no achievement matches, the method returns with the layout shown but its views
        // unfilled, and the activity stays open.
        val achievement = AchievementHelper.getAchievement(achievementId) ?: return
        tvTargetCount.apply {
            text = achievement.lastCollectedAchievementCount.toString()
            // The count is shown disabled until at least one level has been collected.
            isEnabled = achievement.collectedLevel > 0
        }
        ivAchievementIcon.setImageBitmap(achievement.getBadgeBitmap(this@AchievementDetailActivity, achievement.achieveLevel))
        tvAchievementName.text = achievement.getTitle(this@AchievementDetailActivity)
        // A non-zero string resource is formatted with completedCount; otherwise the achievement
        // builds its own subtitle from the same count.
        tvAchievementDesc.text = if (achievement.subTitleResId != 0) {
            getString(achievement.subTitleResId, achievement.completedCount)
        } else {
            achievement.getSubtitle(this@AchievementDetailActivity, achievement.completedCount)
        }
        pbAchievementProgress.progress = achievement.currentProgressValue
        tvCompleteProgress.text = achievement.currentProgressString
        // The label reads the value back from the bar, so it shows the number after setProgress
        // has clamped it into the bar's range.
        tvCompleteProgressValue.text = "${pbAchievementProgress.progress}%"
        if (achievement.collectedLevel > 0) {
            // collectedLevel counts from 1 while the date lookup takes an index, so collectedLevel
            // 2 asks for the date at index 1.
            tvCompletedDate.text = achievement.getCompletedDateStr(achievement.collectedLevel - 1)
        } else {
            tvCompletedDate.visibility = View.GONE
        }

        // For example, with three entries in targetAmount, achieveLevel 3 hides the progress group
        // and achieveLevel 2 shows it.
        gpProgress.visibility = if (achievement.achieveLevel != achievement.targetAmount.size) View.VISIBLE else View.GONE

        rvAchievement.apply {
            // Sizes are given in dp and converted to whole pixels, so they scale with screen
            // density.
            addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    DensityUtils.dpToPx(6f).toInt(),
                    DensityUtils.dpToPx(20f).toInt()
                )
            )
            adapter = AchievementLevelAdapter(achievement)
        }

        ivBack.apply {
            setOnClickListener(CloseClickListener(this@AchievementDetailActivity, 0))
        }

        // The event carries the achievement's title string, resolved in the current locale.
        Analytics.logEvent(Bundle().apply {
            putString("type", getString(achievement.titleResId))
        }, "Horror_Level2_onCreate")
    }

    /**
     * Each touch is reported first and then dispatched as usual, so the return value is super's.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
