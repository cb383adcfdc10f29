package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.view.ConstellationsStarView
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** Click listeners of a fragment on its activity: 7 = the constellations event's "get more stars" (the star video). */
class FragmentActivityClickHandler(
    private val kind: Int,
    private val fragment: Fragment,
    @Suppress("unused") private val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 7) {
            fragment.view?.findViewById<ConstellationsStarView>(R.id.constellation_star)?.listener?.onVideoRequired()
        }
    }
}
