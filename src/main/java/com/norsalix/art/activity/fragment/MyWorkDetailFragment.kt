package com.norsalix.art.activity.fragment

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixvonix.lib.BillingViewModel
import com.norsalix.art.model.PaintingTask

/**
 * The "my work" picture page of another version (this build's picture window is TaskDetailDialogFragment): only
 * the members ActionRunnable (15) reads to lay it out. Nothing creates it.
 */
class MyWorkDetailFragment : Fragment() {
    var paintingTask: PaintingTask? = null
    var isPreviewMode = false
    var isWatermarkRemoved = false
    var isRewardShowing = false
    var isRewardLoading = false
    var source = ""
    var compactMode = false
    lateinit var billingViewModel: BillingViewModel
    lateinit var ivPreviewAnimation: ImageView
    lateinit var ivWaterMark: View
    lateinit var tvContinue: View
    lateinit var tvDownloadImage: View
    lateinit var tvDownloadVideo: View
    lateinit var tvRestart: View
    lateinit var tvDelete: View
    var ivDownloadImage: View? = null
    var ivDownloadVideo: View? = null
    var ivShare: View? = null
    var tvShare: View? = null
    var ivPublish: View? = null
    var tvPublish: View? = null
    var ivRestart: View? = null
    var ivDelete: View? = null
    var shareContainer: View? = null
    var ivBadge: ImageView? = null

    fun isCompactMode(): Boolean = compactMode

    fun sourceName(): String = source

    /** The preview is in place: the page is shown. */
    fun onPreviewLoaded() {
        view?.visibility = View.VISIBLE
    }

    fun updateMenu() {
        activity?.invalidateOptionsMenu()
    }
}
