/*
 * A developer-only settings screen that lets testers toggle debug flags, change reward counters,
 * open dialogs directly and fire test notifications. onCreate first compares a remote-config
 * version code with the installed app's version code and closes the screen at once when the remote
 * value is higher. Otherwise it inflates the layout, binds every view and wires each control.
 * Switches are set from either the companion object's flags or stored preferences. A password
 * overlay covers the controls until the tap handler confirms debug mode. The companion also holds
 * the initialized and resumed flags, which onCreate sets on both of its exit paths.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.installations.FirebaseInstallations
import com.ixvonix.lib.AppVersions
import com.ixvonix.lib.BadgeEventType
import com.ixvonix.lib.DeveloperViewModel
import com.ixvonix.lib.DeveloperViewModelFactory
import com.ixvonix.lib.PlatformFlags
import com.ixvonix.lib.PreferenceUtils
import com.ixvonix.lib.StringUtils
import com.ixvonix.lib.ToastUtils
import com.ixvonix.lib.setDebounceOnClickListener
import com.paint.color.by.number.coloring.pages.pixel.art.BuildConfig
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PushMsgItem
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.smartcross.app.pushmsg.PushMsgManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Random

/**
 * Every lateinit view field is bound in onCreate only after setContentView. On the early-finish
 * path none of them are bound, so reading any of them on that path throws
 * UninitializedPropertyAccessException.
 */
class DeveloperActivity : BaseActivity() {
    lateinit var clPassword: ConstraintLayout
    lateinit var etPassword: AppCompatEditText
    lateinit var switchTestEvent: SwitchCompat
    lateinit var switchFastFinish: SwitchCompat
    lateinit var switchIgnoreVip: SwitchCompat
    lateinit var tvEnterPassword: AppCompatTextView
    lateinit var tvTestTheme: AppCompatTextView
    lateinit var etThemeId: AppCompatEditText

    lateinit var tvTestCardEvent: AppCompatTextView
    lateinit var switchCardEvent: SwitchCompat
    lateinit var tvTestCardEventAdd: AppCompatTextView
    lateinit var tvTestCardEventAd: AppCompatTextView
    lateinit var tvTestCardEventGuide: AppCompatTextView
    lateinit var tvTestCardEventDone: AppCompatTextView
    lateinit var etCardEventKey: AppCompatEditText

    lateinit var tvTestPuzzleEvent: AppCompatTextView
    lateinit var switchPuzzleEvent: SwitchCompat
    lateinit var etPuzzleEventKey: AppCompatEditText
    lateinit var tvTestPuzzleGuideEventAd: AppCompatTextView
    lateinit var tvTestPuzzleUnlockEventAd: AppCompatTextView
    lateinit var tvTestPuzzleRewardEventAd: AppCompatTextView
    lateinit var tvTestPuzzleEventDone: AppCompatTextView

    lateinit var tvTestBadgeEvent: AppCompatTextView
    lateinit var etBadgeEventKey: AppCompatEditText
    lateinit var tvTestBadgeGuideEventAd: AppCompatTextView
    lateinit var tvTestBadgePosterEventAd: AppCompatTextView
    lateinit var tvTestBadgeShareEventAd: AppCompatTextView

    lateinit var spinnerTestChannel: Spinner
    lateinit var etListKey: AppCompatEditText
    lateinit var tvShowAdId: AppCompatTextView

    lateinit var tvShowApplovinMediationDebugger: AppCompatTextView
    lateinit var tvShowAdmobAdInspector: AppCompatTextView

    lateinit var tvShowFirebase: AppCompatTextView

    lateinit var tvShowPushTaskList: AppCompatTextView
    lateinit var tvTestPushOnline: AppCompatTextView
    lateinit var tvTestPushStyle1: AppCompatTextView
    lateinit var tvTestPushStyle2: AppCompatTextView
    lateinit var tvTestPushStyle3: AppCompatTextView
    lateinit var tvTestPushStyle4: AppCompatTextView
    lateinit var tvTestPushStyle5: AppCompatTextView
    lateinit var tvTestPushStyle7: AppCompatTextView

    lateinit var tvTestLocalPush: AppCompatTextView
    lateinit var tvTestGetHint: AppCompatTextView
    lateinit var tvTestGetAdTicket: AppCompatTextView
    lateinit var tvTestGetCardEventCoupon: AppCompatTextView
    lateinit var tvTestGetCoin: AppCompatTextView
    lateinit var addEasterEggCount: AppCompatTextView
    lateinit var switchLowDevice: SwitchCompat
    lateinit var switchCheckServerData: SwitchCompat
    lateinit var switchTestList: SwitchCompat
    lateinit var switchPaintGroup: SwitchCompat
    lateinit var tvCopyFcmId: AppCompatTextView
    lateinit var switchReportEvent: SwitchCompat
    lateinit var tvShowVuid: AppCompatTextView
    lateinit var tvEnableAutoAccomplish: AppCompatTextView
    lateinit var tvEnableAutoAccomplishWithDelay: AppCompatTextView
    lateinit var tvShowUnlockRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowHintRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowNetworkErrorDialog: AppCompatTextView
    lateinit var tvShowLogOutDialog: AppCompatTextView
    lateinit var tvShowLogInOnDifferenceDeviceDialog: AppCompatTextView
    lateinit var tvShowExitDetailDialog: AppCompatTextView

    /**
     * One item is created per activity instance and reused by the online-push button. Each tap
     * sets its delay and saves the same object again instead of building a new message.
     */
    var pushMsgItem: PushMsgItem = PushMsgItem()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fbRemoteConfig = FirebaseRemoteConfigManager.getInstance(this)
        // The fallback comes from the manager's default map and is cast to Long, so that map must
        // hold a Long under this key. A missing entry or a value of another type makes the cast
        // throw before the comparison runs.
        val versionCode = fbRemoteConfig.getLong(
            "admin_version_code",
            fbRemoteConfig.defaultValues["admin_version_code"] as Long
        )
        // Example: a remote value of 120 against an installed version code of 100 closes the
        // screen. Equal values, or a lower remote value, let the setup continue.
        if (versionCode > AppVersions.getAppVersionCode(this)) {
            finish()
            // Both flags are set even though the screen is closing, so anything that checks them
            // sees the same values as after a full setup.
            initialized = true
            resumed = true
            return
        }

        // The layout has to be set before any findViewById call below, or every lookup would find
        // nothing.
        setContentView(R.layout.activity_developer)
        clPassword = findViewById(R.id.cl_password)
        // The overlay is made visible on each creation, so the debug controls start hidden until
        // the password step succeeds.
        clPassword.visibility = View.VISIBLE
        etPassword = findViewById(R.id.et_password)
        switchTestEvent = findViewById(R.id.switch_test_event)
        switchFastFinish = findViewById(R.id.switch_fast_finish)
        switchIgnoreVip = findViewById(R.id.switch_ignore_vip)
        tvEnterPassword = findViewById(R.id.tv_enter_password)
        tvTestTheme = findViewById(R.id.tv_test_theme)
        etThemeId = findViewById(R.id.et_theme_id)

        tvTestCardEvent = findViewById(R.id.tv_test_card_event)
        switchCardEvent = findViewById(R.id.switch_card_event)
        tvTestCardEventAdd = findViewById(R.id.tv_test_card_event_add)
        tvTestCardEventAd = findViewById(R.id.tv_test_card_event_ad)
        tvTestCardEventGuide = findViewById(R.id.tv_test_card_event_guide)
        tvTestCardEventDone = findViewById(R.id.tv_test_card_event_done)
        etCardEventKey = findViewById(R.id.et_card_event_key)

        tvTestPuzzleEvent = findViewById(R.id.tv_test_puzzle_event)
        switchPuzzleEvent = findViewById(R.id.switch_puzzle_event)
        etPuzzleEventKey = findViewById(R.id.et_puzzle_event_key)
        tvTestPuzzleGuideEventAd = findViewById(R.id.tv_test_puzzle_event_guide)
        tvTestPuzzleUnlockEventAd = findViewById(R.id.tv_test_puzzle_event_unlock)
        tvTestPuzzleRewardEventAd = findViewById(R.id.tv_test_puzzle_event_reward)
        tvTestPuzzleEventDone = findViewById(R.id.tv_test_puzzle_event_done)

        tvTestBadgeEvent = findViewById(R.id.tv_test_badge_event)
        etBadgeEventKey = findViewById(R.id.et_badge_event_key)
        tvTestBadgeGuideEventAd = findViewById(R.id.tv_test_badge_event_guide)
        tvTestBadgePosterEventAd = findViewById(R.id.tv_test_badge_event_poster)
        tvTestBadgeShareEventAd = findViewById(R.id.tv_test_badge_event_share)

        spinnerTestChannel = findViewById(R.id.spinner_test_channel)
        etListKey = findViewById(R.id.et_list_key)
        tvShowAdId = findViewById(R.id.tv_show_ad_id)
        tvShowApplovinMediationDebugger = findViewById(R.id.tv_show_applovin_mediation_debugger)
        tvShowAdmobAdInspector = findViewById(R.id.tv_admob_ad_inspector)
        tvShowFirebase = findViewById(R.id.tv_show_firebase)
        tvShowPushTaskList = findViewById(R.id.tv_show_push_task_list)
        tvTestPushOnline = findViewById(R.id.tv_test_push_online)
        tvTestPushStyle1 = findViewById(R.id.tv_test_push_style_1)
        tvTestPushStyle2 = findViewById(R.id.tv_test_push_style_2)
        tvTestPushStyle3 = findViewById(R.id.tv_test_push_style_3)
        tvTestPushStyle4 = findViewById(R.id.tv_test_push_style_4)
        tvTestPushStyle5 = findViewById(R.id.tv_test_push_style_5)
        tvTestPushStyle7 = findViewById(R.id.tv_test_push_style_7)
        tvTestLocalPush = findViewById(R.id.tv_test_local_push)
        tvTestGetHint = findViewById(R.id.tv_test_get_hint)
        tvTestGetAdTicket = findViewById(R.id.tv_test_get_ad_ticket)
        tvTestGetCardEventCoupon = findViewById(R.id.tv_test_get_card_event_coupon)
        tvTestGetCoin = findViewById(R.id.tv_test_get_coin)
        switchLowDevice = findViewById(R.id.switch_low_device)
        switchCheckServerData = findViewById(R.id.switch_check_server_data)
        switchTestList = findViewById(R.id.switch_test_list)
        switchPaintGroup = findViewById(R.id.switch_paint_group)
        tvCopyFcmId = findViewById(R.id.tv_copy_fcm_id)
        switchReportEvent = findViewById(R.id.switch_report_event)
        tvShowVuid = findViewById(R.id.tv_show_vuid)
        tvEnableAutoAccomplish = findViewById(R.id.tv_enable_auto_accomplish)
        tvEnableAutoAccomplishWithDelay = findViewById(R.id.tv_enable_auto_accomplish_with_delay)
        tvShowUnlockRewardLoadingDialog = findViewById(R.id.tv_show_unlock_reward_loading_dialog)
        tvShowHintRewardLoadingDialog = findViewById(R.id.tv_show_hint_reward_loading_dialog)
        tvShowNetworkErrorDialog = findViewById(R.id.tv_show_network_error_dialog)
        tvShowLogOutDialog = findViewById(R.id.tv_show_log_out_dialog)
        tvShowLogInOnDifferenceDeviceDialog = findViewById(R.id.tv_show_log_in_on_different_device_dialog)
        tvShowExitDetailDialog = findViewById(R.id.tv_exit_detail_dialog)
        addEasterEggCount = findViewById(R.id.tv_test_get_easter_egg)
        findViewById<AppCompatTextView>(R.id.tv_reward_props).setOnClickListener {
            // The time of day is forced to morning before the dialog is built.
            TriggerManager.timeOfDay = TimeOfDay.MORNING
            RewardPropsDialog(this).show()
        }
        findViewById<AppCompatTextView>(R.id.tv_news_guide).setOnClickListener {
            NewEventUtils.enable(this, 11)
        }
        findViewById<AppCompatTextView>(R.id.tv_add_new_event_props).setOnClickListener {
            PropsDialog(this, PropsDialog.PropsType.NEW_EVENT, onOpenedAndClaimed = {})
                .showDialog(propsEntranceView = null)
        }
        findViewById<AppCompatTextView>(R.id.tv_daily_guide).setOnClickListener {
            DailyMissionManager.showUnlockDialog()
        }
        findViewById<View>(R.id.tv_enable_auto_fill_bucket).setOnClickListener {
            TestHelper.enableAutoFillBucket = true
        }
        addEasterEggCount.setOnClickListener {
            (application as PaintingApplication).showEmailVerificationGuide(this@DeveloperActivity)
        }

        clPassword.setOnClickListener {
            // Swallows clicks so they don't reach the views underneath
        }

        tvEnterPassword.setOnClickListener {
            // Only a true debug-mode check hides the overlay. Otherwise the overlay stays in place
            // and a toast is shown, so each tap repeats the check.
            if (isDebugMode(this)) {
                clPassword.visibility = View.GONE
            } else {
                ToastUtils.showToast("Don't show this page to normal users [⊙ o ⊙]")
            }
        }

        switchTestEvent.setOnCheckedChangeListener { _, isChecked ->
            showTestEvents = isChecked
        }
        // The switch starts from the stored flag. The listener fires only on a real state change,
        // and then writes the same value back, which changes nothing.
        switchTestEvent.isChecked = showTestEvents

        // This is the same order as the test-event switch: the listener is attached first, then
        // the stored flag is applied.
        switchFastFinish.setOnCheckedChangeListener { _, isChecked ->
            fastFinishEnabled = isChecked
        }
        switchFastFinish.isChecked = fastFinishEnabled

        switchIgnoreVip.setOnCheckedChangeListener { _, isChecked ->
            ignoreVipEnabled = isChecked
        }
        switchIgnoreVip.isChecked = ignoreVipEnabled

        tvTestTheme.setOnClickListener {
            // The entered id is trimmed. A null text becomes a null argument, and the lookup
            // result decides both branches.
            val theme = getThemeById(etThemeId.text?.toString()?.trim())
            if (theme != null) {
                // A hit stores the theme and a miss clears it, so a failed lookup never leaves an
                // earlier test theme active.
                PaintingApplication.testingSpeicalTheme = theme
                ToastUtils.showToast("Success")
            } else {
                PaintingApplication.testingSpeicalTheme = null
                ToastUtils.showToast(getString(R.string.pbn_toast_not_found_theme))
            }
        }
        tvTestCardEventAdd.setOnClickListener {
            NewEventUtils.debuggingOnce_enableDoublePurchase()
        }
        tvTestCardEventAd.setOnClickListener {
            // Any exception from the delayed-ad helper is caught and only its message is shown; a
            // null message gives an empty toast.
            runCatching {
                NewEventUtils.debuggingOnce_showAdOnTheOtherEventDialogWithDelay()
            }.onFailure {
                ToastUtils.showToast(it.message)
            }
        }
        tvTestCardEventGuide.setOnClickListener {
            // The key is used exactly as typed, without trimming, and an empty field passes an
            // empty key to the dialog.
            val newEventKey = etCardEventKey.text.toString()
            WatchAdForEventRewardDialog(newEventKey){ didGrantReward, rewardValue ->
                if (didGrantReward && rewardValue != null) {
                    ToastUtils.showToast("Watched the ad from dialog and got $rewardValue rewards")
                }
            }.show(this)
        }
        tvTestCardEventDone.setOnClickListener {
            NewEventUtils.debuggingOnce_debuggingOnce_showEventDoneDialog()
        }

        tvTestCardEvent.setOnClickListener {
            // The same reward dialog is used here, but with a fixed key instead of the edit-text
            // value.
            WatchAdForEventRewardDialog("MVP"){ didGrantReward, rewardValue ->
                if (didGrantReward && rewardValue != null) {
                    ToastUtils.showToast("Watched the ad from dialog and got $rewardValue rewards")
                }
            }.show(this)
        }
        // The key is copied only when the switch changes. Editing the field while the switch is on
        // does not update the stored key until the switch is toggled again, and unchecking stores
        // an empty string.
        switchCardEvent.setOnCheckedChangeListener { _, isChecked ->
            EventItem.debuggingCardEventKey = if (isChecked) etCardEventKey.text.toString() else ""
        }
        // The text must be filled before the switch is set. Setting isChecked to true fires the
        // listener, which reads the field. Example: with a stored key of "ABC", the field gets
        // "ABC" first, and the listener then writes "ABC" back. In the reverse order it would read
        // an empty field and clear the key.
        etCardEventKey.setText(EventItem.debuggingCardEventKey)
        switchCardEvent.isChecked = EventItem.debuggingCardEventKey.isNotBlank()

        tvTestPuzzleEvent.setOnClickListener {
            NewEventUtils.debuggingOnce_showPuzzleEvent(this)
        }
        switchPuzzleEvent.setOnCheckedChangeListener { _, isChecked ->
            EventItem.debuggingAllPuzzleEvent = isChecked
        }
        // The listener is attached first, so restoring a true value fires it and writes the same
        // value back.
        switchPuzzleEvent.isChecked = EventItem.debuggingAllPuzzleEvent
        tvTestPuzzleGuideEventAd.setOnClickListener {
            NoAdAutoClaimPuzzleEventDialog().show(this)
        }
        tvTestPuzzleUnlockEventAd.setOnClickListener {
            // needWatchAd is true here and false in the next handler; both pass the typed puzzle
            // key and show a toast only when the callback reports success.
            AutoClaimPuzzleEventDialog(puzzleEventKey = etPuzzleEventKey.text.toString(), needWatchAd = true) {
                if (it) {
                    ToastUtils.showToast("Watched the ad from dialog and got ${etPuzzleEventKey.text.toString()} rewards")
                }
            }.show(this)
        }
        tvTestPuzzleRewardEventAd.setOnClickListener {
            AutoClaimPuzzleEventDialog(puzzleEventKey = etPuzzleEventKey.text.toString(), needWatchAd = false) {
                if (it) {
                    ToastUtils.showToast("Watched the ad from dialog and got ${etPuzzleEventKey.text.toString()} rewards")
                }
            }.show(this)
        }
        tvTestPuzzleEventDone.setOnClickListener {
            NewEventUtils.debuggingOnce_showEventDoneDialog()
        }

        tvTestBadgeEvent.setOnClickListener {
            val key = etBadgeEventKey.text.toString()
            // The Valentine check is made first, so a key that passes both checks is treated as
            // Valentine. Any other key, including an empty one, only shows the error toast.
            if (key.isValentinePackKey() || key.isMothersDayPackKey()) {
                val packType = if (key.isValentinePackKey()) BadgeEventType.Valentine else BadgeEventType.MothersDay
                // The new key is shown only if the picture-pack event has started. The old keys
                // are listed only if the old event has started, and an empty list is printed
                // otherwise.
                ToastUtils.showToast(
                    "开始测试 $packType" +
                    "\n新key：${if (PicturePackManager.hasPicturePackEventStarted) PicturePackManager.randomNewKey else "event未开始"}" +
                    "\n旧key：${(if (PicturePackManager.hasOldPicturePackEventStarted) OldPicturePackManager.oldKeys else listOf<String>())}"
                )
                // The chosen type is stored before the drawers are closed and the analytics event
                // is logged.
                BadgeEventManager.debuggingBadgeEventType = packType
                closeAllDrawer()
                FirebaseMgr.logGaEvent("game", "badge_debugging", null)
            } else {
                ToastUtils.showToast("key err")
            }
        }
        findViewById<View>(R.id.tv_halloween_pumpkin_props).setOnClickListener {
            PropsDialog(this, PropsDialog.PropsType.HALLOWEEN_PUMPKIN, onOpenedAndClaimed = {}).show()
        }
        tvTestBadgeGuideEventAd.setOnClickListener {
            BadgeEventGuideToolNoAdDialog.show(this)
        }
        tvTestBadgePosterEventAd.setOnClickListener {
            BadgeEventPosterDialog(this).show()
        }
        tvTestBadgeShareEventAd.setOnClickListener {
            BadgeEventShareToolDialog(this).show()
        }

        tvShowExitDetailDialog.setOnClickListener {
            ExitDetailDialog(this).show()
        }

        // channel
        val adapter = ArrayAdapter.createFromResource(this, R.array.channel_array, android.R.layout.simple_spinner_item)
        // The spinner entries come from a string-array resource, and the selected position alone
        // drives the value set below.
        spinnerTestChannel.adapter = adapter
        spinnerTestChannel.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Positions 1 to 5 map to position plus one; for example, position 3 gives 4.
                // Position 0, and any position above 5, gives 1. A spinner usually reports its
                // initial selection once laid out, which sets the value to 1 when the screen
                // opens.
                FirebaseMgr.debugMedia = when (position) {
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    5 -> 6
                    else -> 1
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                // Don't care
            }
        }

        etListKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Don't care
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // onTextChanged receives the whole new text, so each keystroke replaces the stored
                // key with the full field content.
                FirebaseMgr.debugListKey = p0?.toString()
            }

            override fun afterTextChanged(p0: Editable?) {
                // Don't care
            }

        })

        // The key is looked up in order: first the install-campaign preference, then the stored
        // list-key preference, and finally an empty string when both are null.
        var customFbListId = PreferenceUtils.getString("pref_install_campaign")
        if (customFbListId == null) {
            customFbListId = PreferenceUtils.getString(this@DeveloperActivity, "fb_list_key")
            if (customFbListId == null) {
                customFbListId = ""
            }
        }

        // The watcher is already attached at this point, so setting the text also copies the
        // loaded key into the debug list key.
        etListKey.setText(customFbListId)

        tvEnableAutoAccomplish.setOnClickListener {
            // The button disables itself after one tap, so the flag is set once per screen
            // instance.
            debugEnableAutoAccomplish = true
            tvEnableAutoAccomplish.isEnabled = false
        }

        tvEnableAutoAccomplishWithDelay.setOnClickListener {
            tvEnableAutoAccomplishWithDelay.isEnabled = false
            // The delay is 3600 × 1000 = 3,600,000 ms, which is one hour. The runnable is posted
            // on the tapped view and re-enables the button when it runs.
            it.postDelayed({
                tvEnableAutoAccomplishWithDelay.isEnabled = true
                PaintingData.get()?.let {
                    // If painting data is present, a positive remaining fill time is shown in
                    // seconds; zero or less shows "Finished". Null data shows nothing.
                    ToastUtils.showToast(if (it.remainFillTime > 0) "还有 ${it.remainFillTime} 秒到上屏" else "Finished")
                }
            }, 3600 * 1000L)
        }

        // Creates the view model in this activity's store so the buttons below share it
        ViewModelProvider(viewModelStore, DeveloperViewModelFactory(application)).get(DeveloperViewModel::class.java)
        // A ViewModelProvider over the same store returns the instance created above. The factory
        // is used only when no instance exists yet, so all three buttons share one view model.
        tvShowAdId.setOnClickListener {
            ViewModelProvider(viewModelStore, DeveloperViewModelFactory(application))
                .get(DeveloperViewModel::class.java).showAdId(this)
        }
        tvShowApplovinMediationDebugger.setOnClickListener {
            ViewModelProvider(viewModelStore, DeveloperViewModelFactory(application))
                .get(DeveloperViewModel::class.java).showApplovinMediationDebugger(this)
        }
        tvShowAdmobAdInspector.setOnClickListener {
            ViewModelProvider(viewModelStore, DeveloperViewModelFactory(application))
                .get(DeveloperViewModel::class.java).showAdmobAdInspector(this)
        }

        tvShowFirebase.setOnClickListener {
            // The installation id is fetched asynchronously. The dialog is built only when the
            // task succeeds, and a failed task shows nothing.
            FirebaseInstallations.getInstance().id.addOnCompleteListener {
                if (it.isSuccessful) {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setTitle("Firebase ID")
                    alertDialog.setMessage(it.result)
                    alertDialog.setPositiveButton("OK") {_, _ -> }
                    alertDialog.setNegativeButton("Copy") {_, _ ->
                        StringUtils.copyToClipboard(this, PreferenceUtils.getFbId())
                    }
                    alertDialog.show()
                }
            }
        }

        tvShowPushTaskList.setOnClickListener {
            // Opens the screen that lists the stored push tasks.
            startActivity(Intent(this, DbTaskTableActivity::class.java))
        }
        tvTestPushOnline.setOnClickListener {
            // The tap does nothing when the task-top check is true.
            if (PreferenceUtils.isTaskTop(this)) {
                return@setOnClickListener
            }
            // 3 × 1000 = 3000 ms. The same item is added or updated each time, so repeated taps
            // reuse one message.
            pushMsgItem.trigDelay = 3 * 1000 // 3s
            DbTaskManager.addOrUpdateMsg(this@DeveloperActivity, pushMsgItem)
        }
        tvTestPushStyle1.setOnClickListener {
            sendPushWithStyle(1)
        }
        tvTestPushStyle2.setOnClickListener {
            sendPushWithStyle(2)
        }
        tvTestPushStyle3.setOnClickListener {
            sendPushWithStyle(3)
        }
        tvTestPushStyle4.setOnClickListener {
            sendPushWithStyle(4)
        }
        tvTestPushStyle5.setOnClickListener {
            sendPushWithStyle(5)
        }
        tvTestPushStyle7.setOnClickListener {
            sendPushWithStyle(7)
        }

        tvTestLocalPush.setOnClickListener {
            // Each text gets its own random number from 0 to 9999, so consecutive local pushes can
            // be told apart.
            PushMsgManager.sendLocalPush("[LocalMsg]${Random().nextInt(10000)} Title", "[LocalMsg]${Random().nextInt(10000)} Description",
                "https://push.example/")
        }
        tvTestGetHint.setOnClickListener {
            // Each tap adds 999, with no upper limit in this handler.
            PicturePackManager.hintCount += 999
        }
        tvTestGetAdTicket.setOnClickListener {
            // This works only in debug builds. It adds 999 tickets and stores false for the
            // ad-ticket mask preference, and in other builds the tap does nothing.
            if (BuildConfig.DEBUG) {
                mbTicketCount += 999
                PreferenceUtils.putBoolean(PreferenceUtils.SETTING_KEY_LEAVING_ADTICKETMASK, false)
            }
        }
        tvTestGetCardEventCoupon.setOnClickListener {
            // Each tap adds 999 coupons, in the same way as the hint and coin buttons.
            UIUtils.Toolbar.cardEventCouponCount += 999
        }
        tvTestGetCoin.setOnClickListener {
            PicturePackManager.coin += 999
        }

        // The listener is attached before the stored value is applied. If the flag is already
        // true, opening the screen fires it once and shows "Simulated".
        switchLowDevice.setOnCheckedChangeListener { _, isChecked ->
            PaintingApplication.isLowDevice = isChecked
            ToastUtils.showToast(if (PaintingApplication.isLowDevice) "Simulated" else "Repealed")
        }
        switchLowDevice.isChecked = PaintingApplication.isLowDevice

        switchCheckServerData.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(this@DeveloperActivity, "prefCheckServerData", isChecked)
            ToastUtils.showToast(if (isChecked) "open" else "close")
        }
        // The default is true, so on a first open the switch is set to checked, and the listener
        // stores true and shows "open".
        switchCheckServerData.isChecked = PreferenceUtils.getBoolean(this@DeveloperActivity, "prefCheckServerData", true)

        switchTestList.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(this@DeveloperActivity, "prefShowTestList", isChecked)
            ToastUtils.showToast(if (isChecked) "open" else "close")
        }
        // The default is false here, so a first open leaves the switch off and fires neither a
        // write nor a toast.
        switchTestList.isChecked = PreferenceUtils.getBoolean(this@DeveloperActivity, "prefShowTestList", false)

        switchPaintGroup.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(this@DeveloperActivity, "prefPaintGroup", isChecked)
            ToastUtils.showToast(if (isChecked) "open" else "close")
        }
        switchPaintGroup.isChecked = PreferenceUtils.getBoolean(this@DeveloperActivity, "prefPaintGroup", false)

        tvCopyFcmId.setOnClickListener {
            FirebaseMgr.copyFcmIdToClipboard()
        }

        tvShowVuid.setOnClickListener {
            val vuid = FirebaseMgr.getAppsFlyerId()
            ToastUtils.showToast("AppsflyerId: $vuid")
        }

        // Here the state is applied before the listener is attached, so opening the screen neither
        // rewrites the preference nor shows a toast.
        switchReportEvent.isChecked = PreferenceUtils.getBoolean(this, "prefEventReportToServer", false)
        switchReportEvent.setOnCheckedChangeListener {_, isChecked ->
            PreferenceUtils.putBoolean(this, "prefEventReportToServer", isChecked)
        }

        tvShowUnlockRewardLoadingDialog.setOnClickListener {
            AdUnlockWaitingDialog().show(this)
        }

        tvShowHintRewardLoadingDialog.setOnClickListener {
            FillUpWaitingDialog().show(this)
        }

        tvShowNetworkErrorDialog.setOnClickListener {
            AdUnlockFailedDialog().show(this)
        }

        tvShowLogOutDialog.setOnClickListener {
            LogOutConfirmDialog(this, true).show()
        }

        tvShowLogInOnDifferenceDeviceDialog.setOnClickListener {
            NetAccountRemindDialog(this).show()
        }

        findViewById<View>(R.id.tv_new_user_first_painting).setDebounceOnClickListener {
            // Each tap flips the stored flag and sets the label for the new state. Nothing in this
            // method sets the label from the stored flag on open.
            if (PreferenceUtils.getBoolean(this@DeveloperActivity, "new_user_first_painting_debugging", false)) {
                findViewById<TextView>(R.id.tv_new_user_first_painting).text = "Start The Tutorial"
                PreferenceUtils.putBoolean(this@DeveloperActivity, "new_user_first_painting_debugging", false)
            } else {
                findViewById<TextView>(R.id.tv_new_user_first_painting).text = "Terminate The Tutorial"
                PreferenceUtils.putBoolean(this@DeveloperActivity, "new_user_first_painting_debugging", true)
            }
        }

        findViewById<View>(R.id.tv_new_user_second_day_login).setDebounceOnClickListener {
            // This uses the same toggle as the first tutorial button, with its own preference key
            // and labels.
            if (PreferenceUtils.getBoolean(this@DeveloperActivity, "new_user_second_day_login_debugging", false)) {
                findViewById<TextView>(R.id.tv_new_user_second_day_login).text = "Start The Tutorial 2"
                PreferenceUtils.putBoolean(this@DeveloperActivity, "new_user_second_day_login_debugging", false)
            } else {
                findViewById<TextView>(R.id.tv_new_user_second_day_login).text = "Terminate The Tutorial 2"
                PreferenceUtils.putBoolean(this@DeveloperActivity, "new_user_second_day_login_debugging", true)
            }
        }

        findViewById<View>(R.id.tv_discover_exhibition_reward).setDebounceOnClickListener {
            PicoRocketPrizeDialog(this).show()
        }

        findViewById<View>(R.id.tv_bonus_reward).setDebounceOnClickListener {
            BonusRewardDialog(this@DeveloperActivity).show()
        }

        // The scope has its own Job, so this IO work runs independently of the activity's
        // lifecycle. Any Exception is printed and not shown to the user.
        CoroutineScope(Job()).launch(Dispatchers.IO) {
            try {
                VuidMgr.getVuids()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // These are the same flags the early-finish path sets, so both ways out of onCreate leave
        // them true.
        initialized = true
        resumed = true
    }

    /**
     * Every touch event is reported to the touch-detection helper before the normal dispatch, and
     * the result of super is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    /**
     * The companion's fields are process-wide, so they keep their values across recreations of
     * this screen and reset only when the process restarts. initialized can be written only from
     * inside this class.
     */
    companion object {
        var showTestEvents = false
        var fastFinishEnabled = false
        var ignoreVipEnabled = false
        var initialized = false
            private set
        var resumed = false

        /**
         * Builds a push payload for the given style and hands it to the push manager under the
         * "msg" key. The payload is fixed in a test environment and built from the style argument
         * otherwise.
         */
        fun sendPushWithStyle(style: Int) {
            // The style number is placed in the title, so each style's notification can be told
            // apart.
            val title = "style$style February Blessings Thread✨🦋💕✨"
            // The style goes into the JSON as a bare number. pubId is a fresh random Int on each
            // call, so it can be negative and is usually different each time.
            val pushData = """{"data":{"content":{"notification":{"force":0,"icon":"https://media.example/terminal/online/20230131/omHwvx7eUq-pre-finish","img1":"https://media.example/push/online/20230131/C8XRoMGVnw-1675154952.png","img2":"https://media.example/push/online/20230131/C8XRoMGVnw-1675154952.png","img3":"https://media.example/push/online/20230131/C8XRoMGVnw-1675154952.png","img4":"https://media.example/push/online/20230131/C8XRoMGVnw-1675154952.png","img5":"https://media.example/push/online/20230131/C8XRoMGVnw-1675154952.png","img6":"https://media.example/push/online/20230113/PddpPXWsAC-1673607586.png","img7":"https://media.example/push/online/20230131/C8XRoMGVnw-1675154952.png","remindRing":0,"remindShock":0,"style":$style,"subTitle":"${"Click to meet Your Guardian Angel 💘\nClick to meet Your Guardian Angel 💘"}","targetInfo":{"targetThemeInfo":{"themeKey":""},"targetType":103,"targetValue":"Lf_htWWCt6"},"title":"$title"}},"endTime":"2030-01-01 00:00:00","groupId":"11111111111111111111111111111111","msgType":1,"preCondition":{"kbActive":3,"network":4},"pubId":${Random().nextInt()},"startTime":"2020-01-01 00:00:00","trigCondition":101,"trigConditionExtra":{},"trigDelay":0},"errorCode":0,"errorMsg":"ok"}"""
            // In a test environment a fixed message is used instead, and the style argument has no
            // effect on it.
            val testMessage = if (PlatformFlags.isTestEnvironment()) {
                """
{"errorCode":0,"errorMsg":"ok","data":{"pubId":1713446,"groupId":"154aa004a3aea3dfb57745d98278a724","msgType":1,"trigCondition":101,"trigConditionExtra":{},"preCondition":{"kbActive":3,"network":4},"startTime":"2021-02-20 06:00:00","endTime":"2050-02-21 08:00:00","trigDelay":0,"content":{"notification":{"title":"Canyon Scenery!\u26f0\ufe0f","subTitle":"Hard mode! Start the new puzzle now!\ud83e\udde9","icon":"https://media.example/terminal/online/20230131/omHwvx7eUq-pre-finish","img1":"https://media.example/push/online/20230131/C8XRoMGVnw-1675154952.png","img2":null,"img3":null,"img4":null,"img5":null,"remindShock":0,"remindRing":0,"force":0,"targetInfo":{"targetType":70,"targetValue":"XqrOX8In13","targetThemeInfo":{"themeKey":"sXXBrXFtlf"}}}}}}
                """.trimIndent()
            } else {
                pushData
            }
            val bundle = Bundle()
            // The chosen JSON travels under the "msg" key with the registration action, so the
            // push manager receives it as if the message had been received by the app.
            bundle.putString("msg", testMessage)
            PushMsgManager.onAction("action_reg_msg", bundle)
        }
    }
}
