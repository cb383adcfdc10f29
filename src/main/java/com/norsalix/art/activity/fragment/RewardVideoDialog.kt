/*
 * Loads a rewarded video as soon as the dialog is created and plays it when the watch button is
 * tapped. Stars are credited only in onDismissed, and only if onRewarded fired earlier during that
 * same showing. The close icon dismisses with no credit, and the ad is released in onDestroy.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPlacements
import com.norsalix.art.model.ConstellationInfo
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The constellations event's star video: watched to its end, it earns
 * [ConstellationInfo.STARS_PER_VIDEO] stars, closes and tells [callback]. A video that is not ready
 * shows the ad toast.
 */
class RewardVideoDialog : BaseDialogFragment() {

    interface RewardCallback {
        fun onReward()
    }

    var callback: RewardCallback? = null
    /**
     * There is one ad object per dialog instance, created with the fragment and first loaded in
     * onCreate.
     */
    private val rewardedAd = AdPlacements.rewardedVideo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        rewardedAd.load(requireActivity(), null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_reward_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tv_watch_ad).setOnClickListener { watchAd() }
    }

    private fun watchAd() {
        // If the video is not ready, a fresh load starts after the toast, so a later tap may
        // succeed.
        if (!rewardedAd.isLoaded()) {
            Toast.makeText(requireContext(), R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
            rewardedAd.load(requireActivity(), null)
            return
        }
        rewardedAd.show(requireActivity(), object : AdManager.AdCallback() {
            // This flag is new for each showing, which tells a video watched to its end apart from
            // one closed early.
            private var rewarded = false

            override fun onRewarded(code: Int, message: String?) {
                rewarded = true
            }

            override fun onDismissed() {
                // If the video was closed early, no stars are added and the dialog stays open for
                // another try.
                if (!rewarded) return
                ConstellationInfo.constellationInfo.addStars(ConstellationInfo.STARS_PER_VIDEO)
                // Stars are added before the dialog closes, and the callback runs last.
                dismissAllowingStateLoss()
                callback?.onReward()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardedAd.destroy()
    }

    companion object {
        fun newInstance() = RewardVideoDialog()
    }
}
