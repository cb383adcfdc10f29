package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.ItemSignInfo
import com.norsalix.art.model.TargetPageEnum
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.utils.TaskListConfig
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The check-in dialog's state: the days of the check-in week, the daily tasks and the saved check-in record. */
class TaskSignViewModel : ViewModel() {
    val mutableSignItems = MutableLiveData<List<ItemSignInfo>?>()
    val signItems: LiveData<List<ItemSignInfo>?> get() = mutableSignItems

    /** False closes the dialog. */
    val dialogVisible = MutableLiveData(true)
    val taskItems = MutableLiveData<List<TaskListConfig.Task>>()

    /** Each day's tile background by day index; the seventh day's stands out. */
    val dayBgResIds: Map<Int, Int> = (1..7).associateWith { if (it == 7) R.drawable.bg_sign_day_7 else R.drawable.bg_sign_day }

    private var record: SignRecordInfo? = null

    /** The saved record (read once from "prefTaskSignRecord"); an empty one before the first check-in. */
    fun getSignRecord(): SignRecordInfo =
        record ?: (PreferenceUtils.getString("prefTaskSignRecord")?.let { Gson().fromJson(it, SignRecordInfo::class.java) } ?: SignRecordInfo())
            .also { record = it }

    /** The daily tasks of the remote-config task list, without the recommend page's when that page is off. */
    fun loadData() {
        taskItems.value = FirebaseRemoteConfigManager.getInstance().getTaskListConfig()?.tasks
            ?.filter { it.targetPage != TargetPageEnum.TARGET_PAGE_RECOMMEND.value || PaintingApplication.isRecommendPageEnabled() }
            ?: emptyList()
    }
}
