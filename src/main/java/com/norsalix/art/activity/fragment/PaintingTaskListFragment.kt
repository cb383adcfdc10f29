package com.norsalix.art.activity.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AdLocation
import com.ixvonix.lib.AdLocationRegistry
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.DiamondCosts
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.RewardedAdManager
import com.ixvonix.lib.SharedViewModel
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.UnlockAdTracker
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.tasklist.LibraryTaskData
import com.paint.color.by.number.coloring.pages.pixel.art.R
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * One list of the library tab: the pictures of one game-server list, paged into a grid.
 * Tapping a picture opens the painting screen; a locked one (a diamond price, or the video label)
 * goes through its unlock first: diamonds, or a rewarded video (or an ad ticket) through the
 * watch-ad dialog. A long press opens the picture's preview.
 */
class PaintingTaskListFragment : Fragment() {

    @JvmField
    var recyclerView: RecyclerView? = null
    var adapter: PaintingTaskListAdapter? = null

    /** The local wallets an unlock spends from (the diamond confirm's TaskUnlockCallback reads it). */
    @JvmField
    var diamondViewModel: DiamondViewModel? = null
    private var adTicketViewModel: AdTicketViewModel? = null

    /** The pictures unlocked so far, and the one whose unlock is being saved (opened once it is). */
    private var unlockTasks: List<UnlockTaskInfo> = emptyList()
    @Volatile
    private var pendingUnlockTask: PaintingTaskBrief? = null

    /** Whether the collect hint's pop view shows over this list (set by the container's ScrollToTopHintController). */
    val popViewVisible = MutableLiveData(false)

    /** The server list this page shows. */
    val listKey: String
        get() = arguments?.getString(ARG_LIST_KEY) ?: LibraryTaskData.LIBRARY_LIST_KEY

    val taskActionListener = object : PaintingTaskListAdapter.TaskActionListener {
        override fun onTaskClick(src: Int, paintingTaskBrief: PaintingTaskBrief) {
            Analytics.logTaskClick(paintingTaskBrief.id)
            onTaskTouch(paintingTaskBrief)
        }

        override fun onRetry() = refresh()
        override fun onRefresh() = refresh()
        override fun onTaskPlay(src: Int, paintingTaskBrief: PaintingTaskBrief) = onTaskClick(src, paintingTaskBrief)

        override fun onTaskLongPress(point: Point, paintingTaskBrief: PaintingTaskBrief) {
            val list = recyclerView ?: return
            val location = IntArray(2)
            val tile = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
                it.getLocationOnScreen(location)
                point.x in location[0]..location[0] + it.width && point.y in location[1]..location[1] + it.height
            } ?: return
            val bitmap = Bitmap.createBitmap(maxOf(1, tile.width), maxOf(1, tile.height), Bitmap.Config.ARGB_8888)
            tile.draw(Canvas(bitmap))
            onShareImage(location, paintingTaskBrief, list.getChildAdapterPosition(tile), paintingTaskBrief.isCollect() == 1, bitmap, false)
        }

        override fun onShareImage(
            location: IntArray, paintingTaskBrief: PaintingTaskBrief, processing: Int, isGif: Boolean,
            imgBitmap: Bitmap, backToEdit: Boolean
        ) {
            val preview = PaintingPreviewDialogFragment.LongPressHintDialogLauncher.newInstance(backToEdit)
            preview.anchorXY = location
            preview.bindTask(paintingTaskBrief, processing, isGif)
            preview.callback = this
            preview.setBitmapSize(imgBitmap)
            preview.show(childFragmentManager, "long_press_preview")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_painting_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        diamondViewModel = ViewModelProvider(activity).get(DiamondViewModel::class.java)
        adTicketViewModel = ViewModelProvider(activity, AdTicketViewModelFactory(activity.application))
            .get(AdTicketViewModel::class.java)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val listAdapter = PaintingTaskListAdapter(requireContext(), columnCount = 2, lifecycleOwner = viewLifecycleOwner)
        listAdapter.taskActionListener = taskActionListener
        list.layoutManager = listAdapter.createLayoutManager(listAdapter, false, false)
        list.adapter = listAdapter
        recyclerView = list
        adapter = listAdapter
        val collectHint = view.findViewById<View>(R.id.tv_collect_hint)
        collectHint.setOnClickListener { popViewVisible.value = false }
        popViewVisible.observe(viewLifecycleOwner) { collectHint.visibility = if (it == true) View.VISIBLE else View.GONE }
        TaskRepository.getTaskList(listKey).resultLiveData.observe(viewLifecycleOwner) { result ->
            val pagedList = result?.data
            if (result?.status == ResultStatus.SUCCESS && pagedList != null) listAdapter.submitList(pagedList)
        }
        ViewModelProvider(activity).get(SharedViewModel::class.java).data.observe(viewLifecycleOwner) { unlocked ->
            unlockTasks = unlocked ?: emptyList()
            listAdapter.updateUnlockTasks(unlockTasks)
            val pending = pendingUnlockTask
            if (pending != null && isUnlocked(pending)) {
                pendingUnlockTask = null
                openTask(pending)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        adapter = null
    }

    /** Loads the list again from the server. */
    fun refresh() {
        TaskRepository.getTaskList(listKey).refresh(true)
    }

    /** Back to the list's first state before the scroll-to-top hint: no preview or pop view left over. */
    fun resetState() {
        (childFragmentManager.findFragmentByTag("long_press_preview") as? PaintingPreviewDialogFragment)?.dismissAllowingStateLoss()
        popViewVisible.value = false
    }

    /**
     * A tapped picture: a diamond-priced one not yet unlocked (nor started) asks for its diamonds; one with the
     * video label asks for the unlock video unless it was unlocked, or no ad is asked for now; any other opens.
     */
    fun onTaskTouch(task: PaintingTaskBrief) {
        if (isUnlocked(task) || task.executeStatus != ExecuteStatus.None) {
            openTask(task)
        } else if (task.diamondPrice > 0) {
            showDiamondPurchase(task)
        } else if (task.showVideoLabel && FeatureFlags.enterAdEnabled && !isTaskEnterAdShown(task.id) &&
            UnlockAdTracker.shouldShowAd(requireContext(), unlockAdKey(task), true)
        ) {
            startUnlock(task)
        } else {
            openTask(task)
        }
    }

    private fun isUnlocked(task: PaintingTaskBrief) = unlockTasks.any { it.taskId == task.id }

    private fun isTaskEnterAdShown(taskId: String) =
        PreferenceUtils.getStringSet(requireContext(), PREF_ENTER_AD_SHOWN).contains(taskId)

    private fun unlockAdKey(task: PaintingTaskBrief) = if (task.isAnimTask()) "ad_unlock_anim" else "ad_special_card"

    /** Pay with diamonds when affordable (after the confirm), otherwise tell the user. */
    private fun showDiamondPurchase(task: PaintingTaskBrief) {
        val price = task.diamondPrice
        val activity = activity ?: return
        if (diamondViewModel?.canAfford(price) == true) {
            val dialog = DiamondConfirmDialogFragment.newInstance(price)
            dialog.listener = TaskUnlockCallback(this, price, task, activity)
            dialog.show(childFragmentManager, "diamond_confirm")
        } else {
            Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
        }
    }

    /** The video unlock: straight to a ready video when the dialog isn't to show first and no ticket is held, else the dialog. */
    private fun startUnlock(task: PaintingTaskBrief) {
        val context = requireContext()
        if (!UnlockRewardDialog.shouldShowUnlockImageDialog(context) && RewardedAdManager.isReady(UNLOCK_AD_KEY) &&
            adTicketViewModel?.hasTicket() != true
        ) {
            showUnlockAd(task)
        } else {
            val dialog = UnlockRewardDialog.newInstance("unlock_pics")
            dialog.listener = UnlockDialogListener(task)
            dialog.show(childFragmentManager, "watch_ad_to_unlock")
        }
    }

    /** Shows the loaded unlock video; the picture unlocks once the video was watched to its reward. */
    private fun showUnlockAd(task: PaintingTaskBrief) {
        val activity = activity ?: return
        RewardedAdManager.show(object : AdManager.Listener {
            var rewarded = false

            override fun onRewarded(code: Int, message: String?) {
                rewarded = true
            }

            override fun onAdClosed() {
                RewardedAdManager.load(activity, UNLOCK_AD_KEY)
                if (rewarded) {
                    UnlockAdTracker.onAdWatched(unlockAdKey(task))
                    unlock(task)
                }
            }
        }, UNLOCK_AD_KEY, false)
    }

    /** Records the picture as unlocked (by video or ticket) and opens it. */
    private fun unlock(task: PaintingTaskBrief) {
        val context = context ?: return
        PreferenceUtils.putStringSet(context, PREF_ENTER_AD_SHOWN,
            PreferenceUtils.getStringSet(context, PREF_ENTER_AD_SHOWN).apply { add(task.id) })
        Completable.fromAction { saveUnlock(task) }.subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
        openTask(task)
    }

    /** Saves the unlock in the database (off the main thread); the unlocked list then opens the pending picture. */
    fun saveUnlock(task: PaintingTaskBrief) {
        if (task.diamondPrice > 0 && !isUnlocked(task)) pendingUnlockTask = task
        AppDataBase.getDatabase().giftDao.save(Gift(task.id, System.currentTimeMillis()))
    }

    /** Opens a picture instead of the library's way, for a screen that routes its own list's taps here (daily tab, finished screen). */
    var onOpen: ((PaintingTaskBrief) -> Unit)? = null

    fun openTask(task: PaintingTaskBrief) {
        onOpen?.let { return it(task) }
        val context = context ?: return
        startActivity(PaintingTaskActivity.createIntent(context, task, "library"))
    }

    /** The watch-ad dialog's hooks for one locked picture. */
    private inner class UnlockDialogListener(private val task: PaintingTaskBrief) : UnlockRewardDialog.Listener {
        override fun onLoadStart() = showUnlockAd(task)

        /** Without a video: a held ad ticket or enough diamonds; with one: the unlock video is loaded. */
        override fun canUnlock(isWatchAd: Boolean): Boolean = if (isWatchAd) {
            RewardedAdManager.isReady(UNLOCK_AD_KEY)
        } else {
            adTicketViewModel?.hasTicket() == true || diamondViewModel?.canAfford(DiamondCosts.unlockCost) == true
        }

        /** At the countdown's start: loads the unlock video for this screen (one already loaded is kept). */
        override fun onCountdownTick(isTimeUp: Boolean) {
            val activity = activity ?: return
            if (!isTimeUp) RewardedAdManager.load(activity, UNLOCK_AD_KEY)
        }

        override fun onUnlockDone() = unlock(task)
        override fun onResultChanged(ready: Boolean) {}
        override fun hasAdReady(): Boolean = RewardedAdManager.isReady(UNLOCK_AD_KEY)
        override fun onDismissed() = unlock(task)
        override fun onRemoveAdPurchased() = openTask(task)
    }

    companion object {
        private const val ARG_LIST_KEY = "list_key"
        private const val UNLOCK_AD_KEY = "unlock"
        private const val PREF_ENTER_AD_SHOWN = "prefTaskIdSetShownEnterAd"
        private const val UNLOCK_TAG = "library_unlock"

        /** Where the unlock ad of a locked picture comes from. */
        @JvmField
        val unlockAdLocations: List<AdLocation> = AdLocationRegistry.forPlacement("ad_location_unlock")

        @JvmStatic
        fun newInstance(listKey: String): PaintingTaskListFragment =
            PaintingTaskListFragment().apply { arguments = Bundle().apply { putString(ARG_LIST_KEY, listKey) } }

        /** The library's unlock for another screen's list [listKey]: a page kept in [manager] off screen, opening through [onOpen]. */
        @JvmStatic
        fun unlockFor(manager: FragmentManager, listKey: String, onOpen: (PaintingTaskBrief) -> Unit): PaintingTaskListFragment =
            ((manager.findFragmentByTag(UNLOCK_TAG) as? PaintingTaskListFragment)
                ?: newInstance(listKey).also { manager.beginTransaction().add(it, UNLOCK_TAG).commit() }).also { it.onOpen = onOpen }
    }

    /** ActionRunnable 13: the list loads again from the server. */
    class RefreshTask(private val fragment: PaintingTaskListFragment, private val unused: Any?) :
        suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.refresh()
    }
}
