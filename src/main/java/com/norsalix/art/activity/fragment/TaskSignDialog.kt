/*
 * Shows a bottom-sheet dialog with a daily sign-in row and a task list, both fed from
 * TaskSignViewModel LiveData. onCreate registers observers, builds the sign-in items from the
 * remote-config check-in JSON and the stored sign record, posts them, then asks the view model to
 * load data. onViewCreated sizes the window by task count and wires both RecyclerViews, the
 * reminder switch and the close button. The companion picks a double or single reward dialog from
 * a hint count and an ad count.
 */
package com.norsalix.art.activity.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.CloseButtonListener
import com.ixvonix.lib.CrashReporter
import com.ixvonix.lib.DateUtils
import com.ixvonix.lib.DialogTaskLayoutBinding
import com.ixvonix.lib.DoubleRewardCallback
import com.ixvonix.lib.SingleRewardCallback
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.RemindMeSwitchListener
import com.ixvonix.lib.SignInfoAdapter
import com.ixvonix.lib.SignItemClickListener
import com.ixvonix.lib.TaskInfoAdapter
import com.ixvonix.lib.TaskItemChildClickListener
import com.ixvonix.lib.TaskSignViewModel
import com.ixvonix.lib.ViewModelHelper
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.SignStatusEnum
import com.norsalix.art.model.TargetPageEnum
import com.norsalix.art.model.TaskSignConfigInfo
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class TaskSignDialog : BaseDialogFragment() {


    companion object {
        const val defaultIndex = 0
        /**
         * Chooses by which counts are positive: both positive shows DoubleRewardDialogFragment
         * with both counts, exactly one shows SingleRewardDialogFragment, and neither shows
         * nothing, so callback is never handed on. For example, hint 0 and ad 3 gives the single
         * dialog with rewardCount 3 and isHintReward false. Either dialog is non-cancelable and is
         * added under the tag "rewardDialog" to the given dialog's child fragment manager.
         */
        fun showRewardDialog(
            dialog: TaskSignDialog,
            hintRewardCount: Int,
            adRewardCount: Int,
            callback: () -> Unit
        ) {
            if (hintRewardCount > 0 && adRewardCount > 0) {
                val doubleRewardDialog = DoubleRewardDialogFragment()
                val bundle = Bundle()
                bundle.putInt("hintRewardCount", hintRewardCount)
                bundle.putInt("adRewardCount", adRewardCount)
                doubleRewardDialog.arguments = bundle

                doubleRewardDialog.isCancelable = false
                doubleRewardDialog.rewardCallback = DoubleRewardCallback(callback)
                doubleRewardDialog.show(dialog.childFragmentManager, "rewardDialog")
            } else if (hintRewardCount > 0 || adRewardCount > 0) {
                val rewardCount = if (hintRewardCount > 0) {
                    hintRewardCount
                } else {
                    adRewardCount
                }
                val isHintReward = hintRewardCount > 0
                val singleRewardDialog = SingleRewardDialogFragment()
                val bundle = Bundle()

                bundle.putInt("rewardCount", rewardCount)
                bundle.putBoolean("isHintReward", isHintReward)
                singleRewardDialog.arguments = bundle

                singleRewardDialog.isCancelable = false
                singleRewardDialog.rewardCallback = SingleRewardCallback(callback)
                singleRewardDialog.show(dialog.childFragmentManager, "rewardDialog")
            }

        }
    }

    /**
     * Nullable; when ViewModelHelper yields null, onCreate registers no observers and loads
     * nothing.
     */
    val viewModel: TaskSignViewModel? by lazy {
        ViewModelHelper.get(TaskSignViewModel::class.java, this)
    }

    /**
     * Assigned in onCreateView and first read in onViewCreated, so it must not be used before the
     * view exists.
     */
    private lateinit var binding: DialogTaskLayoutBinding

    private val signAdapter: SignInfoAdapter by lazy {
        SignInfoAdapter().apply {
            onItemClickListener = SignItemClickListener(10, this, this@TaskSignDialog)
        }
    }
    private val taskAdapter: TaskInfoAdapter by lazy {
        TaskInfoAdapter().apply {
            // Only the tv_operator view inside each task row is registered for child clicks.
            for (viewId in intArrayOf(R.id.tv_operator)) {
                childClickViewIds.add(viewId)
            }
            onItemChildClickListener = TaskItemChildClickListener(12, this, this@TaskSignDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        viewModel?.run {

            // These observers use the fragment itself as lifecycle owner, so they stay active from
            // onCreate until the fragment is destroyed, not just while its view exists.
            signItems.observe(this@TaskSignDialog, {
                signAdapter.setItems(it)
            })

            val manager = FirebaseRemoteConfigManager.getInstance()
            // Falls back to the bundled default for checkin_reward; the cast requires that default
            // to be a String.
            val signConfigJson = manager.getString(
                "checkin_reward",
                manager.defaultValues["checkin_reward"] as String
            )
            // Malformed JSON is reported to CrashReporter and gives a null list instead of
            // failing; that null is still posted below.
            val signInfoList = try {
                Gson().fromJson(signConfigJson, TaskSignConfigInfo::class.java)?.signInfoList
            } catch (e: Exception) {
                CrashReporter.report(RuntimeException("getTaskSignConfig " + e.message))
                null
            }
            signInfoList?.forEach {
                // Days with no entry in dayBgResIds get 0 as their background resource.
                it.ivBgResId = dayBgResIds[it.dayIndex] ?: 0
                it.iconResId = if (it.hintCount > 0) R.drawable.ic_sign_light else R.drawable.ic_sign_ad
                // Days up to signedCount are signed, only the next day is enabled and only if the
                // last sign date is before today, and all others are disabled. With signedCount 2
                // and a last sign yesterday, days 1 and 2 are signed, day 3 is enabled and day 4
                // onward disabled; if the last sign was today, day 3 is disabled as well.
                it.status = when {
                    it.dayIndex <= getSignRecord().signedCount -> SignStatusEnum.SIGN_STATUS_SIGNED.value
                    it.dayIndex == getSignRecord().signedCount.plus(1) && getSignRecord().lastSignDate < DateUtils.currentDate() -> SignStatusEnum.SIGN_STATUS_ENABLED.value
                    else -> SignStatusEnum.SIGN_STATUS_DISABLE.value
                }
            }
            // postValue hands the list to the sign-items observer registered above, which fills
            // signAdapter.
            mutableSignItems.postValue(signInfoList)

            // A false value closes the dialog; the state-loss variant lets this happen even after
            // state has been saved.
            dialogVisible.observe(this@TaskSignDialog, { bool ->
                if (!bool) {
                    dismissAllowingStateLoss()
                }
            })
            taskItems.observe(this@TaskSignDialog, {
                taskAdapter.setItems(it)
            })

            loadData()
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogTaskLayoutBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.run {
            // A zero color makes the window background transparent so only the layout's own
            // background shows.
            setBackgroundDrawable(ColorDrawable(0))

            // Counts configured tasks, dropping recommend-page tasks when that page is disabled; a
            // missing config or task list counts as 0.
            val layoutHeight = FirebaseRemoteConfigManager.getInstance().getTaskListConfig()?.tasks
                ?.filter {
                    if (it.targetPage == TargetPageEnum.TARGET_PAGE_RECOMMEND.value) {
                        PaintingApplication.isRecommendPageEnabled()
                    } else {
                        true
                    }
                }?.size ?: 0

            attributes?.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Height is 404dp plus 80dp per counted task, converted to pixels: 3 tasks give
                // 404 + 240 = 644dp, no tasks give 404dp.
                height = (DensityUtils.dpToPx(404f) + DensityUtils.dpToPx(80f) * layoutHeight).toInt()
                gravity = Gravity.BOTTOM
                windowAnimations = R.style.Animation_Design_BottomSheetDialog
            }
        }

        Analytics.logEvent("TaskList_Page_onCreate")

        binding.run {
            rvSign.run {

                // FlexboxLayoutManager wraps the sign-in days onto further rows when they don't
                // fit one line.
                layoutManager = FlexboxLayoutManager(context)
                adapter = signAdapter
            }
            rvTask.run {
                adapter = taskAdapter
                val dividerItemDecoration =
                    DividerItemDecoration(this@TaskSignDialog.context, DividerItemDecoration.VERTICAL).apply {
                        val drawable = AppCompatResources.getDrawable(
                            requireContext(), R.drawable.divider_task_list_10
                        )

                        // If the divider drawable can't be resolved, the decoration keeps its
                        // default divider.
                        if (drawable != null) {
                            this.setDrawable(drawable)
                        }
                    }
                addItemDecoration(dividerItemDecoration)
            }

            // The stored state is applied before the listener is attached, so restoring it does
            // not fire RemindMeSwitchListener.
            switchRemindMe.isChecked = PreferenceUtils.getBoolean("prefTaskRemindMeOn", false)
            switchRemindMe.setOnCheckedChangeListener(RemindMeSwitchListener())

            ivClose.setOnClickListener(CloseButtonListener(this@TaskSignDialog, 20))
        }
    }
}
