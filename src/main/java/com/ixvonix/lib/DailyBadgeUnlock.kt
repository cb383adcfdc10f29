package com.ixvonix.lib

import android.app.Application
import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.fragment.DailyBadgeFragment
import com.norsalix.art.activity.fragment.PumpkinPropsDialog
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** Whether the unlock video of one tap was watched to its end. */
class RewardResultHolder {
    @JvmField
    var rewarded = false
}

/**
 * The daily badge tab's unlock video ("unlock" rewarded video): watched to its end, the picture opens, and its
 * placement counts as watched; closed early, nothing opens. The next video loads after each close.
 */
open class RewardUnlockCallback(
    protected val fragment: DailyBadgeFragment,
    protected val activity: FragmentActivity,
    private val holder: RewardResultHolder,
    private val task: PaintingTaskBrief
) : AdManager.Listener {
    override fun onRewarded(code: Int, message: String?) {
        holder.rewarded = true
    }

    override fun onAdClosed() {
        if (fragment.view != null) fragment.setLoadingVisible(false)
        reload()
        if (!holder.rewarded) return
        UnlockAdTracker.onAdWatched(fragment.getAdPlacement(task))
        fragment.markShownEnterAd(task.id, false)
        fragment.openTaskDetail(task)
    }

    protected open fun reload() = RewardedAdManager.reload("unlock")
}

/**
 * Waits up to ten seconds for the daily badge tab's unlock video to load, with the loading view up, and shows it
 * (to the listener already set) once it is ready; a toast when it never is.
 */
open class AdWaitTask(protected val fragment: DailyBadgeFragment, protected val activity: FragmentActivity) :
    CountDownTimer(10_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        if (fragment.isResumed && isReady()) {
            cancel()
            fragment.setLoadingVisible(false)
            show()
        }
    }

    override fun onFinish() {
        if (!fragment.isResumed) return
        fragment.setLoadingVisible(false)
        if (isReady()) show() else Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }

    protected open fun isReady(): Boolean = RewardedAdManager.isReady("unlock")

    protected open fun show() {
        RewardedAdManager.show("unlock")
    }
}

/** Scrolls the daily badge grid to a picture (kind 3: today's, from the open_today_task argument). */
class ScrollToTaskRunnable(private val fragment: DailyBadgeFragment, private val index: Int, private val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view != null) fragment.binding.rvPaintList.scrollToPosition(index)
    }
}

/** The low-pumpkin dialog's button: shows the balance as stored now. */
class PumpkinPropsCallback(private val fragment: DailyBadgeFragment, private val activity: FragmentActivity) :
    PumpkinPropsDialog.Callback {
    override fun onClose() {
        fragment.getPumpkinRewardViewModel().refreshPumpkinCount(activity)
    }
}

/** The daily badge tab's ad state; the tab asks for it and reads nothing from it in this version. */
class AdViewModel(application: Application) : AndroidViewModel(application)

class AdViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AdViewModel(application) as T
}
