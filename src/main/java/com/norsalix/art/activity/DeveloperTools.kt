@file:JvmName("DeveloperTools")

package com.norsalix.art.activity

import android.content.Context
import android.content.pm.ApplicationInfo
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeEventType
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.StringUtils
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.PushMsgItem
import com.norsalix.art.model.Theme
import com.norsalix.art.request.RequestManager
import com.smartcross.app.pushmsg.PushMsgManager
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// The developer screen's tools (DeveloperActivity): process-wide debug switches and the wallets
// and ids it shows or changes.

/** Debug mode: a debuggable build of the app. Only then does the developer screen lift its password overlay. */
fun isDebugMode(context: Context): Boolean =
    context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/** The theme whose picture list the game server has under [id], or null (blank or unknown id). */
fun getThemeById(id: String?): Theme? {
    if (id.isNullOrBlank()) return null
    val pool = Executors.newSingleThreadExecutor()
    val found = pool.submit<Boolean> {
        val body = RequestManager.apiService.getTaskList(id, 0, 1).execute().body()
        body?.data?.displayList?.isNotEmpty() == true
    }
    pool.shutdown()
    return if (runCatching { found.get(10, TimeUnit.SECONDS) }.getOrDefault(false)) Theme(id = id) else null
}

/** This version's screens have no drawer open over a test: nothing to close. */
fun closeAllDrawer() {}

/** Pictures finish by themselves once opened (a developer switch for the painting screen). */
var debugEnableAutoAccomplish = false

private fun wallet(key: String): Int = PreferenceUtils.getInt(PaintingApplication.context, 0, key)

/** The ad-ticket wallet (AdTicketViewModel's balance). */
var mbTicketCount: Int
    get() = wallet("prefAdTicketCount")
    set(value) = PreferenceUtils.putInt("prefAdTicketCount", value)

fun String.isValentinePackKey(): Boolean = contains("valentine", ignoreCase = true)

fun String.isMothersDayPackKey(): Boolean = contains("mother", ignoreCase = true)

/** The time of day a timed reward is given for. */
enum class TimeOfDay { MORNING, AFTERNOON, EVENING }

object TriggerManager {
    @JvmField
    var timeOfDay = TimeOfDay.MORNING
}

/** One-shot developer switches of the new-event (card and puzzle) screens. */
object NewEventUtils {
    @JvmField
    var guideShownTimes = 0

    @JvmField
    var doublePurchaseOnce = false

    @JvmField
    var eventDoneDialogOnce = false

    /** Shows the events guide [times] more times. */
    fun enable(context: Context, times: Int) {
        guideShownTimes = times
    }

    fun debuggingOnce_enableDoublePurchase() {
        doublePurchaseOnce = true
    }

    /** Needs a running card event, whose other-event dialog then shows its ad. */
    fun debuggingOnce_showAdOnTheOtherEventDialogWithDelay() {
        check(EventItemKeys.cardEventRunning()) { "No card event is running" }
        doublePurchaseOnce = true
    }

    fun debuggingOnce_debuggingOnce_showEventDoneDialog() {
        eventDoneDialogOnce = true
    }

    fun debuggingOnce_showEventDoneDialog() {
        eventDoneDialogOnce = true
    }

    /** Opens the main screen, whose events tab lists the puzzle events. */
    fun debuggingOnce_showPuzzleEvent(context: Context) {
        context.startActivity(PaintingTaskListActivity.newIntent(context))
    }
}

private object EventItemKeys {
    fun cardEventRunning(): Boolean = com.norsalix.art.model.EventItem.debuggingCardEventKey.isNotBlank()
}

/** The daily missions: the unlock dialog shows at the next start of the daily tab. */
object DailyMissionManager {
    @JvmField
    var unlockDialogPending = false

    fun showUnlockDialog() {
        unlockDialogPending = true
    }
}

/** The picture-pack (badge) events the app has loaded, with the hint and diamond wallets they pay into. */
object PicturePackManager {
    val hasPicturePackEventStarted: Boolean
        get() = BadgeEventInfo.badgeInfoMap.isNotEmpty()

    val randomNewKey: String
        get() = BadgeEventInfo.badgeInfoMap.keys.randomOrNull() ?: ""

    val hasOldPicturePackEventStarted: Boolean
        get() = OldPicturePackManager.oldKeys.isNotEmpty()

    var hintCount: Int
        get() = wallet("prefHintCount")
        set(value) = PreferenceUtils.putInt("prefHintCount", value)

    var coin: Int
        get() = wallet("prefDiamondCount")
        set(value) = PreferenceUtils.putInt("prefDiamondCount", value)
}

/** Picture-pack events of earlier versions: none in this one. */
object OldPicturePackManager {
    val oldKeys: List<String> = emptyList()
}

object BadgeEventManager {
    /** The badge event a developer test shows, or null for the server's. */
    @JvmField
    var debuggingBadgeEventType: BadgeEventType? = null
}

/** Analytics and the device ids the developer screen shows; debug overrides of the ad channel and list key. */
object FirebaseMgr {
    @JvmField
    var debugMedia = 1

    @JvmField
    var debugListKey: String? = null

    fun logGaEvent(category: String, action: String, label: String?) {
        Analytics.logEvent(android.os.Bundle().apply { putString("label", label) }, "${category}_$action")
    }

    fun copyFcmIdToClipboard() {
        StringUtils.copyToClipboard(PaintingApplication.context, PreferenceUtils.getFbId())
    }

    fun getAppsFlyerId(): String? = PreferenceUtils.getFbId()
}

/** The device ids the app reports with. */
object VuidMgr {
    fun getVuids(): List<String> = listOfNotNull(PreferenceUtils.getFbId())
}

/** The toolbar's counters. */
object UIUtils {
    object Toolbar {
        var cardEventCouponCount: Int
            get() = wallet("prefCardEventCouponCount")
            set(value) = PreferenceUtils.putInt("prefCardEventCouponCount", value)
    }
}

/** The picture being painted and the seconds left until it finishes by itself. */
class PaintingData(@JvmField val remainFillTime: Long) {
    companion object {
        @JvmStatic
        var current: PaintingData? = null

        @JvmStatic
        fun get(): PaintingData? = current
    }
}

/** The local pushes queued by the developer screen; each is posted after its delay. */
object DbTaskManager {
    val messages = mutableListOf<PushMsgItem>()

    fun addOrUpdateMsg(context: Context, item: PushMsgItem) {
        if (item !in messages) messages.add(item)
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            PushMsgManager.sendLocalPush(item.title ?: "", item.content ?: "", "")
        }, item.trigDelay.toLong())
    }
}
