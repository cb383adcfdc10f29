package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norsalix.art.model.ConstellationInfo
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The constellations event's reward: the poster of all the constellations (shown once when the
 * last one is finished, Constellation.finishTaskId, or from the event's gift).
 */
class ConstellationsFinishDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        if (ConstellationInfo.constellationInfo.isAllFinished) {
            ConstellationInfo.constellationInfo.markFinishDialogShown()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_constellations_finish, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_ok).setOnClickListener { dismissAllowingStateLoss() }
    }
}
