package com.ixvonix.lib

import com.norsalix.art.activity.fragment.ConstellationsFragment

/** Posted work of a fragment: 19 = the constellations event redraws its gift. */
class FragmentCallback(private val fragment: ConstellationsFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 19 && fragment.view != null) fragment.updateGiftState()
    }
}
