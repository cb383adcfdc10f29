package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.fragment.DiamondConfirmDialogFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialog
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.paint.color.by.number.coloring.pages.pixel.art.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

/** The module page's titles by module id, and its unlock-click log. */
object ModuleRegistry {
    @JvmField
    val titleMap = HashMap<String, String>()

    /** Logs that a picture of the module went to its unlock, as the theme page logs its own. */
    @JvmStatic
    fun trackUnlockClick(moduleId: String, taskId: String) {
        TaskEventLogger.launch("module_detail_$moduleId", taskId)
    }
}

/** The remote config as the module page watches it: the values this build ships. */
class ConfigViewModel : ViewModel() {
    private val config = MutableLiveData(FirebaseRemoteConfigManager.getInstance())

    fun configLive(): LiveData<FirebaseRemoteConfigManager> = config
}

/** A module's picture grid: two columns; colour-mode modules show the pictures in their colour style. */
class ModuleTaskAdapter(context: Context, colorMode: Boolean, val moduleType: Int) :
    PaintingTaskListAdapter(context, columnCount = 2, listStyle = if (colorMode) 1 else 0)

/** A designer's module grid (type 9): two columns; the designer's details stay with the adapter. */
class DesignerDetailAdapter(
    activity: FragmentActivity,
    val designerImage: String?,
    val designerName: String?,
    val designerInfo: String?,
    val designerUrl: String?,
    colorMode: Boolean
) : PaintingTaskListAdapter(activity, columnCount = 2, listStyle = if (colorMode) 1 else 0)

/**
 * The module's pictures (a module without a theme id): loading shows the spinner, an empty or failed load the
 * empty state; a list records its priced pictures for the buy-all panels, then gets its collect flags and is shown
 * in place (the daily grid rebuilds its rows from it).
 */
open class ModuleTasksObserver(val activity: ModuleDetailActivity, val kind: Int) :
    Observer<ResultWrapper<PagedList<PaintingTaskBrief>>> {
    override fun onChanged(value: ResultWrapper<PagedList<PaintingTaskBrief>>) {
        val list = value.data
        when {
            value.status == ResultStatus.LOADING -> activity.showLoadingState()
            value.status == ResultStatus.ERROR || list.isNullOrEmpty() -> activity.showEmptyState()
            else -> {
                activity.taskPrices = list.filterNotNull().filter { it.diamondPrice > 0 }
                    .mapTo(ArrayList()) { Pair(it.id, it.diamondPrice) }
                activity.updatePriceViews()
                PagedListLoader.loadCollected(collectCallback(list))
            }
        }
    }

    open fun collectCallback(list: PagedList<PaintingTaskBrief>): PagedListLoader.Callback =
        ModuleDetailActivity.AppendCollectStateCallback(activity, list)
}

/** A theme's pictures on the module page: as [ModuleTasksObserver], but the paged list is submitted whole. */
class ThemeTasksObserver(kind: Int, activity: ModuleDetailActivity, val themeId: String) :
    ModuleTasksObserver(activity, kind) {
    override fun collectCallback(list: PagedList<PaintingTaskBrief>): PagedListLoader.Callback =
        ModuleDetailActivity.ReplaceCollectStateCallback(activity, list)
}

/** The module page's watchers: 0 = the remote config (the price panels again), 1 = the diamond balance. */
class ModuleObserver(private val activity: ModuleDetailActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> activity.updatePriceViews()
            1 -> activity.diamondCountView.text = (value ?: 0).toString()
        }
    }
}

/** The subscription state on the module page: subscribers pay half; the price panels follow. */
class ModuleTypeObserver(private val activity: ModuleDetailActivity, private val moduleType: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        activity.isSubscribed = value == true
        activity.updatePriceViews()
    }
}

/**
 * The unlocked pictures (2: the module page's): their tiles lose price and lock, the price panels follow; the
 * picture just bought ([ModuleDetailActivity.pendingUnlockTask]) opens once its unlock is listed.
 */
class SharedLiveObserver(private val activity: ModuleDetailActivity, private val kind: Int) :
    Observer<List<UnlockTaskInfo>?> {
    override fun onChanged(value: List<UnlockTaskInfo>?) {
        if (value == null) return
        activity.unlockedTasks = ArrayList(value)
        activity.paintingTaskAdapter.updateUnlockTasks(value)
        activity.paintingTaskAdapter.notifyDataSetChanged()
        activity.updatePriceViews()
        val brief = activity.pendingUnlockTask
        if (brief == null || value.none { it.taskId == brief.id }) return
        activity.pendingUnlockTask = null
        activity.openTask(brief, true)
    }
}

/** The module page's header buttons: 0 = get premium (the weekly VIP offer), 1 = back. */
class DetailClickListener(private val activity: ModuleDetailActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            activity.finish()
        } else {
            ModuleDetailActivity.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
                activity,
                ChristmasPromotionActivity.createIntent(activity, false, "4.99usd_week", null, "vip")
            )
        }
    }
}

/**
 * The module page's diamond buttons: 0 = the diamond store; 1 = a subscriber buys every locked picture at half
 * the total. [buyAll] also serves the non-subscriber's full-price button.
 */
class ModuleActionClickListener(private val activity: ModuleDetailActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            openStore(activity)
        } else {
            buyAll(activity, activity.totalUnlockPrice / 2)
        }
    }

    companion object {
        @JvmStatic
        fun openStore(activity: ModuleDetailActivity) {
            if (PromotionStoreDialog.canShow(activity)) {
                val fragmentManager = activity.supportFragmentManager
                StoreDialogLauncher.show(fragmentManager, "module_detail", "purchase", fragmentManager, "promotion_store_dialog")
            }
        }

        /** Spends [price] diamonds and saves every still-locked priced picture of the module as unlocked. */
        @JvmStatic
        fun buyAll(activity: ModuleDetailActivity, price: Int) {
            val wallet = activity.diamondViewModel
            if (price <= 0 || wallet == null || !wallet.consume(price)) {
                openStore(activity)
                Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                return
            }
            val locked = activity.taskPrices.map { it.first }.filter { id -> activity.unlockedTasks.none { it.taskId == id } }
            Completable.fromAction {
                val dao = AppDataBase.getDatabase().giftDao
                locked.forEach { dao.save(Gift(it, System.currentTimeMillis())) }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { PreferenceStore.notifyChanged(activity, "type_unlock_task") }
        }
    }
}

/**
 * The module page's diamond confirm: spends the price from the wallet and saves the picture as unlocked
 * ([UnlockTaskObserver] then records it, and [SharedLiveObserver] opens it); with too few diamonds, a toast and nothing spent.
 */
class DiamondConfirmListener(
    private val activity: ModuleDetailActivity,
    private val price: Int,
    private val brief: PaintingTaskBrief
) : DiamondConfirmDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        val wallet = activity.diamondViewModel
        if (wallet == null || !wallet.consume(price)) {
            Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
            return
        }
        Completable.fromAction { AppDataBase.getDatabase().giftDao.save(Gift(brief.id, System.currentTimeMillis())) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnlockTaskObserver(activity, brief))
    }
}

/** The module page's designer link (2): opens the designer's page in the browser. */
class ExploreTextClick(private val kind: Int, private val context: Context, private val url: String?) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (url.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
