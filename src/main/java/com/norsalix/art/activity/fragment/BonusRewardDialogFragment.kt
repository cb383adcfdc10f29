/*
 * Shows a bonus reward dialog that cannot be cancelled by the user. Once its layout is inflated,
 * it waits for the library task list to load successfully, then observes the bonus task list
 * through a RewardClaimer. A GiftAnimationListener swaps the gift animation for the painting when
 * the animation ends, and reads the claimed flag to decide whether to show the loading view. The
 * close button logs a click and, on its first use as recorded in preferences, opens the bonus task
 * list and finishes the host activity.
 */
package com.norsalix.art.activity.fragment

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.ResultWrapper
import com.ixvonix.lib.RewardViewModel
import com.ixvonix.lib.RewardViewModelFactory
import com.ixvonix.lib.onClick
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.tasklist.LibraryTaskData
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import com.paint.color.by.number.coloring.pages.pixel.art.R

class BonusRewardDialogFragment : BaseDialogFragment() {

    companion object {
        const val DEFAULT_STATE = 0

        // Reports the launch to SafeDK before starting the activity.
        private fun startActivityTracked(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            // The SafeDK log line is written even when the intent is null; a null intent then
            // returns without starting anything.
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            fragment.startActivity(intent)
        }
    }

    // While false, the loading view is shown once the gift animation ends.
    var claimed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches do not dismiss the dialog, so the close button handler
        // below is what dismisses it here.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)

        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_bonus_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val paintingImage = view.findViewById<ShapeableImageView>(R.id.iv_painting)
        val loadingView = view.findViewById<View>(R.id.iv_loading)

        val owner = this
        // Both observations use the fragment itself as lifecycle owner. The bonus list is observed
        // only after the library list reports success, and RewardClaimer receives that successful
        // result together with the views.
        TaskRepository.getTaskList(LibraryTaskData.LIBRARY_LIST_KEY).resultLiveData.observe(owner, Observer {
            val result = (it as ResultWrapper)

            if (result.isSuccess) {
                TaskRepository.getTaskList(LibraryTaskData.BONUS_TASK_LIST_KEY).resultLiveData.observe(owner, Observer(RewardClaimer(owner, paintingImage, view, result, loadingView)))
            }
        })

        Analytics.logEvent("Bonus_ClaimDialog_show")

        val application = view.context.applicationContext as Application
        val factory = RewardViewModelFactory(application)
        // The view model is scoped to this fragment, and its factory needs the Application taken
        // from the view's context.
        val model = ViewModelProvider(this, factory).get(RewardViewModel::class.java)

        model.setState(1)

        val resources = context?.resources
        // Uses the 8dp dimension resource when a context with resources is available, otherwise
        // converts 8dp to pixels with DensityUtils.
        val cornerSize = if (context != null && resources != null) {
            resources.getDimension(R.dimen.pob_dimen_8dp)
        } else {
            DensityUtils.dpToPx(8f)
        }

        paintingImage?.shapeAppearanceModel = ShapeAppearanceModel().withCornerSize(cornerSize)

        val giftAnimation = view.findViewById<LottieAnimationView>(R.id.lav_gift)

        // The listener gets the fragment so it can read claimed at the moment the animation ends.
        giftAnimation?.addAnimatorListener(GiftAnimationListener(giftAnimation, paintingImage, owner, loadingView, view))

        val closeButton = view.findViewById<View>(R.id.iv_close)

        if (closeButton != null) {
            closeButton.onClick {
                Analytics.logEvent(BundleUtils.of("button", "close"), "Bonus_ClaimDialog_onClick")

                // The first close opens the bonus task list and finishes the host activity.
                if (PreferenceUtils.getBoolean("preFirstCloseBonusRewardDialog", true)) {
                    // The flag defaults to true when it was never stored, and it is cleared before
                    // navigating, so every later close takes the plain dismiss branch.
                    PreferenceUtils.putBoolean("preFirstCloseBonusRewardDialog", false)

                    startActivityTracked(this, PaintingTaskListActivity.newIntent(view.context, LibraryTaskData.BONUS_TASK_LIST_KEY))

                    // Allowing state loss avoids an exception if the click arrives after the host
                    // has already saved its state.
                    dismissAllowingStateLoss()

                    activity?.finish()
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
