package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ixvonix.lib.ActivityRouter
import com.ixvonix.lib.BaseTabFragment
import com.ixvonix.lib.CollectDialogViewModel
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.tasklist.LibraryTaskData
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The library tab of the main screen: a page of pictures for each of the library's server lists, or the list the screen was opened on. */
class PaintingTaskListContainerFragment : BaseTabFragment() {

    lateinit var pager: ViewPager
    lateinit var collectDialogViewModel: CollectDialogViewModel

    /** The collect hint, offered when the user comes back to the library (from a picture). */
    private val scrollToTopHint = ScrollToTopHintController(this)
    private var resumedBefore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_painting_task_list_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pager = view.findViewById(R.id.pager)
        val listKey = activity?.intent?.getStringExtra(PaintingTaskListActivity.EXTRA_LIST_KEY)
        pager.adapter = TaskPagerAdapter(childFragmentManager, listKey?.let { listOf(it) } ?: LibraryTaskData.instance.listKeys)
        collectDialogViewModel = ViewModelProvider(this).get(CollectDialogViewModel::class.java)
        collectDialogViewModel.progress.observe(viewLifecycleOwner) {}
    }

    override fun onResume() {
        super.onResume()
        if (resumedBefore && scrollToTopHint.canShow(true)) scrollToTopHint.show()
        resumedBefore = true
    }

    override fun scrollToTop() {
        val page = (pager.adapter as? TaskPagerAdapter)?.getFragment(pager.currentItem)
        (page as? PaintingTaskListFragment)?.recyclerView?.scrollToPosition(0)
    }

    companion object {
        const val TAG = "PaintingTaskListContainerFragment"

        /** Opens the painting screen on [taskId] from the library tab. */
        @JvmStatic
        fun openTask(fragment: PaintingTaskListContainerFragment, taskId: String) {
            val context = fragment.context ?: return
            ActivityRouter.openTask(context, taskId, "library")
        }
    }
}
