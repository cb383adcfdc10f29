package com.ixvonix.lib

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.norsalix.art.activity.fragment.ConstellationsFragment
import com.norsalix.art.model.Constellation
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ConstellationView

/**
 * Observers of a fragment's picture list: 6 = the constellations event's pictures, one per
 * constellation in the event's order: each goes to its constellation's task view, locked until the
 * constellation is redeemed; a tap on an unlocked one goes through the screen's task checks.
 */
class FragmentObserver(private val fragment: ConstellationsFragment, private val kind: Int) :
    Observer<ResultWrapper<PagedList<PaintingTaskBrief>>> {

    override fun onChanged(result: ResultWrapper<PagedList<PaintingTaskBrief>>?) {
        if (kind != 6 || result == null || result.status != ResultStatus.SUCCESS || fragment.view == null) return
        val briefs = result.data ?: return
        val info = ConstellationInfo.constellationInfo
        for ((i, constellation) in Constellation.values().withIndex()) {
            val brief = briefs.getOrNull(i) ?: break
            val taskView = fragment.getConstellationTaskView(i) ?: continue
            taskView.taskBrief = brief
            taskView.setLock(!info.isRedeemed(constellation))
            taskView.setOnClickListener { if (!taskView.isLocked) fragment.onTaskClicked(brief) }
            fragment.getConstellationView(i)?.updateState(
                when {
                    constellation.name in info.finished -> ConstellationView.STATE_FINISHED
                    info.isRedeemed(constellation) -> ConstellationView.STATE_REDEEMED
                    else -> 0
                }
            )
        }
    }
}
