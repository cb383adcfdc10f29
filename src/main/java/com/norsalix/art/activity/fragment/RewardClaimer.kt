package com.norsalix.art.activity.fragment

import android.view.View
import androidx.paging.PagedList
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.ixvonix.lib.ResultWrapper
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The bonus list loaded: the dialog's gift is its first picture, shown in [paintingImage]; the dialog
 * counts as claimed, so the loading view goes.
 */
class RewardClaimer(
    private val owner: BonusRewardDialogFragment,
    private val paintingImage: ShapeableImageView?,
    private val rootView: View,
    private val libraryResult: ResultWrapper<*>,
    private val loadingView: View?,
) : (ResultWrapper<PagedList<PaintingTaskBrief>>?) -> Unit {
    override fun invoke(result: ResultWrapper<PagedList<PaintingTaskBrief>>?) {
        val gift = result?.takeIf { it.isSuccess }?.data?.firstOrNull() ?: return
        owner.claimed = true
        loadingView?.visibility = View.GONE
        paintingImage?.let { Glide.with(it).load(gift.preview).into(it) }
    }
}
