/*
 * Guide trigger for the page the container's pager is currently showing. canShow allows it only
 * when the collect hint and the unlock reward dialog are both inactive, the page is a
 * PaintingTaskListFragment and the view model's canShowCollectHint check passes. show then resets
 * that page, scrolls it to the top and sets its pop view flag.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.GuideTrigger
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PopViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScrollToTopHintController(
    private val containerFragment: PaintingTaskListContainerFragment
) : GuideTrigger {

    override fun show() {
        // If the adapter is not a TaskPagerAdapter, the cast gives null and no page is touched.
        val adapter = containerFragment.pager.adapter as? TaskPagerAdapter
        val currentFragment = adapter?.getFragment(containerFragment.pager.currentItem)
        if (currentFragment is PaintingTaskListFragment) {
            currentFragment.resetState()
            currentFragment.recyclerView?.scrollToPosition(0)

            // Launches in a new scope on the main dispatcher, so the flag is set after show
            // returns. Nothing cancels the launch with the fragment.
            CoroutineScope(Dispatchers.Main).launch {
                if (!PlatformFlags.isPopViewDisabled()) {
                    currentFragment.popViewVisible.value = true
                }
            }
        }
        // Reported even when the current page is not a task list and nothing was scrolled or
        // shown.
        PopViewController.onPopViewShown()
    }

    override fun canShow(isBackOperation: Boolean): Boolean {
        // Cheap global checks run first, so the page lookup happens only when both flags allow a
        // hint.
        if (PlatformFlags.isCollectHintDisabled()) return false
        if (UnlockRewardDialog.isShowing) return false
        val adapter = containerFragment.pager.adapter as? TaskPagerAdapter
        val currentFragment = adapter?.getFragment(containerFragment.pager.currentItem)
        return if (currentFragment is PaintingTaskListFragment) {
            containerFragment.collectDialogViewModel.canShowCollectHint()
        } else {
            false
        }
    }

    override fun getPriority(): Int {
        // Returns the fixed priority value 10 for this trigger.
        return 10
    }
}
