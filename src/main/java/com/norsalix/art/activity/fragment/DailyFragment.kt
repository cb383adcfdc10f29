/*
 * Builds the tab's view in code, a calendar label over a two-column grid, and fills it from two
 * observers. The repository's daily list replaces briefs when a load succeeds. The database's
 * progress table rewrites each brief's executeStatus. Both observers publish briefs to dates, the
 * list the calendar reads through DateSource. Taps go from the grid to itemListener and through
 * the unlock flow; an unlocked picture reaches open, which records the source and starts the
 * painting screen.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvonix.lib.DailyCalendarDialog
import com.ixvonix.lib.DateSource
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The main screen's daily tab: today's picture first, then the past days', from the game server's
 * "daily" list, with the calendar of the days ([DailyCalendarDialog], which reads the pictures and
 * opens the chosen one through [itemListener]). A tap goes through the library's unlock ([PaintingTaskListFragment.unlockFor]),
 * then opens the picture for painting with its day ("daily_date"), and the tab names itself as where the painting
 * screen was opened from ([pendingFrom]).
 */
class DailyFragment : PaintingSourceHolder(), DateSource {

    /**
     * The one list shared by the adapter, getTaskList and dates; it is refilled in place and never
     * replaced, so all three keep pointing at the same object.
     */
    private val briefs = ArrayList<PaintingTaskBrief>()

    /** The days' pictures with their progress; emitted again whenever a picture's progress changes. */
    private val dates = MutableLiveData<List<PaintingTaskBrief>>()

    override fun getTaskList(): ArrayList<PaintingTaskBrief> = briefs

    override fun getDateLiveData() = dates

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val calendar = TextView(inflater.context)
        calendar.id = R.id.tv_calendar
        calendar.setText(R.string.daily_calendar)
        calendar.setPadding(24, 16, 24, 16)
        calendar.setOnClickListener { showCalendar() }
        root.addView(calendar)
        val list = RecyclerView(inflater.context)
        list.id = R.id.rv_daily
        // Two columns, matching the cells DailyAdapter sizes to half the screen width.
        list.layoutManager = GridLayoutManager(inflater.context, 2)
        list.adapter = DailyAdapter()
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda is what the unlock flow calls with a picture to open; DAILY_KEY names the
        // list the unlock is for.
        val unlock = PaintingTaskListFragment.unlockFor(childFragmentManager, DAILY_KEY) { open(it) }
        itemListener = PaintingSourceHolder.ItemListener { _, task -> unlock.onTaskTouch(task) }
        val list = view.findViewById<RecyclerView>(R.id.rv_daily)
        // Both observers use the view's lifecycle, so they stop when the view is destroyed and are
        // registered again on the next onViewCreated.
        TaskRepository.getTaskList(DAILY_KEY).resultLiveData.observe(viewLifecycleOwner) { result ->
            val pages = result?.data ?: return@observe
            // A result without data returns above; a loading or failed one returns here, so the
            // previous list stays and only a success with data replaces it.
            if (result.status != ResultStatus.SUCCESS) return@observe
            briefs.clear()
            // Null entries of the snapshot are dropped, so grid positions count only real
            // pictures.
            briefs.addAll(pages.snapshot().filterNotNull())
            list.adapter?.notifyDataSetChanged()
            // Setting the same list object again still notifies observers, which is how the
            // calendar learns of the new contents.
            dates.value = briefs
        }
        AppDataBase.getDatabase().executeStateDao.observeAll().observe(viewLifecycleOwner) { states ->
            val statusById = states.associate { it.taskId to it.status }
            for (brief in briefs) {
                // A picture with no row, for example one never started, goes back to None; a
                // status string must match an ExecuteStatus name or valueOf throws.
                brief.executeStatus = statusById[brief.id]?.let { ExecuteStatus.valueOf(it) } ?: ExecuteStatus.None
            }
            // Emitted again even when only statuses changed, so the calendar can redraw progress.
            dates.value = briefs
        }
    }

    private fun showCalendar() {
        // The static flag is set before showing, so a quick second tap while a calendar is up
        // opens no second one.
        if (DailyCalendarDialog.isShowing) return
        DailyCalendarDialog.isShowing = true
        DailyCalendarDialog().show(childFragmentManager, "DailyCalendarDialog")
    }

    private fun open(brief: PaintingTaskBrief) {
        val context = context ?: return
        // Writes the shared PaintingSourceHolder.currentSource through the companion property
        // below.
        pendingFrom = "daily"
        val intent = PaintingTaskActivity.createIntentFrom(context, brief, "daily")
        // A picture without a date gets an empty string rather than no extra.
        intent.putExtra("daily_date", brief.date ?: "")
        PaintingTaskActivity.startActivitySafely(context, intent)
    }

    private inner class DailyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // Half the screen width matches the two columns: a 1080 px wide screen gives 540 px
            // square cells, padding included.
            val size = parent.resources.displayMetrics.widthPixels / 2
            image.layoutParams = RecyclerView.LayoutParams(size, size)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setPadding(16, 16, 16, 16)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val brief = briefs[position]
            val image = holder.itemView as ImageView
            image.contentDescription = brief.title
            Glide.with(image).load(brief.preview).into(image)
            // itemListener is set in onViewCreated, right after the adapter is attached; while it
            // is null, a tap does nothing.
            image.setOnClickListener { itemListener?.onItemSelected(position, brief) }
        }

        override fun getItemCount(): Int = briefs.size
    }

    companion object {
        /**
         * Used both as the repository key and as the unlock flow's key.
         */
        const val DAILY_KEY = "daily"

        /** Where the painting screen was last opened from: the one [PaintingSourceHolder.currentSource]. */
        @JvmStatic
        var pendingFrom: String?
            get() = PaintingSourceHolder.currentSource
            set(value) {
                // No storage of its own: reads and writes go straight to the holder's shared
                // field.
                PaintingSourceHolder.currentSource = value
            }
    }
}
