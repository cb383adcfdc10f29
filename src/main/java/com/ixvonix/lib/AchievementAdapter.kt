/*
 * One adapter serves two screens, chosen by whether actionListener is set. Without it, every row
 * is a badge whose taps go to clickCallback. With it, position 0 is a header and the rows below
 * are full achievement items. Rows start as AchievementHelper's list until submitList replaces
 * them, and highlightPosition marks one row as activated when it is bound. Setting or clearing
 * actionListener changes the row count and view types, so the list has to be redrawn afterwards.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.Achievement
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The achievements as a list. In My Work's badge row each achievement is its badge, and a tap goes
 * to [clickCallback]. On the achievement screen ([actionListener] set) the list starts with a
 * header (close, promotion) and each row shows the level progress with its reward buttons.
 */
class AchievementAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ClickCallback {
        fun onAchievementClick(achievement: Achievement)
    }

    interface AchievementActionListener {
        fun onClose()
        fun onPromotionClick()
        fun onUnfinishedClick(achievement: Achievement)
        fun onGetHintsClicked(achievement: Achievement)
        fun onCollectAllClicked(achievement: Achievement)
    }

    @JvmField
    var clickCallback: ClickCallback? = null

    @JvmField
    var actionListener: AchievementActionListener? = null

    /** The adapter position drawn highlighted. */
    @JvmField
    var highlightPosition = -1

    private var achievements: List<Achievement> = AchievementHelper.achievements

    /**
     * Is 1 when a header exists, which shifts both getItemCount and the list index in
     * onBindViewHolder. For example, 2 achievements with a header give 3 rows, and position 2
     * binds achievements[1].
     */
    private val headerCount get() = if (actionListener != null) 1 else 0

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Achievement>) {
        achievements = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = achievements.size + headerCount

    override fun getItemViewType(position: Int): Int = when {
        actionListener == null -> TYPE_BADGE
        position == 0 -> TYPE_HEADER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_HEADER -> R.layout.item_achievement_header
            TYPE_ITEM -> R.layout.item_achievement
            else -> R.layout.item_achievement_badge
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // This is set on every bind, so a recycled view does not keep an old highlight, and a
        // changed highlightPosition shows only when its row is bound again.
        view.isActivated = position == highlightPosition
        val listener = actionListener
        if (holder.itemViewType == TYPE_HEADER) {
            view.findViewById<View>(R.id.iv_close).setOnClickListener { listener?.onClose() }
            val promotion = view.findViewById<View>(R.id.tv_promotion)
            // The premium check runs on each bind, so the promotion hides after a purchase only
            // once the header is bound again.
            promotion.visibility = if (BillingViewModel.isPremium(context)) View.GONE else View.VISIBLE
            promotion.setOnClickListener { listener?.onPromotionClick() }
            return
        }
        // Subtracting headerCount maps the adapter position back to the list index in both modes.
        val achievement = achievements[position - headerCount]
        val level = achievement.achieveLevel
        view.findViewById<ImageView>(R.id.iv_badge)
            .setImageBitmap(achievement.getBadgeBitmap(context, level, level > 0))
        // In badge mode the row stops here, showing only the picture. clickCallback is read at tap
        // time, so it can be set after binding.
        if (listener == null) {
            view.setOnClickListener { clickCallback?.onAchievementClick(achievement) }
            return
        }
        view.findViewById<TextView>(R.id.tv_title).text = achievement.getTitle(context)
        // The subtitle describes the next level, capped at maxLevel: level 2 of 3 shows level 3,
        // and level 3 of 3 stays at 3.
        view.findViewById<TextView>(R.id.tv_subtitle).text =
            achievement.getSubtitle(context, minOf(level + 1, achievement.maxLevel))
        view.findViewById<ProgressBar>(R.id.pb_progress).progress = achievement.currentProgressValue
        view.findViewById<TextView>(R.id.tv_progress).text = achievement.currentProgressString
        val getHints = view.findViewById<TextView>(R.id.tv_get_hints)
        getHints.visibility = if (achievement.isCurrentLevelAchieved) View.VISIBLE else View.GONE
        // The hint reward shown is the one of the first level not yet collected, collectedLevel
        // plus 1.
        getHints.text = context.getString(
            R.string.achievement_task_list_get_hint,
            achievement.getRewardCountAtLevel(achievement.collectedLevel + 1)
        )
        // listener was captured non-null at bind time, so later changes to actionListener do not
        // reach rows already bound.
        getHints.setOnClickListener { listener.onGetHintsClicked(achievement) }
        val collectAll = view.findViewById<View>(R.id.tv_collect_all)
        // Collect all shows only when two or more reached levels are uncollected. With level 3 and
        // collectedLevel 1 it shows; with level 2 and collectedLevel 1 it does not.
        collectAll.visibility = if (level - achievement.collectedLevel > 1) View.VISIBLE else View.GONE
        collectAll.setOnClickListener { listener.onCollectAllClicked(achievement) }
        view.setOnClickListener { listener.onUnfinishedClick(achievement) }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_BADGE = 2
    }
}
