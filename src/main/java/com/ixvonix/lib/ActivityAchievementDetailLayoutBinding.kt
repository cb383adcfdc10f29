/*
 * Holds the views of activity_achievement_detail_layout as fields, already found, so screens read
 * them without looking them up. Every view arrives ready through the constructor, which does no
 * inflation or lookup. The FrameLayout root stays private and is reached only through getRoot.
 */
package com.ixvonix.lib

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The views of activity_achievement_detail_layout, as a view binding holds them. */
class ActivityAchievementDetailLayoutBinding(
    private val rootView: FrameLayout,
    @JvmField val gpProgress: Group,
    @JvmField val ivAchievementIcon: ImageView,
    @JvmField val ivBack: AppCompatImageView,
    @JvmField val pbAchievementProgress: ProgressBar,
    @JvmField val rvAchievement: RecyclerView,
    @JvmField val tvAchievementDesc: AppCompatTextView,
    @JvmField val tvAchievementName: AppCompatTextView,
    @JvmField val tvCompleteProgress: AppCompatTextView,
    @JvmField val tvCompleteProgressValue: AppCompatTextView,
    @JvmField val tvCompletedDate: AppCompatTextView,
    @JvmField val tvNext: AppCompatTextView,
    @JvmField val tvTargetCount: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the root that is set as a screen's content or attached to a parent.
     */
    override fun getRoot(): View = rootView
}
