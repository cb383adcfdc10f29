/*
 * Lays out a grid of daily painting tasks, keeping only entries that pass beforeOrToday and
 * grouping them by month. updateTaskList builds the items list and pads each month boundary with
 * nulls so that a new month starts on a fresh grid row. getItemViewType then maps each slot to the
 * today card, a dated cell or a hidden empty cell. bindTaskItem shows the day number on every
 * dated cell and the month name only on the first cell of each run of one month. It also adds that
 * cell's position to recordedPositions, a set shared with every DateViewHolder.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.model.PaintingTaskBrief
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * spanCount is both the column count given to the base adapter and the row width used when padding
 * month groups.
 */
class DailyDetailAdapter(
    context: Context,
    private val spanCount: Int) : PaintingTaskListAdapter(
    context,
    false,
    showDailyTag = false,
    columnCount = spanCount,
    hasHeader = false,
    sourceTag = null
) {

    /**
     * Insertion-ordered set, handed to each DateViewHolder, that collects positions where a month
     * label was shown; a position is stored once however often it is rebound.
     */
    private var recordedPositions: MutableSet<Int> = linkedSetOf()

    /**
     * Null entries are padding slots that render as hidden EmptyViewHolder items.
     */
    private val items = arrayListOf<PaintingTaskBrief?>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 1 is the today card, type 0 a null padding slot or an index past the end, and type 2 a
     * dated cell; only position 0 can be type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            // the first task gets the "today" layout when its date is the current day
            val isToday = getTaskAt(0)?.let { brief ->
                val year = brief.dateYear?.toInt() ?: return@let false
                // A missing year, month or day makes the first task a plain cell rather than the
                // today card.
                val month = brief.dateMonth?.toInt() ?: return@let false
                val day = brief.dateDay?.toInt() ?: return@let false
                val calendar = Calendar.getInstance()
                // Calendar.MONTH counts from zero, so a task month of 3 matches a calendar value
                // of 2.
                year == calendar.get(Calendar.YEAR) &&
                    month == calendar.get(Calendar.MONTH) + 1 &&
                    day == calendar.get(Calendar.DAY_OF_MONTH)
            } ?: false
            if (isToday) return 1
        }
        if (getTaskAt(position) == null) return 0
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.layout_module_daily_detail_today,
                    parent,
                    false
                )
                TodayViewHolder(view, taskActionListener)
            }
            2 -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.layout_module_daily_detail_item,
                    parent,
                    false
                )
                DateViewHolder(view, taskActionListener, recordedPositions)
            }
            else -> {
                // Type 0 reuses the dated item layout, and EmptyViewHolder then hides its whole
                // view.
                val view = LayoutInflater.from(context).inflate(
                    R.layout.layout_module_daily_detail_item,
                    parent,
                    false
                )
                EmptyViewHolder(view, taskActionListener)
            }
        }
    }

    override fun bindTaskItem(holder: RecyclerView.ViewHolder, position: Int) {
        super.bindTaskItem(holder, position)
        when (holder) {
            is TodayViewHolder -> {
                // do nothing
            }
            is DateViewHolder -> {
                // Positions 0 and 1 always get a month label. From 2 on, the label appears only
                // when the month differs from the previous slot's, and a null padding slot before
                // it counts as a change, so the first cell after padding is always labelled.
                var hasDate = true
                if (position >= 2) {
                    val currentMonth = getTaskAt(position)?.dateMonth
                    val lastMonth = getTaskAt(position - 1)?.dateMonth
                    hasDate = currentMonth != lastMonth
                }
                val month = getTaskAt(position)?.dateMonth
                val day = getTaskAt(position)?.dateDay
                // Without a month or a day, both labels are hidden.
                if (month == null || day == null) {
                    holder.dateLabel.visibility = View.GONE
                    holder.monthLabel.visibility = View.GONE
                } else {
                    if (!day.isBlank()) {
                        holder.dateLabel.text = day
                        holder.dateLabel.visibility = View.VISIBLE
                    } else {
                        holder.dateLabel.visibility = View.GONE
                    }

                    if (hasDate) {
                        try {
                            // The position is recorded before the month is parsed, so it stays in
                            // the set even when the lookup below fails.
                            holder.recordedPositions.add(holder.position)
                            // A month of 3 selects index 2 of R.array.month; a non-numeric month,
                            // or one outside the array, throws and is caught below, which hides
                            // the label.
                            val monthIndex = month.toInt() - 1
                            val monthLabel = holder.itemView.context.resources.getStringArray(R.array.month)[monthIndex]
                            holder.monthLabel.text = monthLabel
                            holder.monthLabel.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            holder.monthLabel.visibility = View.GONE
                        }
                    } else {
                        holder.monthLabel.visibility = View.GONE
                    }
                }
            }
            is EmptyViewHolder -> {
                // do nothing
            }
        }
    }

    override fun isTabletLayout(): Boolean {
        return false
    }

    /**
     * Any index outside items, including on an empty list, yields null instead of throwing, and
     * getItemViewType reads that as an empty slot.
     */
    override fun getTaskAt(position: Int): PaintingTaskBrief? {
        return try {
            items[position]
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * Rebuilds items from scratch on each call, then refreshes the whole list.
     */
    override fun updateTaskList(originList: List<PaintingTaskBrief>) {
        super.updateTaskList(originList)
        items.clear()
        originList.forEachIndexed { index, listItem ->
            if (listItem.beforeOrToday()) {
                if (items.isEmpty()) {
                    items.add(listItem)
                } else {
                    // This branch runs only once items holds an entry, which never happens at
                    // index 0, so index - 1 stays in range.
                    if (originList[index -1].dateMonth != listItem.dateMonth) {
                        // Pads until items.size - 1 is a multiple of spanCount. With spanCount 3
                        // and 5 items, (5 - 1) % 3 is 1, so 3 - 1 gives 2 nulls and the size
                        // becomes 7; with 4 items, the outer modulo turns 3 into 0 and adds none.
                        repeat((spanCount - (items.size - 1) % spanCount) % spanCount) {
                            items.add(null)
                        }
                    }
                    items.add(listItem)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Today card for position 0. It shows the today badge, tints the preview card, sets 4 dp
     * margins on the optional preview container, and ignores progress and video-ad updates.
     */
    class TodayViewHolder(
        itemView: View,
        listener: TaskActionListener?
    ) : PaintingTaskViewHolder(itemView, listener, 0) {

        private val itemLayout = itemView.findViewById<View>(R.id.layout_item)

        init {
            val cardPreviewContainer = itemView.findViewById<CardView?>(R.id.card_preview_container)
            val previewCard = itemView.findViewById<CardView>(R.id.preview_card)
            val todayLabel = itemView.findViewById<AppCompatImageView>(R.id.iv_today_label)
            val countdownName = itemView.findViewById<AppCompatTextView>(R.id.tv_countdown_time_name)
            val countdownValue = itemView.findViewById<AppCompatTextView>(R.id.tv_countdown_time_value)

            todayLabel.visibility = View.VISIBLE

            previewCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.module_daily_color
                )
            )
            // The container is looked up as nullable, so layouts without it skip the margin
            // change.
            cardPreviewContainer?.let { cardView ->
                val layoutParams = cardView.layoutParams as ViewGroup.MarginLayoutParams
                val margin = DensityUtils.dpToPx(4f).roundToInt()
                layoutParams.setMargins(margin, margin, margin, margin)
                cardView.layoutParams = layoutParams
            }

            // The countdown text colors are overridden only when DebugFlags.enabled is set.
            if (DebugFlags.enabled) {
                val nameContext = itemView.context
                DebugFlags.prepare()
                countdownName.setTextColor(
                    ContextCompat.getColor(
                        nameContext,
                        R.color.module_fragment_item_text_color
                    )
                )
                val valueContext = itemView.context
                DebugFlags.prepare()
                countdownValue.setTextColor(
                    ContextCompat.getColor(
                        valueContext,
                        R.color.module_fragment_item_text_color
                    )
                )
            }
        }

        override fun setProgress(progress: Int, max: Int, animated: Boolean) {
            // do nothing
        }

        override fun setVideoAdVisible(visible: Boolean) {
            // do nothing
        }
    }

    /**
     * Dated grid cell; recordedPositions refers to the adapter's own set, so bindTaskItem's
     * additions through it land in that shared set.
     */
    class DateViewHolder(
        itemView: View,
        listener: TaskActionListener?,
        recordedPositions: MutableSet<Int>
    ) : PaintingTaskViewHolder(itemView, listener, 0) {

        val dateLabel = itemView.findViewById<AppCompatTextView>(R.id.tv_date_label)
        val monthLabel = itemView.findViewById<AppCompatTextView>(R.id.tv_month)

        val recordedPositions = recordedPositions

        init {
            if (DebugFlags.enabled) {
                val labelContext = itemView.context
                DebugFlags.prepare()
                monthLabel.setTextColor(
                    ContextCompat.getColor(
                        labelContext,
                        R.color.module_fragment_item_text_color
                    )
                )
            }
        }

        override fun setProgress(progress: Int, max: Int, animated: Boolean) {
            // do nothing
        }
    }

    /**
     * Padding slot, hidden as soon as it is created.
     */
    class EmptyViewHolder(
        itemView: View,
        listener: TaskActionListener?
    ) : PaintingTaskViewHolder(itemView, listener, 0) {

        init {
            itemView.visibility = View.GONE
        }
    }
}
