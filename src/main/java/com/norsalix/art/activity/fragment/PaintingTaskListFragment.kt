package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.AdLocationRegistry
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.tasklist.LibraryTaskData
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * One list of the library tab: the pictures of one game-server list, paged into a grid.
 * Tapping a picture opens the painting screen.
 */
class PaintingTaskListFragment : Fragment() {

    @JvmField
    var recyclerView: RecyclerView? = null
    var adapter: PaintingTaskListAdapter? = null

    /** The server list this page shows. */
    val listKey: String
        get() = arguments?.getString(ARG_LIST_KEY) ?: LibraryTaskData.LIBRARY_LIST_KEY

    val taskActionListener = object : PaintingTaskListAdapter.TaskActionListener {
        override fun onTaskClick(src: Int, paintingTaskBrief: PaintingTaskBrief) {
            Analytics.logTaskClick(paintingTaskBrief.id)
            val context = context ?: return
            startActivity(PaintingTaskActivity.createIntent(context, paintingTaskBrief, "library"))
        }

        override fun onRetry() = refresh()
        override fun onRefresh() = refresh()
        override fun onTaskPlay(src: Int, paintingTaskBrief: PaintingTaskBrief) = onTaskClick(src, paintingTaskBrief)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_painting_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val listAdapter = PaintingTaskListAdapter(requireContext(), columnCount = 2, lifecycleOwner = viewLifecycleOwner)
        listAdapter.taskActionListener = taskActionListener
        list.layoutManager = listAdapter.createLayoutManager(listAdapter, false, false)
        list.adapter = listAdapter
        recyclerView = list
        adapter = listAdapter
        TaskRepository.getTaskList(listKey).resultLiveData.observe(viewLifecycleOwner) { result ->
            val pagedList = result?.data
            if (result?.status == ResultStatus.SUCCESS && pagedList != null) listAdapter.submitList(pagedList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        adapter = null
    }

    /** Loads the list again from the server. */
    fun refresh() {
        TaskRepository.getTaskList(listKey).refresh(true)
    }

    companion object {
        private const val ARG_LIST_KEY = "list_key"

        /** Where the unlock ad of a locked picture comes from. */
        @JvmField
        val unlockAdLocations: List<AdLocation> = AdLocationRegistry.forPlacement("ad_location_unlock")

        @JvmStatic
        fun newInstance(listKey: String): PaintingTaskListFragment =
            PaintingTaskListFragment().apply { arguments = Bundle().apply { putString(ARG_LIST_KEY, listKey) } }
    }
}
