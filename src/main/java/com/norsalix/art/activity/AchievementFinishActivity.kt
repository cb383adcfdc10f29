/*
 * Shows a full-screen celebration for an achievement at its current level, looked up by the id in
 * the launching intent. onCreate fills the badge, description and next-level views, seeds the
 * reward amount and kind, and wires the click and animation listeners. onStart and onStop run and
 * cancel the badge and button animators. updateRewardText re-runs whenever the billing LiveData
 * emit, so the shown reward follows purchase and unlimited-hint state, and playRewardAnimation
 * then plays one of three reward presentations chosen by rewardMode.
 */
package com.norsalix.art.activity

import android.util.Log
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.AchievementFinishObserver
import com.ixvonix.lib.AchievementHelper
import com.ixvonix.lib.AchievementListViewModel
import com.ixvonix.lib.AchievementListViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeAnimatorListener
import com.ixvonix.lib.BadgeUpdateListener
import com.ixvonix.lib.AdPlacement
import com.ixvonix.lib.AdPlacements
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.ButtonAnimatorListener
import com.ixvonix.lib.ButtonScaleUpdateListener
import com.ixvonix.lib.ClaimClickListener
import com.ixvonix.lib.CloseClickListener
import com.ixvonix.lib.DiamondRewardAnimatorListener
import com.ixvonix.lib.DiamondRewardUpdateListener
import com.ixvonix.lib.DoubleRewardClickListener
import com.ixvonix.lib.FeatureFlags
import com.ixvonix.lib.HintAnimationListener
import com.ixvonix.lib.HintViewModel
import com.ixvonix.lib.HintViewModelFactory
import com.ixvonix.lib.PlatformFlags
import com.paint.color.by.number.coloring.pages.pixel.art.R
import com.norsalix.art.activity.fragment.RewardDialogFragment
import com.norsalix.art.model.Achievement
import com.norsalix.art.view.AchievementFinishAnimationView
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.ixvonix.lib.AdConfig

class AchievementFinishActivity : BaseActivity() {
    object Navigator {
        /**
         * Builds the launch intent. The id travels as an int extra, and FLAG_ACTIVITY_NO_ANIMATION
         * suppresses the opening transition, matching the zero-animation close in finish.
         */
        fun createIntent(achievementId: Int, context: BaseActivity): Intent {
            return Intent(context, AchievementFinishActivity::class.java)
                .putExtra(EXTRA_ACHIEVEMENT_ID, achievementId)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        /**
         * True only when ads are enabled and either the platform is not limited or from is not 1.
         * For example, on a limited platform with from = 1 it returns false.
         */
        fun canShowAd(from: Int): Boolean {
            return AdConfig.isAdEnabled && (!PlatformFlags.isLimited() || from != 1)
        }
    }

    companion object {
        private const val TAG = "AchievementFinishActivity"
        private const val EXTRA_ACHIEVEMENT_ID = "extra_achievement_id"
        /**
         * Used as the id when the intent lacks the extra; it is then passed to
         * AchievementHelper.getAchievement like any other id.
         */
        private const val DEFAULT_VALUE = 0
    }

    lateinit var clContainer: ConstraintLayout
    lateinit var ivFinishBadge: AppCompatImageView
    lateinit var ivFinishLevel: AppCompatImageView
    lateinit var animationView: AchievementFinishAnimationView
    lateinit var tvFinishDescription: AppCompatTextView
    lateinit var ivRewardIcon: AppCompatImageView
    lateinit var tvRewardText: AppCompatTextView
    lateinit var tvNextLevel: AppCompatTextView
    lateinit var vDivider1: View
    lateinit var vDivider2: View
    lateinit var tvNextLevelDescription: AppCompatTextView
    lateinit var clDoubleRewardBtn: ConstraintLayout
    lateinit var tvClaimButton: AppCompatTextView
    lateinit var ivClose: AppCompatImageView
    lateinit var hintImage: ImageView
    lateinit var hintAnimation: RelativeLayout
    lateinit var tvHintCount: AppCompatTextView
    lateinit var tvDiamondRewardNotifyView: AppCompatTextView
    lateinit var group: Group
    lateinit var loadingAd: LoadingView

    lateinit var achievementViewModel: AchievementListViewModel
    lateinit var hintViewModel: HintViewModel
    lateinit var mBillingViewModel: BillingViewModel

    lateinit var badgeAnimator: ValueAnimator
    lateinit var btnAnimator: ValueAnimator

    /**
     * The rewarded-video placement is created with the activity, loaded at the end of onCreate,
     * told about visibility in onResume and onPause, and destroyed in onDestroy.
     */
    val billingClient: AdPlacement = AdPlacements.rewardedVideo()
    var isUnlimitedHint = false
    var isBillingPurchased = false
    /**
     * Consulted only in updateRewardText's diamond branch, where it turns on the tenfold reward
     * count.
     */
    var isDoubleEligible = false
    /**
     * Null until onCreate resolves the id; when the lookup fails the activity finishes before any
     * view is bound.
     */
    var achievement: Achievement? = null
    var rewardCount: Int = 0
    /**
     * True between onStart and onStop.
     */
    var isStarted: Boolean = false
    /**
     * Selects the reward presentation. Values 0 and 2 are handled explicitly by updateRewardText
     * and playRewardAnimation, and any other value falls to the diamond branch; onCreate seeds it
     * from the achievement's targetRewardType.
     */
    var rewardMode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar and dims system UI; immersive mode keeps them hidden until the user
        // swipes from the edge.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LOW_PROFILE

        val achievementId = intent.getIntExtra(EXTRA_ACHIEVEMENT_ID, DEFAULT_VALUE)
        val achievement = AchievementHelper.getAchievement(achievementId)
        this.achievement = achievement
        // Calling finish inside onCreate makes Android skip onStart, onResume, onPause and onStop,
        // so the uninitialised lateinit animators are never touched; onDestroy only uses
        // billingClient, which exists from construction.
        if (achievement == null) {
            Log.d(TAG, "achievement is null $achievementId")
            finish()
            return
        }
        val achieveLevel = achievement.achieveLevel
        setContentView(R.layout.activity_achievement_finish)

        clContainer = findViewById(R.id.cl_container)
        ivFinishBadge = findViewById(R.id.iv_achievement_finish_badge)
        ivFinishLevel = findViewById(R.id.iv_achievement_finish_level)
        animationView = findViewById(R.id.animation_view)
        tvFinishDescription = findViewById(R.id.tv_achievement_finish_description)
        ivRewardIcon = findViewById(R.id.iv_reward_icon)
        tvRewardText = findViewById(R.id.iv_reward_text)
        tvNextLevel = findViewById(R.id.tv_next_level)
        vDivider1 = findViewById(R.id.v_divider_1)
        vDivider2 = findViewById(R.id.v_divider_2)
        tvNextLevelDescription = findViewById(R.id.tv_next_level_description)
        clDoubleRewardBtn = findViewById(R.id.cl_double_reward)
        tvClaimButton = findViewById(R.id.tv_claim)
        val ivBtnIcon = findViewById<AppCompatImageView>(R.id.iv_btn_icon)
        val tvBtnText = findViewById<AppCompatTextView>(R.id.tv_btn_text)
        ivClose = findViewById(R.id.iv_achievement_finish_close)
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)
        tvDiamondRewardNotifyView = findViewById(R.id.tv_reward_diamond_count)
        group = findViewById(R.id.group)
        loadingAd = findViewById(R.id.loading_ad)

        val badgeId = achievement.badgeResId
        ivFinishBadge.setImageResource(badgeId)
        ivFinishLevel.setImageBitmap(achievement.getBadgeLevelBitmap(this, achieveLevel))
        tvFinishDescription.text = achievement.getSubtitle(this, achieveLevel, true)

        // The next-level block shows only below maxLevel. INVISIBLE rather than GONE keeps its
        // layout space, so the rest of the card keeps its position at max level.
        if (achieveLevel < achievement.maxLevel) {
            tvNextLevel.visibility = View.VISIBLE
            vDivider1.visibility = View.VISIBLE
            vDivider2.visibility = View.VISIBLE
            tvNextLevelDescription.visibility = View.VISIBLE
            tvNextLevelDescription.text = achievement.getSubtitleHighlight(this, achieveLevel + 1)
        } else {
            tvNextLevel.visibility = View.INVISIBLE
            vDivider1.visibility = View.INVISIBLE
            vDivider2.visibility = View.INVISIBLE
            tvNextLevelDescription.visibility = View.INVISIBLE
        }

        // rewardCount and rewardMode are seeded before the billing observers fire, so
        // updateRewardText can draw an initial label from the achievement alone.
        rewardCount = achievement.getRewardCountAtLevel(achieveLevel)
        rewardMode = achievement.targetRewardType
        updateRewardText()

        clDoubleRewardBtn.setOnClickListener(DoubleRewardClickListener(this, 5))
        tvClaimButton.setOnClickListener(ClaimClickListener(this, 6))
        ivClose.setOnClickListener(CloseClickListener(this, 3))

        // Keyframes 0, 1, 1 over 2000 ms: the fraction reaches 1 at about the halfway point (1000
        // ms) and holds there for the second half.
        badgeAnimator = ValueAnimator.ofFloat(0f, 1f, 1f).apply {
            addUpdateListener(
                BadgeUpdateListener(this@AchievementFinishActivity, 2)
            )
            addListener(
                BadgeAnimatorListener(this@AchievementFinishActivity)
            )
            duration = 2000L
        }

        // Scales 1 to 1.1 and back over 400 ms, played twice because repeatCount is 1, after a 500
        // ms delay.
        btnAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
            addUpdateListener(
                ButtonScaleUpdateListener(this@AchievementFinishActivity, 1)
            )
            addListener(
                ButtonAnimatorListener(this@AchievementFinishActivity)
            )
            duration = 400L
            repeatCount = 1
            startDelay = 500L
        }
        Analytics.logEvent(Bundle().apply {
            putInt("badge", achieveLevel)
        }, "Honor_Animation_onCreate")

        // ViewModelProvider scopes these to the activity, so they outlive configuration changes.
        achievementViewModel = ViewModelProvider(this, AchievementListViewModelFactory(application)).get(AchievementListViewModel::class.java)
        hintViewModel = ViewModelProvider(this, HintViewModelFactory(application)).get(HintViewModel::class.java)
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // Lifecycle-bound observer: each emission stores the flag and redraws the reward label.
        // The cast throws if a non-Boolean value arrives.
        mBillingViewModel.unlimitedHint.observe(this) { unlimited ->
            isUnlimitedHint = unlimited as Boolean
            updateRewardText()
        }

        mBillingViewModel.purchaseState.observe(this) { purchased ->
            isBillingPurchased = purchased as Boolean
            updateRewardText()
        }
        // A second, separate observer of purchaseState; both this one and the one above receive
        // every value.
        mBillingViewModel.purchaseState.observe(this, AchievementFinishObserver(this, 0))
        billingClient.load(this, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        billingClient.destroy()
    }

    override fun onPause() {
        super.onPause();
        // Keeps the ad placement informed that the screen is not in front, paired with the true
        // set in onResume.
        billingClient.isForeground = false;
    }

    override fun onResume() {
        super.onResume();
        billingClient.isForeground = true;
    }

    override fun onStart() {
        super.onStart()
        // The animators start here and are cancelled in onStop, so each return to the foreground
        // replays them from the beginning.
        isStarted = true
        badgeAnimator.start()
        btnAnimator.start()
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        badgeAnimator.cancel()
        btnAnimator.cancel()
    }

    /**
     * Priority order: a purchase gives mode 0, otherwise unlimited hints give mode 2, otherwise
     * the achievement's target reward type decides. The label and icon are then redrawn from the
     * resulting mode.
     */
    fun updateRewardText() {
        if (isBillingPurchased) {
            rewardMode = 0
        } else if (isUnlimitedHint) {
            rewardMode = 2
        } else {
            val targetRewardType = achievement?.targetRewardType
            // Type 1 with the iabDiamond flag keeps the current mode and, when isDoubleEligible is
            // set, multiplies the level reward by ten (5 becomes 50). Because the count is
            // recomputed from the level each time, repeated calls do not compound. With the flag
            // off, the mode switches to 2.
            if (targetRewardType == 1) {
                if (FeatureFlags.iabDiamond) {
                    if (isUnlimitedHint || isDoubleEligible) {
                        rewardCount = achievement!!.getRewardCountAtLevel(achievement!!.achieveLevel) * 10
                    }
                } else {
                    rewardMode = 2
                }
            }
        }
        // Mode 0 uses the hint string with the button icon, mode 2 the animation string with the
        // ad-ticket icon, and every other mode the same string with the diamond icon.
        when (rewardMode) {
            0 -> {
                tvRewardText.text =
                    getString(R.string.achievement_task_list_get_hint, rewardCount)
                ivRewardIcon.setImageResource(R.drawable.achievement_finish_button_icon)
            }

            2 -> {
                tvRewardText.text =
                    getString(R.string.achievement_finish_get_hint_animation, rewardCount)
                ivRewardIcon.setImageResource(R.drawable.ic_ad_ticket_enabled)
            }

            else -> {
                tvRewardText.text =
                    getString(R.string.achievement_finish_get_hint_animation, rewardCount)
                ivRewardIcon.setImageResource(R.drawable.ic_achievement_button_diamond)
            }
        }
    }

    /**
     * Clears the background and hides the card content first, so only the reward presentation
     * chosen by rewardMode remains on screen.
     */
    fun playRewardAnimation() {
        clContainer.setBackgroundColor(Color.TRANSPARENT)
        group.visibility = View.GONE
        tvNextLevel.visibility = View.GONE
        vDivider1.visibility = View.GONE
        vDivider2.visibility = View.GONE
        tvNextLevelDescription.visibility = View.GONE

        when (rewardMode) {
            // Mode 2 hands off to RewardDialogFragment, whose onClose callback finishes this
            // activity.
            2 -> {
                RewardDialogFragment.newInstance(rewardCount).apply {
                    onClose = {
                        finish()
                    }
                    show(supportFragmentManager, "RewardDialog")
                }
            }

            // Mode 0 starts the drawable's frame animation, shows the hint panel and scales it in,
            // with HintAnimationListener attached to the scale animation. The cast throws if the
            // resource is not an AnimationDrawable.
            0 -> {
                tvHintCount.text =
                    getString(R.string.achievement_task_list_get_hint_animation, rewardCount)
                hintImage.setImageResource(R.drawable.hint_animation_change_image)
                (hintImage.drawable as AnimationDrawable).start()
                hintAnimation.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
                anim.setAnimationListener(HintAnimationListener(this))
                hintAnimation.startAnimation(anim)
            }

            else -> {
                // Scale and translation are reset first, so a repeat run starts from the base
                // position. The 0-to-1 animator then runs for 500 ms after a 2000 ms delay.
                val count = rewardCount
                tvDiamondRewardNotifyView.visibility = View.VISIBLE
                tvDiamondRewardNotifyView.scaleX = 1f
                tvDiamondRewardNotifyView.scaleY = 1f
                tvDiamondRewardNotifyView.translationX = 0f
                tvDiamondRewardNotifyView.translationY = 0f
                tvDiamondRewardNotifyView.text =
                    getString(R.string.add_n, count)
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener(
                        DiamondRewardUpdateListener(this@AchievementFinishActivity, 0)
                    )
                    addListener(
                        DiamondRewardAnimatorListener(this@AchievementFinishActivity)
                    )
                    duration = 500L
                    startDelay = 2000L
                }.start()
            }
        }
    }

    /**
     * Passing zero for both the enter and exit resources disables the closing transition, matching
     * NO_ANIMATION on launch.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Each touch is passed to DetectTouchUtils before normal dispatch, and the returned value
     * comes only from super.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch(
            "bolts",
            event
        )
        return super.dispatchTouchEvent(event)
    }
}
