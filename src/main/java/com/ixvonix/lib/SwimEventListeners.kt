package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.fragment.SwimEventFragment
import com.norsalix.art.activity.fragment.UnlockDialogFragment
import com.norsalix.art.activity.fragment.UnlockRewardAction
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R
import java.lang.ref.WeakReference

/**
 * The swim event's shells, a local wallet: a finished event picture (one of "prefSwimTaskUnlockIdSet")
 * is recorded once in "prefSwimTaskFinishedIdSet" and pays [SHELLS_PER_TASK]; "start" spends
 * [START_COST] to unlock the next locked picture. [data] is the shell count.
 */
class SwimViewModel(application: Application) : AndroidViewModel(application) {
    val data = MediatorLiveData<Int>()

    init {
        data.value = PreferenceUtils.getInt(application, 0, KEY_SHELLS)
        data.addSource(AppDataBase.getDatabase().getExecuteStateDao().observeAll()) { states ->
            val unlocked = PreferenceUtils.getStringSet(application, "prefSwimTaskUnlockIdSet")
            val finished = PreferenceUtils.getStringSet(application, "prefSwimTaskFinishedIdSet")
            val newlyDone = states.orEmpty().filter {
                it.status == ExecuteStatus.Done.name && it.taskId in unlocked && it.taskId !in finished
            }
            if (newlyDone.isNotEmpty()) {
                newlyDone.forEach { finished.add(it.taskId) }
                PreferenceUtils.putStringSet(application, "prefSwimTaskFinishedIdSet", finished)
                add(newlyDone.size * SHELLS_PER_TASK)
            }
        }
    }

    fun add(count: Int) {
        val shells = (data.value ?: 0) + count
        PreferenceUtils.putInt(KEY_SHELLS, shells)
        data.value = shells
    }

    /** Spends [count] shells; false, spending nothing, when the wallet holds fewer. */
    fun spend(count: Int): Boolean {
        val shells = data.value ?: 0
        if (shells < count) return false
        PreferenceUtils.putInt(KEY_SHELLS, shells - count)
        data.value = shells - count
        return true
    }

    companion object {
        const val KEY_SHELLS = "prefSwimShellCount"
        const val START_COST = 3
        const val SHELLS_PER_TASK = 1

        /** Keeps [brief] unlocked and redraws the event's cards. */
        @JvmStatic
        fun unlock(fragment: SwimEventFragment, brief: PaintingTaskBrief) {
            val activity = fragment.activity ?: return
            val unlocked = PreferenceUtils.getStringSet(activity, "prefSwimTaskUnlockIdSet")
            unlocked.add(brief.id)
            PreferenceUtils.putStringSet(activity, "prefSwimTaskUnlockIdSet", unlocked)
            if (fragment.view == null) return
            synchronized(fragment.pendingCards) {
                val pending = fragment.pendingCards.firstOrNull { it.first.id == brief.id } ?: return
                fragment.pendingCards.remove(pending)
                pending.second.findViewById<View>(R.id.iv_lock).visibility = View.GONE
                pending.second.findViewById<View>(R.id.iv_border).visibility = View.VISIBLE
                pending.second.isEnabled = true
                if (fragment.pendingCards.isEmpty()) {
                    fragment.clStart.visibility = View.GONE
                    fragment.clGetMore.visibility = View.GONE
                    fragment.tvCongrats.visibility = View.VISIBLE
                }
            }
        }

        /** The next locked picture, or null when all are unlocked. */
        @JvmStatic
        fun nextLocked(fragment: SwimEventFragment): PaintingTaskBrief? =
            synchronized(fragment.pendingCards) { fragment.pendingCards.firstOrNull()?.first }
    }
}

class SwimViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SwimViewModel(application) as T
}

/** 0: the shell count shows on the screen; 1: a purchase's result (bought: the buttons redraw). */
class SwimStateObserver(private val fragment: SwimEventFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (fragment.view == null) return
        if (kind == 0) {
            fragment.shellCountText.text = (value as Int?)?.toString() ?: "0"
            SwimEventFragment.setButtonBackground((value ?: 0) as Int >= SwimViewModel.START_COST, true, fragment.tvStart)
        } else if (kind == 1 && (value as PurchaseDetails?)?.paid == true) {
            fragment.dismissAllowingStateLoss()
        }
    }
}

/** 10: the store's state changed (a premium user gets the event's rewards part enabled). */
class IndexedObserver(private val fragment: SwimEventFragment, private val kind: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (kind == 10 && fragment.view != null && value == true) {
            SwimEventFragment.setButtonBackground(true, false, fragment.buyYear)
            SwimEventFragment.setButtonBackground(true, false, fragment.buyMonth)
        }
    }
}

/** 9: all nine pictures finished: scrolls down to the rewards part. */
class IndexedRunnable(private val fragment: SwimEventFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 9 && fragment.view != null) fragment.scrollView.fullScroll(View.FOCUS_DOWN)
    }
}

/**
 * 0: buy unlimited hints; 1: "get more": a locked picture unlocked through the unlock video (the
 * video not ready: the unlock fail toast).
 */
class SwimClickListener(
    private val fragment: SwimEventFragment,
    private val activity: FragmentActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            fragment.notifySkuPurchased(PurchaseDetails(UNLIMITED_HINTS_SKU, "inapp", false))
            return
        }
        val brief = SwimViewModel.nextLocked(fragment) ?: return
        if (SwimEventFragment.isUnlockAvailable(fragment)) {
            SwimEventFragment.unlockTask(fragment, brief)
        } else {
            Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val UNLIMITED_HINTS_SKU = "4.99usd_unlimitedhint"
    }
}

/** 15: the swim event's close button. */
class FragmentClickListener(private val fragment: SwimEventFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 15) fragment.dismissAllowingStateLoss()
    }
}

/**
 * "start" (FloatingButtonListener 9): spends the start cost to unlock the next locked picture and
 * opens it; with fewer shells nothing is spent and the unlock dialog offers the video instead.
 */
object SwimStart {
    @JvmStatic
    fun start(fragment: SwimEventFragment, activity: FragmentActivity) {
        val brief = SwimViewModel.nextLocked(fragment) ?: return
        if (fragment.swimViewModel.spend(SwimViewModel.START_COST)) {
            SwimViewModel.unlock(fragment, brief)
            fragment.openTask(brief)
            return
        }
        val dialog = UnlockDialogFragment()
        dialog.arguments = BundleUtils.of("preview_url", brief.previewClean).apply { putString("task_id", brief.id) }
        dialog.watchAction = UnlockRewardAction(fragment, dialog, activity)
        dialog.show(fragment.childFragmentManager, "swim_unlock")
    }
}

/** Whether the unlock video was watched to its reward. */
class UnlockState {
    @JvmField
    var rewarded = false
}

/** The unlock video's reward unlocks [brief] at once. */
class UnlockRunnable(
    private val fragment: SwimEventFragment,
    private val brief: PaintingTaskBrief,
    private val activity: Activity
) : AdManager.Listener {
    override fun onRewarded(code: Int, message: String?) = SwimViewModel.unlock(fragment, brief)
}

/** The unlock video: rewarded, [brief] is unlocked once the video closes. */
class UnlockRewardListener(
    private val activity: Activity,
    private val state: UnlockState,
    private val fragment: SwimEventFragment,
    private val brief: PaintingTaskBrief
) : AdManager.Listener {
    override fun onRewarded(code: Int, message: String?) {
        state.rewarded = true
    }

    override fun onAdClosed() {
        if (state.rewarded) SwimViewModel.unlock(fragment, brief)
    }
}

/**
 * A rewarded unlock for the swim event (as an ad listener or an ad's callback): unlocks [brief], or
 * without one the next locked picture.
 */
class UnlockAdCallback(
    private val fragment: SwimEventFragment,
    private val brief: PaintingTaskBrief? = null
) : AdManager.AdCallback(), AdManager.Listener {
    override fun onRewarded(code: Int, message: String?) {
        val target = brief ?: SwimViewModel.nextLocked(fragment) ?: return
        SwimViewModel.unlock(fragment, target)
    }
}

/** The ad shows' log. */
object AdEventLogger {
    @JvmStatic
    fun logAdShow(key: String, interstitial: Boolean, source: Int) {
        Analytics.logAdShow(key)
    }
}

/** A weak hold on an event's screen. */
class FragmentHolder(val reference: WeakReference<Fragment>)

/** The event screens open now, each with its list's header items. */
object EventRegistry {
    private val screens = LinkedHashMap<FragmentHolder, List<Any>>()

    @JvmStatic
    fun register(holder: FragmentHolder, items: List<Any>) {
        screens.keys.removeAll { it.reference.get() == null }
        screens[holder] = items
    }
}

/** Pictures that may not open from an event now (none are blocked in this build). */
class TaskOpenGuard {
    private val blocked = HashSet<String>()

    fun isBlocked(taskId: String): Boolean = taskId in blocked

    companion object {
        @JvmStatic
        val instance = TaskOpenGuard()
    }
}
