/*
 * Shows a dialog that gives the user either one hint or one ad ticket and closes only through its
 * button. The choice is drawn once and kept in rewardIsHint and the saved state, so a re-created
 * view shows the same reward without granting it again. Each time the view is built, it stores
 * today's date in preferences and logs the reward type. It also plays the matching Lottie
 * animation and reveals the content after a delay.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.DateUtils
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.HintViewModel
import com.ixvonix.lib.HintViewModelFactory
import com.ixvonix.lib.onClick
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlin.random.Random
import kotlin.random.nextInt

class ExhibitionRewardDialogFragment : BaseDialogFragment() {
    /**
     * Null until the reward is decided. Once set, it means the reward was already granted by this
     * instance or by the one it was restored from.
     */
    private var rewardIsHint: Boolean? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only after the draw, so its absence on restore means no reward was
        // handed out yet.
        rewardIsHint?.let { outState.putBoolean("rewardIsHint", it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do nothing here. Only the button at the end of
        // onViewCreated closes the dialog.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discover_exhibition_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTip = view.findViewById<TextView>(R.id.tv_tip)
        // 7 in 10 chance of a hint reward, otherwise an ad card
        if (rewardIsHint == null && savedInstanceState?.containsKey("rewardIsHint") == true) {
            // Restores the earlier choice only when the field is still empty, so a value set in
            // this instance is never overwritten.
            rewardIsHint = savedInstanceState.getBoolean("rewardIsHint")
        }
        // Must be read before the draw below assigns the field. Otherwise a restored dialog would
        // grant a second reward.
        val granted = rewardIsHint != null
        // The range 1..10 includes both ends. A roll of 7 gives a hint and a roll of 8 gives an ad
        // ticket.
        val isHint = rewardIsHint ?: (Random.nextInt(1..10) <= 7)
        rewardIsHint = isHint
        if (isHint) {
            if (!granted) ViewModelProvider(
                this,
                HintViewModelFactory(view.context.applicationContext as Application)
            )[HintViewModel::class.java].addHints(
                1
            )
            tvTip.text = context?.getString(R.string.discover_exhibition_hint_reward_tip)
        } else {
            if (!granted) ViewModelProvider(
                this,
                AdTicketViewModelFactory(view.context.applicationContext as Application)
            )[AdTicketViewModel::class.java].addTickets(
                1
            )
            tvTip.text = context?.getString(R.string.discover_exhibition_ad_card_reward_tip)
        }
        // Today's prize is claimed: the claim button reads this date.
        PreferenceUtils.putString("prefGetExhibitionRewardDate", DateUtils.currentDate())
        Analytics.logEvent(
            Bundle().apply {
                putString("type", if (isHint) "hint" else "adcard")
            },
            "Exhibition_RewardDialog_onCreate"
        )
        view.findViewById<LottieAnimationView>(R.id.iv_reward)?.apply {
            setAnimation(
                if (isHint) {
                    "img_prize_gift_hint.json"
                } else {
                    "img_prize_gift_remove_ad.json"
                }
            )
        }
        view.findViewById<View>(R.id.gp_content)?.apply {
            // Runs 800 ms after posting on the content view's own queue.
            postDelayed(ContentRevealRunnable(this), 800)
        }
        view.findViewById<View>(R.id.tv_button)?.let {
            // Dismissing with state loss allowed lets the tap close the dialog even after state
            // has been saved.
            it.onClick { dismissAllowingStateLoss() }
        }
    }
}
