package com.ixvonix.lib

import com.norsalix.art.activity.fragment.ConstellationsFragment
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.Constellation
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.view.ConstellationView
import com.norsalix.art.view.ConstellationsStarView
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The constellations event follows the painting progress in the database: a constellation's
 * picture saved as done is finished in the event (its stars, and the finish dialog once all are),
 * and its picture, constellation, stars and gift redraw.
 */
class ActivityDataHandler(private val fragment: ConstellationsFragment) : (List<ExecuteState>?) -> Unit {

    override fun invoke(states: List<ExecuteState>?) {
        val activity = fragment.activity ?: return
        val view = fragment.view ?: return
        val statusById = states.orEmpty().associate { it.taskId to it.status }
        for (i in Constellation.values().indices) {
            val brief = fragment.getConstellationTaskView(i)?.taskBrief ?: continue
            val status = statusById[brief.id] ?: continue
            brief.executeStatus = ExecuteStatus.valueOf(status)
            if (brief.executeStatus == ExecuteStatus.Done) {
                Constellation.finishTaskId(activity, brief.id)
                fragment.getConstellationView(i)?.updateState(ConstellationView.STATE_FINISHED)
            }
        }
        view.findViewById<ConstellationsStarView>(R.id.constellation_star)?.refresh()
        fragment.updateMoreStarsHint()
        fragment.updateGiftState()
    }
}
