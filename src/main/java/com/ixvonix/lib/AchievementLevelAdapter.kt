/*
 * Shows one row per level, from 1 to maxLevel, where row position p stands for level p+1. A level
 * counts as reached when the achievement's achieveLevel is at least that level. Each row takes its
 * badge and subtitle from that level and its reached state, and its date from the position.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.Achievement
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** An achievement's levels: each level's badge (grey until reached), its target and the day it was reached. */
class AchievementLevelAdapter(private val achievement: Achievement) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = achievement.maxLevel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_achievement_level, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // Position 0 is level 1. With an achieveLevel of 2, levels 1 and 2 are reached and level 3
        // is not.
        val level = position + 1
        val reached = achievement.achieveLevel >= level
        holder.itemView.findViewById<ImageView>(R.id.iv_level_badge)
            .setImageBitmap(achievement.getBadgeLevelBitmap(context, level, reached))
        holder.itemView.findViewById<TextView>(R.id.tv_level_target).text = achievement.getSubtitle(context, level, reached)
        holder.itemView.findViewById<TextView>(R.id.tv_level_date).text = achievement.getCompletedDateStr(position)
    }
}
