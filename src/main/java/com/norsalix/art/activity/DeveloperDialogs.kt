package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPlacements
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.ToastUtils
import com.norsalix.art.PaintingApplication

// The dialogs the developer screen (DeveloperActivity) opens to try them: each a plain message
// dialog; those behind a rewarded ad show the ad and report the reward.

/** A message dialog over [activity]; [onOk] runs when the user confirms. */
open class MessageDialog(
    private val activity: Context,
    private val message: String,
    private val onOk: (() -> Unit)? = null
) {
    open fun show() {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk?.invoke() }
            .show()
    }

    fun show(activity: Activity) = show()
}

/** Shows a rewarded ad; [onReward] hears whether it was watched to the end. */
internal fun watchRewardedAd(activity: Activity, onReward: (Boolean) -> Unit) {
    val placement = AdPlacements.rewardedVideo()
    placement.load(activity, object : AdManager.AdCallback() {
        override fun onLoaded(ad: Any?) {
            placement.show(activity, object : AdManager.AdCallback() {
                override fun onRewarded(code: Int, message: String?) = onReward(true)
                override fun onShowFailed(code: Int, message: String?) = onReward(false)
            })
        }

        override fun onLoadFailed(message: String?) = onReward(false)
    })
}

private fun addToWallet(key: String, amount: Int) =
    PreferenceUtils.putInt(key, PreferenceUtils.getInt(PaintingApplication.context, 0, key) + amount)

/** The timed props reward: one hint for the time of day. */
class RewardPropsDialog(activity: Activity) :
    MessageDialog(activity, "${TriggerManager.timeOfDay} reward: +1 hint", { addToWallet("prefHintCount", 1) })

/** Props of an event: card-event coupons or Halloween pumpkins. */
class PropsDialog(
    activity: Activity,
    type: PropsType,
    onOpenedAndClaimed: () -> Unit
) : MessageDialog(activity, "$type props: +1", {
    addToWallet(if (type == PropsType.HALLOWEEN_PUMPKIN) "prefPumpkinCount" else "prefCardEventCouponCount", 1)
    onOpenedAndClaimed()
}) {
    enum class PropsType { NEW_EVENT, HALLOWEEN_PUMPKIN }

    fun showDialog(propsEntranceView: android.view.View?) = show()
}

/** An event's reward for a watched ad: one coupon of the card event [eventKey]. */
class WatchAdForEventRewardDialog(private val eventKey: String, private val onResult: (Boolean, Int?) -> Unit) {
    fun show(activity: Activity) {
        MessageDialog(activity, "Watch a video for the $eventKey reward") {
            watchRewardedAd(activity) { watched ->
                if (watched) addToWallet("prefCardEventCouponCount", 1)
                onResult(watched, if (watched) 1 else null)
            }
        }.show()
    }
}

/** Claims the puzzle event [puzzleEventKey]'s reward, after a rewarded ad when [needWatchAd]. */
class AutoClaimPuzzleEventDialog(
    private val puzzleEventKey: String,
    private val needWatchAd: Boolean,
    private val onClaimed: (Boolean) -> Unit
) {
    fun show(activity: Activity) {
        MessageDialog(activity, "Claim the $puzzleEventKey puzzle reward") {
            if (needWatchAd) watchRewardedAd(activity, onClaimed) else onClaimed(true)
        }.show()
    }
}

class NoAdAutoClaimPuzzleEventDialog {
    fun show(activity: Activity) = MessageDialog(activity, "The puzzle piece is yours").show()
}

class BadgeEventGuideToolNoAdDialog {
    companion object {
        @JvmStatic
        fun show(activity: Activity) = MessageDialog(activity, "Paint the event's pictures to collect its badges").show()
    }
}

class BadgeEventPosterDialog(activity: Activity) : MessageDialog(activity, "Save the badge poster")

class BadgeEventShareToolDialog(activity: Activity) : MessageDialog(activity, "Share the badge poster")

/** Leaving a picture: OK closes the screen. */
class ExitDetailDialog(activity: Activity) : MessageDialog(activity, "Leave this picture?", { activity.finish() })

class AdUnlockWaitingDialog {
    fun show(activity: Activity) = MessageDialog(activity, "Loading the video…").show()
}

class FillUpWaitingDialog {
    fun show(activity: Activity) = MessageDialog(activity, "Loading the hint video…").show()
}

class AdUnlockFailedDialog {
    fun show(activity: Activity) = MessageDialog(activity, "Network error. Please try again.").show()
}

/** Logging out: OK signs the account out. */
class LogOutConfirmDialog(activity: Activity, confirm: Boolean) :
    MessageDialog(activity, "Log out?", {
        GoogleSignIn.signOut(activity)
        ToastUtils.showToast("Logged out")
    })

class NetAccountRemindDialog(activity: Activity) :
    MessageDialog(activity, "This account is signed in on another device")

class PicoRocketPrizeDialog(activity: Activity) : MessageDialog(activity, "Exhibition prize: +1 hint", { addToWallet("prefHintCount", 1) })

class BonusRewardDialog(activity: Activity) : MessageDialog(activity, "Bonus reward: +1 hint", { addToWallet("prefHintCount", 1) })
