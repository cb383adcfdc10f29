package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The main screen's daily tab: today's picture first, then the past days', from the game server's
 * "daily" list. A tap opens the picture for painting with its day ("daily_date"), and the tab names
 * itself as where the painting screen was opened from ([pendingFrom]).
 */
class DailyFragment : Fragment() {

    private val briefs = ArrayList<PaintingTaskBrief>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = GridLayoutManager(inflater.context, 2)
        list.adapter = DailyAdapter()
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TaskRepository.getTaskList(DAILY_KEY).resultLiveData.observe(viewLifecycleOwner) { result ->
            val pages = result?.data ?: return@observe
            if (result.status != ResultStatus.SUCCESS) return@observe
            briefs.clear()
            briefs.addAll(pages.snapshot().filterNotNull())
            (view as RecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    private fun open(brief: PaintingTaskBrief) {
        val context = context ?: return
        pendingFrom = "daily"
        val intent = PaintingTaskActivity.createIntentFrom(context, brief, "daily")
        intent.putExtra("daily_date", brief.date ?: "")
        PaintingTaskActivity.startActivitySafely(context, intent)
    }

    private inner class DailyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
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
            image.setOnClickListener { open(brief) }
        }

        override fun getItemCount(): Int = briefs.size
    }

    companion object {
        const val DAILY_KEY = "daily"

        /** Where the painting screen was last opened from by a daily view; the painting screen reads and clears it. */
        @JvmStatic
        var pendingFrom: String? = null
    }
}
