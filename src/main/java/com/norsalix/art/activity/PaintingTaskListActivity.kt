package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.ixvonix.lib.BaseTabFragment
import com.ixvonix.lib.DailyBadgeGuideHelper
import com.ixvonix.lib.GuideTrigger
import com.ixvonix.lib.SecondDayDialogHelper
import com.ixvonix.lib.TaskTab
import com.norsalix.art.view.LoadingView
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The main screen: a tab host over the library, daily, discover, events and My Work tabs.
 */
class PaintingTaskListActivity : BaseActivity() {

    lateinit var tabLayout: TabLayout
    /** Covers the screen while a tab waits for an ad before it opens something. */
    lateinit var loadingView: LoadingView
    private val tabs = TaskTab.values().filter { it.titleRes != 0 }
    private val guideTriggers: List<GuideTrigger> = listOf(DailyBadgeGuideHelper(this), SecondDayDialogHelper(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task_list)
        tabLayout = findViewById(R.id.tab_layout)
        loadingView = findViewById(R.id.loading)
        for (tab in tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.titleRes).setTag(tab), false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.tag as TaskTab)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {
                (supportFragmentManager.findFragmentByTag((tab.tag as TaskTab).name) as? BaseTabFragment)?.scrollToTop()
            }
        })
        val start = if (intent.getBooleanExtra(EXTRA_OPEN_DAILY, false)) TaskTab.TAB_INFO_DAILY else TaskTab.TAB_INFO_LIBRARY
        openTab(start)
        if (savedInstanceState == null) showGuide()
    }

    /** Shows the highest-priority guide that can show now; the others wait for a later start. */
    private fun showGuide() {
        guideTriggers.sortedByDescending { it.priority }.firstOrNull { it.canShow(false) }?.show()
    }

    /** Selects the tab that shows [tab]; the badge daily page takes the daily tab's place, until the daily page is asked for. */
    fun openTab(tab: TaskTab) {
        val target = if (tab == TaskTab.TAB_INFO_BADGE_DAILY) TaskTab.TAB_INFO_DAILY else tab
        val index = tabs.indexOf(target)
        val current = tabLayout.getTabAt(index)
        if (target == TaskTab.TAB_INFO_DAILY) current?.tag = tab
        if (current != null && !current.isSelected) current.select() else showTab(tab)
    }

    /** Gives the screen back to the user once the ad a tab waited for has ended or failed. */
    fun reenableTemporarily() {
        loadingView.visibility = View.GONE
    }

    private fun showTab(tab: TaskTab) {
        val tag = tab.name
        val manager = supportFragmentManager
        if (manager.findFragmentByTag(tag) != null) return
        val transaction = manager.beginTransaction()
        manager.fragments.forEach { transaction.remove(it) }
        createFragment(tab)?.let { transaction.add(R.id.fragment_container, it, tag) }
        transaction.commitNow()
    }

    /** The fragment behind each tab; a tab's fragment joins here when it is in the build. */
    private fun createFragment(tab: TaskTab): Fragment? = when (tab) {
        TaskTab.TAB_INFO_DAILY -> com.norsalix.art.activity.fragment.DailyFragment()
        TaskTab.TAB_INFO_BADGE_DAILY -> com.norsalix.art.activity.fragment.DailyBadgeFragment()
        TaskTab.TAB_INFO_LIBRARY -> com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment()
        TaskTab.TAB_INFO_EVENT -> com.norsalix.art.activity.fragment.EventFragment()
        TaskTab.TAB_INFO_MY_WORK -> com.norsalix.art.activity.fragment.MyWorkFragment()
        TaskTab.TAB_INFO_DISCOVER -> com.norsalix.art.activity.fragment.DiscoverFragment()
        else -> null
    }

    companion object {
        const val EXTRA_LIST_KEY = "extra_list_key"
        const val EXTRA_FROM_PUSH = "extra_from_push"
        const val EXTRA_OPEN_DAILY = "extra_open_daily"

        /** Opens the main screen, on the list [listKey] or on the daily tab. */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, listKey: String? = null, fromPush: Boolean = false, openDaily: Boolean = false): Intent =
            Intent(context, PaintingTaskListActivity::class.java)
                .putExtra(EXTRA_LIST_KEY, listKey)
                .putExtra(EXTRA_FROM_PUSH, fromPush)
                .putExtra(EXTRA_OPEN_DAILY, openDaily)
    }

    /** Loads the lists loaded so far again (ActionRunnable 8); [force] false keeps a list already shown. */
    fun loadTasks(force: Boolean) {
        com.ixvonix.lib.TaskRepository.taskLists.values.forEach { it.refresh(force) }
    }
}
