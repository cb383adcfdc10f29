/*
 * Shows the achievements in a single-column RecyclerView and turns the adapter's callbacks into
 * rewards, dialogs or navigation. onCreate finds the views and attaches an anonymous listener to
 * the adapter. It then gets the achievement, hint, diamond and billing view models and observes
 * their LiveData with this activity as owner. Reward paths first credit a view model and then play
 * an on-screen animation through the companion helpers. Those helpers read the lateinit views, so
 * they only work after onCreate has assigned them. The public flags isBulkCollect, isHintCollect
 * and isMultiplied are only read in this class, and they choose which reward branch a click takes.
 */
package com.norsalix.art.activity

import android.util.Log
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.AchievementAdapter
import com.ixvonix.lib.AchievementListViewModel
import com.ixvonix.lib.AchievementListViewModelFactory
import com.ixvonix.lib.AchievementObserver
import com.ixvonix.lib.AchievementRefresher
import com.ixvonix.lib.AchievementTaskHolder
import com.ixvonix.lib.AnimationUpdateListener
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BillingPurchaseObserver
import com.ixvonix.lib.BillingSkuObserver
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.DebugFlags
import com.ixvonix.lib.DiamondObserver
import com.ixvonix.lib.DiamondRewardAnimatorListener
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DiamondViewModelFactory
import com.ixvonix.lib.FeatureFlags
import kotlin.jvm.internal.Ref.FloatRef
import com.ixvonix.lib.HintAnimationListener
import com.ixvonix.lib.HintRewardObserver
import com.ixvonix.lib.HintViewModel
import com.ixvonix.lib.HintViewModelFactory
import com.ixvonix.lib.StoreDialogLauncher
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.activity.fragment.AchievementUnfinishedDialog
import com.norsalix.art.activity.fragment.PromotionStoreDialog
import com.norsalix.art.activity.fragment.RewardDialogFragment
import com.norsalix.art.model.Achievement
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class AchievementActivity : BaseActivity() {
    lateinit var rvAchievementList: RecyclerView
    lateinit var achievementAdapter: AchievementAdapter
    lateinit var clContainer: ConstraintLayout
    lateinit var emptyView: View
    lateinit var hintImage: ImageView
    lateinit var hintAnimation: RelativeLayout
    lateinit var tvHintCount: AppCompatTextView
    lateinit var tvDiamondRewardNotifyView: AppCompatTextView

    lateinit var achievementListViewModel: AchievementListViewModel
    lateinit var hintRewardViewModel: HintViewModel
    lateinit var diamondViewModel: DiamondViewModel
    lateinit var mBillingViewModel: BillingViewModel

    /**
     * Reward-routing flags, all false by default. onUnfinishedClick returns early when both
     * isBulkCollect and isHintCollect are true. onGetHintsClicked and onCollectAllClicked check
     * the flags before they look at the achievement's own reward type.
     */
    var isBulkCollect = false
    var isHintCollect = false
    var isMultiplied = false
    var isRefreshOnStart = false
    /**
     * Highlight position that refreshAchievementAdapter hands to the adapter when bulk collection
     * is off.
     */
    var savedCount = 0

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        clContainer = findViewById(R.id.cl_container)
        // When DebugFlags is enabled, the activity also runs DebugFlags.prepare and replaces the
        // container background; otherwise the layout's own background stays.
        if (DebugFlags.enabled) {
            DebugFlags.prepare()
            clContainer.setBackgroundResource(R.drawable.bg_achievement_activity)
        }

        rvAchievementList = findViewById(R.id.achievement_list)
        achievementAdapter = AchievementAdapter(this)
        // The listener captures the activity, so every callback below works on this instance's
        // view models, flags and fragment manager.
        achievementAdapter.actionListener = object : AchievementAdapter.AchievementActionListener {
            override fun onClose() {
                finish()
            }

            override fun onPromotionClick() {
                // The store dialog opens only when PromotionStoreDialog.canShow allows it for this
                // activity; otherwise the click has no effect.
                if (PromotionStoreDialog.canShow(this@AchievementActivity)) {
                    val supportFragmentManager = this@AchievementActivity.supportFragmentManager
                    StoreDialogLauncher.show(
                        supportFragmentManager,
                        "this@AchievementActivity.supportFragmentManager",
                        "achievement",
                        supportFragmentManager,
                        "promotion_store_dialog"
                    )
                }
            }

            override fun onUnfinishedClick(
                achievement: Achievement
            ) {
                // An achieved level opens the finish screen, but only if an ad may be shown for
                // that id. An unachieved level gets a dialog, and AchievementSelectListener
                // handles the choice made in it.
                if (achievement.isCurrentLevelAchieved) {
                    if (AchievementFinishActivity.Navigator.canShowAd(achievement.achievementId)) {
                        val activity = this@AchievementActivity
                        // When bulk and hint collection are both on, the finish screen is not
                        // launched.
                        if (activity.isBulkCollect && activity.isHintCollect) return
                        
                        val intent = AchievementFinishActivity.Navigator.createIntent(
                            achievement.achievementId, activity
                        )
                        safedkStartActivity(activity, intent)
                    }
                } else {
                    val supportFragmentManager = this@AchievementActivity.supportFragmentManager
                    val achievementId = achievement.achievementId
                    val dialog = AchievementUnfinishedDialog()
                    // A non-cancelable DialogFragment does not close on back press or on an
                    // outside touch, so it closes only through its own controls.
                    dialog.setCancelable(false)

                    val args = Bundle()
                    // The id travels in the fragment arguments, which survive recreation, so the
                    // dialog can read it under the key achievement_id.
                    args.putInt("achievement_id", achievementId)
                    dialog.setArguments(args)

                    dialog.listener = AchievementSelectListener(this@AchievementActivity)

                    dialog.show(supportFragmentManager, "achievement_unfinished")
                }
            }

            override fun onGetHintsClicked(achievement: Achievement) {
                val tag = "AchievementActivity"

                Log.d(tag, "onGetHintsClicked")

                // Every branch below grants this amount, and it is also logged as the type
                // parameter.
                val notifyCollectLevel = achievement.notifyCollectLevel(this@AchievementActivity)

                // Branches are tested in order, so isHintCollect wins over isBulkCollect, and both
                // override targetRewardType. For example, with isHintCollect true and
                // targetRewardType 2, hints are added instead of a reward dialog being shown.
                when {
                    isHintCollect -> {
                        hintRewardViewModel.addHints(notifyCollectLevel)
                        showHintAnimation(this@AchievementActivity, notifyCollectLevel)
                    }
                    isBulkCollect -> {
                        val dialog = RewardDialogFragment.newInstance(notifyCollectLevel)
                        val supportFragmentManager = this@AchievementActivity.supportFragmentManager
                        dialog.show(supportFragmentManager, "RewardDialog")
                    }
                    achievement.targetRewardType == 0 -> {
                        hintRewardViewModel.addHints(notifyCollectLevel)
                        showHintAnimation(this@AchievementActivity, notifyCollectLevel)
                    }
                    (achievement.targetRewardType == 2) -> {
                        val dialog = RewardDialogFragment.newInstance(notifyCollectLevel)

                        dialog.show(this@AchievementActivity.supportFragmentManager, "RewardDialog")
                    }
                    else -> {
                        // Any other reward type credits diamonds directly only when
                        // FeatureFlags.iabDiamond is on; otherwise it falls back to the reward
                        // dialog.
                        val iabDiamond: Boolean = FeatureFlags.iabDiamond
                        if (iabDiamond) {
                            // Multiplied collection scales the amount tenfold, so level 3 credits
                            // 30 diamonds and the label shows 30. isBulkCollect has already
                            // matched an earlier branch, so only isMultiplied can reach the
                            // tenfold case here.
                            val i = if (isBulkCollect || isMultiplied) notifyCollectLevel * 10 else notifyCollectLevel
                            diamondViewModel.addDiamonds(i)
                            showDiamondReward(this@AchievementActivity, i)
                        } else {
                            val dialog = RewardDialogFragment.newInstance(notifyCollectLevel)
                            dialog.show(
                                this@AchievementActivity.supportFragmentManager,
                                "RewardDialog"
                            )
                        }
                    }
                }

                // The amount and the achievement id are logged as strings after whichever branch
                // ran.
                val params = Bundle()
                params.putString("type", notifyCollectLevel.toString())
                params.putString("badge", achievement.achievementId.toString())
                Analytics.logEvent(params, "Honor_GetHints_onClick")
            }

            override fun onCollectAllClicked(achievement: Achievement) {
                val notifyCollectAllLevel = achievement.notifyCollectAllLevel(this@AchievementActivity)

                // targetRewardType 1 credits the raw amount in diamonds even when multiplied.
                // Other types get tenfold diamonds in bulk or multiplied mode (5 becomes 50), and
                // otherwise they receive hints.
                when {
                    achievement.targetRewardType == 1 -> {
                        diamondViewModel.addDiamonds(notifyCollectAllLevel)
                        showDiamondReward(this@AchievementActivity, notifyCollectAllLevel)
                    }
                    isBulkCollect || isMultiplied -> {
                        val i = notifyCollectAllLevel * 10
                        diamondViewModel.addDiamonds(i)
                        showDiamondReward(this@AchievementActivity, i)
                    }
                    else -> {
                        hintRewardViewModel.addHints(notifyCollectAllLevel)
                        showHintAnimation(this@AchievementActivity, notifyCollectAllLevel)
                    }
                }
            }

            // Reports the launch to SafeDK before starting the activity.
            fun safedkStartActivity(context: Context, intent: Intent?) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
                // A null intent produces only the log line, so nothing is reported or started.
                if (intent == null) {
                    return
                }
                BrandSafetyUtils.detectAdClick(intent, "bolts")
                context.startActivity(intent)
            }
        }
        rvAchievementList.adapter = achievementAdapter
        // A grid with span count 1 and vertical orientation lays the items out as a single column.
        rvAchievementList.setLayoutManager(GridLayoutManager(this, 1).also { it.setOrientation(RecyclerView.VERTICAL) })

        emptyView = findViewById(R.id.empty)
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)
        tvDiamondRewardNotifyView = findViewById(R.id.tv_reward_diamond_count)

        val achievementListViewModelFactory = AchievementListViewModelFactory(this@AchievementActivity.application)
        achievementListViewModel = ViewModelProvider(
            this@AchievementActivity.viewModelStore,
            achievementListViewModelFactory
        )[AchievementListViewModel::class.java]
        // LiveData observers tied to this lifecycle get updates only while the activity is at
        // least started, and they are removed when it is destroyed.
        achievementListViewModel.achievements
            .observe(this@AchievementActivity, AchievementObserver(this@AchievementActivity, 0))

        val hintRewardViewModelFactory = HintViewModelFactory(this@AchievementActivity.application)
        hintRewardViewModel = ViewModelProvider(
            this@AchievementActivity.viewModelStore, hintRewardViewModelFactory
        )[HintViewModel::class.java]

        hintRewardViewModel.hintCount
            .observe(this@AchievementActivity, HintRewardObserver(this@AchievementActivity, 0))

        val diamondViewModelFactory = DiamondViewModelFactory(this@AchievementActivity.application)
        // Passing the activity itself uses the same viewModelStore as the explicit calls above.
        diamondViewModel = ViewModelProvider(this, diamondViewModelFactory)[DiamondViewModel::class.java]

        diamondViewModel.diamondCount.observe(this, DiamondObserver(this@AchievementActivity, 0))

        // BillingViewModel comes from the activity's default factory. Its purchaseState reuses
        // AchievementObserver, but with a different second argument than the achievements
        // observer.
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        mBillingViewModel!!.purchaseResult.observe(
            this,
            BillingPurchaseObserver(this@AchievementActivity, 0)
        )
        mBillingViewModel!!.skuPriceMap.observe(
            this,
            BillingSkuObserver(this@AchievementActivity, 0)
        )
        mBillingViewModel!!.purchaseState.observe(
            this,
            AchievementObserver(this@AchievementActivity, 1)
        )
    }

    override fun onStart() {
        super.onStart()
        // The refresh runs only when isRefreshOnStart is true. The cast requires
        // AchievementTaskHolder.instance to hold an AchievementRefresher at that moment.
        if (isRefreshOnStart) (AchievementTaskHolder.instance.value as AchievementRefresher).refresh()
    }

    fun refreshAchievementAdapter() {
        // In bulk mode the highlight is pushed to Int.MAX_VALUE, past any real position; otherwise
        // savedCount is used. In both cases only item 0 is redrawn.
        if (isBulkCollect) {
            achievementAdapter.highlightPosition = Int.MAX_VALUE
            achievementAdapter.notifyItemChanged(0)
        } else {
            achievementAdapter.highlightPosition = savedCount
            achievementAdapter.notifyItemChanged(0)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Each touch is reported to SafeDK touch detection before normal dispatch, and the result
        // still comes from the superclass.
        DetectTouchUtils.activityOnTouch("bolts", event)
        return super.dispatchTouchEvent(event)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun showDiamondReward(
            activity:   AchievementActivity,
            notifyCollectAllLevel: Int
        ) {
            // The label is reset to full scale, zero offset and the new amount first, so state
            // left by an earlier animation does not carry over.
            activity
                .tvDiamondRewardNotifyView
                .apply {
                    visibility = View.VISIBLE
                    scaleX = 1.0f
                    scaleY = 1.0f
                    translationX = 0.0f
                    translationY = 0.0f
                    text = activity.getString(R.string.add_n, notifyCollectAllLevel)
                }
                .also {
                    // Four FloatRef holders, each starting at 0, give AnimationUpdateListener
                    // mutable floats that persist across animation frames.
                    val pivotPoint1 = FloatRef()
                    val pivotPoint2 = FloatRef()
                    val maxDensity = FloatRef()
                    val maxSpan = FloatRef()

                    ValueAnimator
                        .ofFloat(0.0f, 1.0f)
                        .apply {
                            addUpdateListener (
                                AnimationUpdateListener(
                                    pivotPoint1,
                                    pivotPoint2,
                                    activity,
                                    maxDensity,
                                    maxSpan
                                )
                            )
                            addListener(
                                DiamondRewardAnimatorListener(
                                    activity
                                )
                            )
                            // The 0 to 1 animator runs for 500 ms after a 2000 ms delay, so the
                            // label shows unchanged for two seconds before the update listener
                            // acts.
                            duration = 500L
                            startDelay = 2000L
                        }
                        .also { it.start() }
                }
        }

        @JvmStatic
        fun showHintAnimation(
            activity: AchievementActivity,
            notifyCollectLevel: Int
        ) {
            // The count text and the frame animation are set before the container becomes visible
            // and scales. The cast assumes that the drawable resource is an AnimationDrawable.
            activity.tvHintCount.text = activity.getString(R.string.achievement_task_list_get_hint_animation, notifyCollectLevel)
            activity.hintImage.setImageResource(R.drawable.hint_animation_change_image)
            (activity.hintImage.drawable as AnimationDrawable).start()
            activity.hintAnimation.visibility = View.VISIBLE
            val scale = AnimationUtils.loadAnimation(
                activity,
                R.anim.hint_animation_scale
            )
            // HintAnimationListener receives the scale animation's start, repeat and end events.
            scale.setAnimationListener(
                HintAnimationListener(
                    activity
                )
            )
            activity.hintAnimation.startAnimation(scale)
        }
    }

}
