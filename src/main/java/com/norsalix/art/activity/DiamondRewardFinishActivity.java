/*
 * Shows a reward screen that grants diamonds or hints, depending on a feature flag, after the
 * caller passes a level and a finish count in the intent. onCreate picks one of three layouts,
 * fills the texts and progress views, creates the diamond and hint view models and builds a
 * three-step animation. onStart starts that animation and onStop cancels it, while onResume and
 * onPause tell the rewarded-video placement whether the screen is in front. finishWithReward and
 * onBackPressed end the screen, and the rewardGiven flag makes sure the reward is added at most
 * once.
 */
package com.norsalix.art.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.ActionRunnable;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.AdPlacements;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DiamondCountObserver;
import com.ixvonix.lib.DiamondViewModel;
import com.ixvonix.lib.DiamondViewModelFactory;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.GiftShakeUpdateListener;
import com.ixvonix.lib.HintViewModel;
import com.ixvonix.lib.HintViewModelFactory;
import com.ixvonix.lib.LightLoopUpdateListener;
import com.ixvonix.lib.MonthlyPlanClickListener;
import com.ixvonix.lib.MutableStateFactory;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.RemoveAdClickListener;
import com.ixvonix.lib.RewardAnimatorListener;
import com.ixvonix.lib.RewardRevealUpdateListener;
import com.norsalix.art.view.LoadingView;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class DiamondRewardFinishActivity extends BaseActivity {
    /**
     * Set to 0 in the static block below; nothing in this class reads it.
     */
    public static final int TYPE_DIAMOND;
    public DiamondViewModel diamondViewModel;
    public HintViewModel hintViewModel;
    public AnimatorSet animatorSet;
    /**
     * Read from KEY_LEVEL in onCreate; it picks the reward count and the progress goal.
     */
    public int level;
    /**
     * Read from KEY_FINISH_COUNT in onCreate. A value above zero selects the quest-progress
     * branch, and zero or a missing extra selects the plain finish branch.
     */
    public int finishCount;
    /**
     * Set only after finishWithReward has added the reward, so later calls and back presses never
     * add it again.
     */
    public boolean rewardGiven;
    public boolean adWatched;
    /**
     * findViewById returns null when the chosen layout lacks an id, so each view marked nullable
     * is checked before every use. The unannotated views are asserted present in onCreate instead.
     */
    @Nullable
    public AppCompatTextView tvTitle;
    public AppCompatTextView tvSubtitle;
    @Nullable
    public AppCompatImageView ivAnimationGift;
    @Nullable
    public AppCompatImageView ivAnimationLight;
    @Nullable
    public AppCompatImageView ivAnimationDiamond;
    @Nullable
    public AppCompatTextView tvDescription;
    @Nullable
    public AppCompatTextView tvRewardCount;
    @Nullable
    public AppCompatTextView tvX3;
    @Nullable
    public AppCompatTextView tvNextLevel;
    public AppCompatTextView tvADButton;
    public AppCompatImageView ivClose;
    @Nullable
    public ConstraintLayout nextLayout;
    @Nullable
    public TextView tvProgress;
    @Nullable
    public ProgressBar dailyProgress;
    @Nullable
    public LottieAnimationView lottieProgress;
    public LoadingView loadingAd;
    @Nullable
    public AppCompatTextView tvDiamondCount;
    @Nullable
    public ConstraintLayout diamondAddContainer;
    @Nullable
    public TextView tvCompleteDescription;
    /**
     * The 5 only holds until onCreate replaces it with the count for the intent's level.
     */
    public int rewardCount = 5;

    @NotNull
    public final AdPlacement adController = AdPlacements.rewardedVideo();
    @NotNull
    public String eventPrefix = "DailyTask";

    static {
        TYPE_DIAMOND = 0;
    }

    // 0: the reward is diamonds, 1: the reward is hints.
    public static int getRewardType() {
        // The flag is read on every call, so each caller sees its current value;
        // checkNotNullExpressionValue throws if the flag is null.
        Boolean iabDiamond = FeatureFlags.iabDiamond;
        Intrinsics.checkNotNullExpressionValue(iabDiamond, "iabDiamond");
        if (iabDiamond) {
            return 0;
        }
        return 1;
    }

    /**
     * Adds rewardCount diamonds or hints unless that was already done, returns the same count to
     * the caller as an extra with RESULT_OK, and closes the screen. The ad-button and close
     * listeners presumably pass other counts, such as the tripled amount shown in tvX3, but that
     * code is not visible here.
     */
    public final void finishWithReward(int rewardCount) {
        if (!this.rewardGiven) {
            switch (getRewardType()) {
                case 0: {
                    DiamondViewModel diamonds = this.diamondViewModel;
                    if (diamonds == null) {
                        // This throws if the view models are not set yet, which happens when the
                        // method runs before onCreate has created them.
                        Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
                        throw null;
                    }
                    diamonds.addDiamonds(rewardCount);
                    break;
                }
                case 1: {
                    HintViewModel hints = this.hintViewModel;
                    if (hints == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("hintViewModel");
                        throw null;
                    }
                    hints.addHints(rewardCount);
                    break;
                }
            }
            this.rewardGiven = true;
        }

        // The result is set on every call, even when the reward was already added. This way the
        // caller still receives the count when the screen closes through a second path.
        switch (getRewardType()) {
            case 0: {
                Intent diamondResult = new Intent();
                diamondResult.putExtra("KEY_DIAMOND_COUNT", rewardCount);
                this.setResult(RESULT_OK, diamondResult);
                break;
            }
            case 1: {
                Intent hintResult = new Intent();
                hintResult.putExtra("KEY_HINT_COUNT", rewardCount);
                this.setResult(RESULT_OK, hintResult);
                break;
            }
        }

        // Skips finish when the activity is already closing, so the fade transition is not
        // requested twice.
        if (!this.isFinishing() && !this.isDestroyed()) {
            this.finish();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Each way out of the screen goes through here, so every close uses the fade transition.
        this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    public final void onBackPressed() {
        // Back never leaves the screen without a reward. If nothing was granted yet, the base
        // rewardCount is added and returned. If it was, the result set by the earlier
        // finishWithReward call stays in place.
        if (this.rewardGiven) {
            this.finish();
        } else {
            this.finishWithReward(this.rewardCount);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Applies fixed system UI visibility flags to the decor view before the content view is
        // set.
        this.getWindow().getDecorView().setSystemUiVisibility(2053);
        this.level = this.getIntent().getIntExtra("KEY_LEVEL", 0);
        // The base reward depends only on the level. Both the description texts and the back-press
        // grant use it.
        this.rewardCount = MutableStateFactory.rewardForLevel(this.level);
        this.finishCount = this.getIntent().getIntExtra("KEY_FINISH_COUNT", 0);
        if (this.finishCount > 0) {
            // Only the quest-progress branch records the level in preferences.
            PreferenceUtils.putInt("prefDailyQuestLevel", this.level);
        }

        int layoutId;
        // If any one of the three UI flags is on, KEY_FROM picks the layout: "FROM_CHEST" gives
        // the chest layout, and any other value, or a missing extra (treated as
        // "FROM_DAILY_QUEST"), gives the daily-quest layout. If all three flags are off, the older
        // diamond layout is used.
        if (PlatformFlags.isNewDailyQuestUi() || PlatformFlags.isChestRewardUi() || PlatformFlags.isQuestRewardUi()) {
            String from = this.getIntent().getStringExtra("KEY_FROM");
            layoutId = Intrinsics.areEqual(from == null ? "FROM_DAILY_QUEST" : from, "FROM_CHEST")
                    ? com.paint.color.by.number.coloring.pages.pixel.art.R.layout.activity_chest_reward_finish
                    : com.paint.color.by.number.coloring.pages.pixel.art.R.layout.activity_daily_quest_reward_finish;
        } else {
            layoutId = com.paint.color.by.number.coloring.pages.pixel.art.R.layout.activity_diamond_reward_finish;
        }

        this.setContentView(layoutId);
        this.tvTitle = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_title);
        View subtitleView = this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(R.id.tv_subtitle)");
        this.tvSubtitle = (AppCompatTextView) subtitleView;
        this.ivAnimationGift = (AppCompatImageView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_animation_gift);
        this.ivAnimationLight = (AppCompatImageView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_animation_light);
        this.ivAnimationDiamond = (AppCompatImageView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_animation_diamond);
        this.tvDescription = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_description);
        this.tvRewardCount = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_reward_count);
        this.tvX3 = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_x3);
        this.tvNextLevel = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_next_level);
        View foundView = this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_ad);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.tv_ad)");
        this.tvADButton = (AppCompatTextView) foundView;
        foundView = this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView) foundView;
        this.nextLayout = (ConstraintLayout) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.next);
        this.tvProgress = (TextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_progress);
        this.dailyProgress = (ProgressBar) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.daily_progress);
        this.lottieProgress = (LottieAnimationView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.lottie_progress);
        foundView = this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.loading_ad);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(R.id.loading_ad)");
        this.loadingAd = (LoadingView) foundView;
        this.diamondAddContainer = (ConstraintLayout) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.cl_diamond_add_container);
        this.tvDiamondCount = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_diamond_count);
        this.tvCompleteDescription = (TextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_complete_description);

        View container = this.diamondAddContainer;
        if (container != null) {
            container.setBackgroundResource(com.paint.color.by.number.coloring.pages.pixel.art.R.drawable.bg_diamond);
        }

        container = this.diamondAddContainer;
        if (container != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the diamond counter appears only when the
            // reward type is diamonds.
            container.setVisibility(getRewardType() == 0 ? 0 : 8);
        }

        AppCompatImageView diamondImage = this.ivAnimationDiamond;
        if (diamondImage != null) {
            diamondImage.setImageResource(getRewardType() == 0
                    ? com.paint.color.by.number.coloring.pages.pixel.art.R.drawable.img_congratulations_diamonds
                    : com.paint.color.by.number.coloring.pages.pixel.art.R.drawable.img_congratulations_hints);
        }

        AppCompatTextView adButton = this.tvADButton;
        if (adButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvADButton");
            throw null;
        }
        // The button label matches the multiplier used for tvX3 below: triple for diamonds and
        // double for hints.
        adButton.setText(getRewardType() == 0
                ? com.paint.color.by.number.coloring.pages.pixel.art.R.string.daily_quest_triple
                : com.paint.color.by.number.coloring.pages.pixel.art.R.string.daily_quest_double);
        View clickView = this.tvADButton;
        if (clickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvADButton");
            throw null;
        }
        // The ad button and the close icon get listeners built with this activity and a fixed
        // integer argument. What they do on click is decided by those listener classes.
        clickView.setOnClickListener(new MonthlyPlanClickListener(this, 6));
        clickView = this.ivClose;
        if (clickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        clickView.setOnClickListener(new RemoveAdClickListener(this, 10));

        if (this.finishCount > 0) {
            // Number of finished quests needed to reach the next reward level.
            int goal;
            // With extended levels the goal steps 1→3, 3→5, 5→7 and 7→10; otherwise only 3→5 and
            // 5→10 exist. Any other level gives -1, and that -1 is used in the texts and progress
            // bar below without further checks.
            if (PlatformFlags.hasExtendedQuestLevels()) {
                switch (this.level) {
                    case 1:
                        goal = 3;
                        break;
                    case 3:
                        goal = 5;
                        break;
                    case 5:
                        goal = 7;
                        break;
                    case 7:
                        goal = 10;
                        break;
                    default:
                        goal = -1;
                }
            } else {
                switch (this.level) {
                    case 3:
                        goal = 5;
                        break;
                    case 5:
                        goal = 10;
                        break;
                    default:
                        goal = -1;
                }
            }

            Bundle params = new Bundle();
            params.putString("type", "level_" + this.level);
            // For level 3 this logs "DailyTask_RewardsWindow_onCreate" with type "level_3".
            Analytics.logEvent(params, this.eventPrefix + "_RewardsWindow_onCreate");
            View subtitle = this.tvSubtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSubtitle");
                throw null;
            }
            subtitle.setVisibility(View.VISIBLE);
            View next = this.nextLayout;
            if (next != null) {
                next.setVisibility(View.VISIBLE);
            }

            TextView nextLevel = this.tvNextLevel;
            if (nextLevel != null) {
                // The remaining count is goal minus finishCount. For example, level 3 with
                // extended levels and finishCount 3 gives 5 - 3 = 2.
                nextLevel.setText(HtmlCompat.fromHtml(this.getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.tv_next_level,
                        goal - this.finishCount), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            TextView progressText = this.tvProgress;
            if (progressText != null) {
                // Formatted with finishCount and then goal, so the example above passes 3 and 5.
                progressText.setText(this.getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.m_over_n,
                        this.finishCount, goal));
            }

            ProgressBar progressBar = this.dailyProgress;
            if (progressBar != null) {
                // The max is set before the progress because ProgressBar clamps the progress to
                // its current max.
                progressBar.setMax(goal);
            }

            progressBar = this.dailyProgress;
            if (progressBar != null) {
                progressBar.setProgress(this.finishCount);
            }

            LottieAnimationView lottie = this.lottieProgress;
            if (lottie != null) {
                // Only finish counts 3 and 5 have their own animation files; every other count
                // plays the 10 animation.
                switch (this.finishCount) {
                    case 3:
                        lottie.setAnimation("daily_quest_progress_3.zip");
                        break;
                    case 5:
                        lottie.setAnimation("daily_quest_progress_5.zip");
                        break;
                    default:
                        lottie.setAnimation("daily_quest_progress_10.zip");
                }

                lottie.playAnimation();
            }

            // Only finish counts 3 and 5 set this text, passing 2 and 5 respectively; any other
            // count leaves the layout's own text.
            switch (this.finishCount) {
                case 3: {
                    TextView completeDescription = this.tvCompleteDescription;
                    if (completeDescription != null) {
                        completeDescription.setText(this.getString(
                                com.paint.color.by.number.coloring.pages.pixel.art.R.string.daily_quest_complete_description_in_progress, 2));
                    }
                    break;
                }
                case 5: {
                    TextView completeDescription = this.tvCompleteDescription;
                    if (completeDescription != null) {
                        completeDescription.setText(this.getString(
                                com.paint.color.by.number.coloring.pages.pixel.art.R.string.daily_quest_complete_description_in_progress, 5));
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            TextView subtitle = this.tvSubtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSubtitle");
                throw null;
            }
            // With no finish count, the subtitle shows the finish message and the progress block
            // is hidden.
            subtitle.setText(this.getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.daily_quest_finish, 500));
            View next = this.nextLayout;
            if (next != null) {
                next.setVisibility(View.GONE);
            }

            // The prefix is changed before logging, so this event and any later ones are logged
            // under "PaintingBox".
            this.eventPrefix = "PaintingBox";
            Analytics.logEvent(this.eventPrefix + "_RewardsWindow_onCreate");
        }

        // The title runnable is posted only for the older layout. Posting defers it to the view's
        // message queue, so it runs after onCreate returns.
        if (!(PlatformFlags.isNewDailyQuestUi() || PlatformFlags.isChestRewardUi() || PlatformFlags.isQuestRewardUi())) {
            View title = this.tvTitle;
            if (title != null) {
                title.post(new ActionRunnable(this, 5));
            }
        }

        TextView description = this.tvDescription;
        if (description != null) {
            description.setText(this.getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.add_n, this.rewardCount));
        }

        TextView rewardCountText = this.tvRewardCount;
        if (rewardCountText != null) {
            rewardCountText.setText(this.getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.multiply_n, this.rewardCount));
        }

        TextView multipliedText = this.tvX3;
        if (multipliedText != null) {
            StringBuilder builder;
            int total;
            // Diamonds show the tripled amount and hints the doubled one. For example, rewardCount
            // 5 gives "+15" for diamonds and "+10" for hints.
            switch (getRewardType()) {
                case 0:
                    builder = new StringBuilder().append('+');
                    total = this.rewardCount * 3;
                    break;
                case 1:
                default:
                    builder = new StringBuilder().append('+');
                    total = this.rewardCount * 2;
            }

            multipliedText.setText(builder.append(total).toString());
        }

        Application application = this.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        DiamondViewModelFactory diamondFactory = new DiamondViewModelFactory(application);
        // The view models are created after the views are bound. The diamond count observer is
        // tied to this activity's lifecycle, so it only receives updates while the screen is
        // started.
        this.diamondViewModel = new ViewModelProvider(this, diamondFactory).get(DiamondViewModel.class);
        this.diamondViewModel.diamondCount.observe(this, new DiamondCountObserver(this, 2));
        application = this.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        HintViewModelFactory hintFactory = new HintViewModelFactory(application);
        this.hintViewModel = new ViewModelProvider(this, hintFactory).get(HintViewModel.class);
        // The gift starts visible, in place and squashed to 0.9 vertical scale. The description,
        // light and diamond start at zero scale, so they do not show until the animation changes
        // their scale.
        View gift = this.ivAnimationGift;
        if (gift != null) {
            gift.setVisibility(View.VISIBLE);
        }

        gift = this.ivAnimationGift;
        if (gift != null) {
            gift.setTranslationY(0.0F);
        }

        gift = this.ivAnimationGift;
        if (gift != null) {
            gift.setScaleY(0.9F);
        }

        View descriptionView = this.tvDescription;
        if (descriptionView != null) {
            descriptionView.setScaleX(0.0F);
        }

        descriptionView = this.tvDescription;
        if (descriptionView != null) {
            descriptionView.setScaleY(0.0F);
        }

        AppCompatImageView image = this.ivAnimationLight;
        if (image != null) {
            image.setScaleX(0.0F);
        }

        image = this.ivAnimationLight;
        if (image != null) {
            image.setScaleY(0.0F);
        }

        image = this.ivAnimationDiamond;
        if (image != null) {
            image.setScaleX(0.0F);
        }

        image = this.ivAnimationDiamond;
        if (image != null) {
            image.setScaleY(0.0F);
        }

        // The values run 0→1→0→1→0 over one second, so the update listener receives two full
        // swings. The animator listener attached here is notified of this first step's start and
        // end.
        ValueAnimator shakeAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F, 0.0F, 1.0F, 0.0F});
        shakeAnimator.addUpdateListener(new GiftShakeUpdateListener(this, 2));
        shakeAnimator.addListener(new RewardAnimatorListener(this));
        shakeAnimator.setDuration(1000L);
        ValueAnimator revealAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        revealAnimator.addUpdateListener(new RewardRevealUpdateListener(this, 3));
        revealAnimator.setDuration(500L);
        ValueAnimator loopAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        loopAnimator.addUpdateListener(new LightLoopUpdateListener(this, 2));
        // The last step loops forever with linear timing, so the AnimatorSet never ends on its own
        // and only onStop's cancel stops it.
        loopAnimator.setDuration(2500L);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.animatorSet = new AnimatorSet();
        // The steps run strictly one after another: shake, then reveal, then the endless loop.
        this.animatorSet.playSequentially(shakeAnimator, revealAnimator, loopAnimator);
        // The rewarded video is requested as soon as the screen is created, so it can be ready
        // when the ad button is tapped.
        this.adController.load(this, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.adController.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The placement is told it is in the background whenever the screen is paused.
        this.adController.isForeground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.adController.isForeground = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnimatorSet set = this.animatorSet;
        if (set != null) {
            // The sequence is started again on every onStart, so it replays from the shake each
            // time the screen becomes visible again.
            set.start();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("animatorSet");
            throw null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        AnimatorSet set = this.animatorSet;
        if (set != null) {
            // Cancelling on stop keeps the endless light loop from running while the screen cannot
            // be seen.
            set.cancel();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("animatorSet");
            throw null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to DetectTouchUtils before normal dispatch, and the result of
        // normal dispatch is returned.
        DetectTouchUtils.activityOnTouch("bolts", ev);
        return super.dispatchTouchEvent(ev);
    }
}
