package com.ixvonix.lib

import com.norsalix.art.activity.fragment.ConstellationsFragment
import com.norsalix.art.model.Constellation
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.view.ConstellationView

/** The star button's draw: redeems one of the constellations left, at random, and shows its picture. */
class ConstellationPicker(
    private val fragment: ConstellationsFragment,
    private val remaining: List<Constellation>
) {
    fun start() {
        val constellation = remaining.random()
        if (!ConstellationInfo.constellationInfo.redeem(constellation)) return
        fragment.playRewardAnimation(constellation)
        fragment.getConstellationView(constellation.ordinal)?.updateState(ConstellationView.STATE_REDEEMED)
        fragment.updateMoreStarsHint()
    }
}
