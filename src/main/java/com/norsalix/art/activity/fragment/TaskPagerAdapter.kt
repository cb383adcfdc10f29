/*
 * Supplies one list fragment per list key to a state-saving pager and tracks the attached pages by
 * position: instantiateItem adds each page to the map and destroyItem drops it.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup

/** The library tab's pages: one [PaintingTaskListFragment] per server list key. */
class TaskPagerAdapter(fragmentManager: FragmentManager, private val listKeys: List<String>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = HashMap<Int, Fragment>()

    override fun getCount(): Int = listKeys.size

    override fun getItem(position: Int): Fragment = PaintingTaskListFragment.newInstance(listKeys[position])

    /**
     * The pager may hand back a fragment it already holds instead of calling getItem, so the map
     * is filled from whatever page is returned.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments[position] = it as Fragment }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    /** The page's fragment while it is shown. */
    fun getFragment(position: Int): Fragment? = fragments[position]
}
