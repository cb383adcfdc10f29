package com.norsalix.art.activity.fragment

import android.view.View
import androidx.paging.PagedList
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.ixvonix.lib.BriefAction
import com.ixvonix.lib.ResultWrapper
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The bonus list loaded: the dialog's gift is its first picture, shown in [paintingImage]; the dialog
 * counts as claimed, so the loading view goes, and the picture is saved as the user's (gift_info, as the
 * lucky-flop prize), so it opens free.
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
        Completable.fromAction(BriefAction(gift, 13)).subscribeOn(Schedulers.io()).subscribe()
        loadingView?.visibility = View.GONE
        paintingImage?.let { Glide.with(it).load(gift.preview).into(it) }
    }
}
