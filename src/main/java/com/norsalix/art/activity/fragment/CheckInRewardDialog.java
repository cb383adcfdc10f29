/*
 * Shows a daily check-in reward dialog that the user cannot cancel. Its layout, analytics label
 * and payout all depend on the integer reward code that Factory.newInstance stores in the
 * arguments. onViewCreated binds the views, sets them up for that code, attaches click listeners
 * and logs an event; codes 4 and 5 also load a preview image through loadPreview. claim reads the
 * stored CheckInRewardInfo, pays at most once per date, saves the record, tells RewardListener and
 * dismisses. For code 3, claimDoubled runs a rewarded video through controller, whose foreground
 * flag and lifetime follow onResume, onPause and onDestroyView.
 */
package com.norsalix.art.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.AdPlacements;
import com.ixvonix.lib.ClaimClickListener;
import com.ixvonix.lib.ClaimUnderlineClickListener;
import com.ixvonix.lib.DoubleRewardClickListener;
import com.ixvonix.lib.MonthlyPlanClickListener;
import com.ixvonix.lib.TitlePostRunnable;
import com.ixvonix.lib.DialogWindowUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.bluelinelabs.logansquare.LoganSquare;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.DateUtils;
import com.ixvonix.lib.HintInventory;
import com.ixvonix.lib.PreferenceUtils;
import com.norsalix.art.model.CheckInRewardInfo;
import android.widget.Toast;
import java.io.IOException;
import com.norsalix.art.view.ItemLoadingView;
import com.norsalix.art.view.LoadingView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every method reads the reward code from the arguments again rather than caching it, so the
 * Factory bundle is the single source of the code.
 */
public final class CheckInRewardDialog extends BaseDialogFragment {

  /**
   * Set by the caller after construction; claim checks it for null, so a dialog without a listener
   * still pays and closes.
   */
  @Nullable
  public RewardListener listener;
  /**
   * Fallback reward code used when the arguments are missing, which gives the 5-hint layout and
   * payout.
   */
  public static final int DEFAULT_VALUE = 0;

  /**
   * These view fields stay null until onViewCreated binds them, so claimDoubled and loadPreview
   * rely on the view having been created first.
   */
  public AppCompatImageView ivRewardHint;
  public ConstraintLayout clRewardWeek;
  public CardView cardPreviewContainer;
  public LoadingView loadingView;
  public ItemLoadingView itemLoading;
  public AppCompatImageView ivPreview;
  public AppCompatImageView ivReward3Hint;
  public AppCompatTextView tvClaim;
  public ConstraintLayout clDoubleReward;
  public AppCompatTextView tvColorIt;
  public AppCompatTextView tvClaimUnderline;
  public AppCompatTextView tvRewardPicDescription;

  public AppCompatTextView tvTitle;
  public AppCompatTextView tvSubtitle;

  /**
   * Each dialog instance gets its own placement; it is preloaded for code 3 in onViewCreated, used
   * by claimDoubled, and destroyed with the view.
   */
  public AdPlacement controller = AdPlacements.rewardedVideo();

  /**
   * Building the dialog here is what sets up the argument keys that getRewardType, onViewCreated,
   * loadPreview and claim read back.
   */
  public static final class Factory {

    @NotNull
    public static CheckInRewardDialog newInstance(int reward, @Nullable String previewUrl) {
      CheckInRewardDialog checkInRewardDialog = new CheckInRewardDialog();
      // Back presses and outside taps do not dismiss the dialog, so claim's
      // dismissAllowingStateLoss is the exit path shown here.
      checkInRewardDialog.setCancelable(false);
      Bundle bundle = new Bundle();
      // The preview URL may be null; Glide then gets a null model in loadPreview.
      bundle.putInt("key_reward", reward);
      bundle.putString("key_preview", previewUrl);
      checkInRewardDialog.setArguments(bundle);
      return checkInRewardDialog;
    }
  }

  /**
   * Maps the reward code to the label sent as the "type" analytics parameter; for example code 1
   * gives "10hint", matching the 10 hints claim pays, and any code outside 0 to 5 gives an empty
   * string.
   */
  public final String getRewardType() {
    int reward = this.getArguments() != null ? this.getArguments().getInt("key_reward") : DEFAULT_VALUE;
    switch (reward) {
      case 4:
        return "picture";
      case 3:
        return "hint";
      case 1:
        return "10hint";
      case 0:
        return "5hint";
      case 2:
        return "VIP";
      case 5:
        return "special";
      default:
        return "";
    }
  }

  /**
   * onResult receives claim's paid flag, which is false when today's reward was already taken.
   */
  public interface RewardListener {

    void onResult(boolean result);

    void onClose();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style has to be set in onCreate, before the dialog and its view are created, for the
    // no-title transparent theme to apply.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme);
    initDialog();
  }

  @Override
  @Nullable
  public  View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // The view is returned to DialogFragment, which installs it as the dialog's content.
    View view = inflater.inflate(R.layout.dialog_check_in_reward, container);
    final Dialog dialog = this.getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // The window only exists when the fragment is shown as a dialog, hence the two null
        // checks.
        DialogWindowUtils.setupWindow(window);
      }
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the ad placement with the view, so an ad callback arriving after that goes to a
    // destroyed placement.
    controller.destroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Marks the placement as in the background while the dialog is paused; onResume sets it back.
    controller.isForeground = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    controller.isForeground = true;
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void onViewCreated(@NotNull View view, @Nullable final Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // With no host activity the method stops before binding any view, so the fields stay null and
    // no analytics event is logged.
    final Context activity = getActivity();
    if (activity == null) {
      return;
    }
    View findViewById = view.findViewById(R.id.tv_title);
    Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_title)");
    this.tvTitle = (AppCompatTextView) findViewById;
    View findViewById2 = view.findViewById(R.id.tv_subtitle);
    Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_subtitle)");
    this.tvSubtitle = (AppCompatTextView) findViewById2;
    View findViewById3 = view.findViewById(R.id.iv_reward_hint);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.iv_reward_hint)");
    this.ivRewardHint = (AppCompatImageView) findViewById3;
    View findViewById4 = view.findViewById(R.id.cl_reward_week);
    Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.cl_reward_week)");
    this.clRewardWeek = (ConstraintLayout) findViewById4;
    View findViewById5 = view.findViewById(R.id.card_preview_container);
    Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.card_preview_container)");
    this.cardPreviewContainer = (CardView) findViewById5;
    View findViewById6 = view.findViewById(R.id.item_loading);
    Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.item_loading)");
    this.itemLoading = (ItemLoadingView) findViewById6;
    View findViewById7 = view.findViewById(R.id.iv_preview);
    Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.iv_preview)");
    this.ivPreview = (AppCompatImageView) findViewById7;
    View findViewById8 = view.findViewById(R.id.iv_3_hints);
    Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.iv_3_hints)");
    this.ivReward3Hint = (AppCompatImageView) findViewById8;
    View findViewById9 = view.findViewById(R.id.tv_claim);
    Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.tv_claim)");
    this.tvClaim = (AppCompatTextView) findViewById9;
    View findViewById10 = view.findViewById(R.id.cl_double_reward);
    Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.cl_double_reward)");
    this.clDoubleReward = (ConstraintLayout) findViewById10;
    View findViewById11 = view.findViewById(R.id.tv_color_it);
    Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.tv_color_it)");
    this.tvColorIt = (AppCompatTextView) findViewById11;
    View findViewById12 = view.findViewById(R.id.tv_claim_underline);
    Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById(R.id.tv_claim_underline)");
    this.tvClaimUnderline = (AppCompatTextView) findViewById12;
    View findViewById13 = view.findViewById(R.id.tv_reward_pic_description);
    Intrinsics.checkNotNullExpressionValue(findViewById13, "view.findViewById(R.id.tv_reward_pic_description)");
    this.tvRewardPicDescription = (AppCompatTextView) findViewById13;
    View findViewById14 = view.findViewById(R.id.loading_view);
    Intrinsics.checkNotNullExpressionValue(findViewById14, "view.findViewById(R.id.loading_view)");
    this.loadingView = (LoadingView) findViewById14;

    // The runnable is posted to the title view's queue, so it runs after this method has finished
    // configuring the views.
    this.tvTitle.post(new TitlePostRunnable(10, this, activity));

    // Each known code sets the visibility of the same nine views, so none of them keeps its layout
    // default; for example code 2 shows clRewardWeek and an activate button, while code 3 shows
    // the 1-hint image and the double-reward button.
    int reward = this.getArguments() != null ? this.getArguments().getInt("key_reward") : DEFAULT_VALUE;
    switch (reward) {
      case 4:
        tvSubtitle.setText(getString(R.string.check_in_reward_1_pic));
        ivRewardHint.setVisibility(View.GONE);
        clRewardWeek.setVisibility(View.GONE);
        cardPreviewContainer.setVisibility(View.VISIBLE);
        ivReward3Hint.setVisibility(View.GONE);
        tvClaim.setVisibility(View.GONE);
        clDoubleReward.setVisibility(View.GONE);
        tvColorIt.setVisibility(View.VISIBLE);
        tvClaimUnderline.setVisibility(View.VISIBLE);
        tvRewardPicDescription.setVisibility(View.VISIBLE);
        // The description string is parsed as HTML in legacy mode, so markup inside the resource
        // shows as styled text.
        tvRewardPicDescription.setText(HtmlCompat.fromHtml(activity.getResources().getString(R.string.check_in_reward_pic_description), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Only codes 4 and 5 show the preview card, so only they start the image load.
        loadPreview();
        break;
      case 3:
        tvSubtitle.setText(getString(R.string.check_in_reward_1_hint));
        ivRewardHint.setImageResource(R.drawable.img_reward_1hint);
        ivRewardHint.setVisibility(View.VISIBLE);
        clRewardWeek.setVisibility(View.GONE);
        cardPreviewContainer.setVisibility(View.GONE);
        ivReward3Hint.setVisibility(View.GONE);
        tvClaim.setVisibility(View.GONE);
        clDoubleReward.setVisibility(View.VISIBLE);
        tvColorIt.setVisibility(View.GONE);
        tvClaimUnderline.setVisibility(View.VISIBLE);
        tvRewardPicDescription.setVisibility(View.VISIBLE);
        break;
      case 2:
        tvSubtitle.setText(getString(R.string.check_in_reward_25_days_subtitle));
        ivRewardHint.setVisibility(View.GONE);
        clRewardWeek.setVisibility(View.VISIBLE);
        cardPreviewContainer.setVisibility(View.GONE);
        ivReward3Hint.setVisibility(View.GONE);
        tvClaim.setVisibility(View.VISIBLE);
        tvClaim.setText(getString(R.string.check_in_reward_activate));
        clDoubleReward.setVisibility(View.GONE);
        tvColorIt.setVisibility(View.GONE);
        tvClaimUnderline.setVisibility(View.GONE);
        tvRewardPicDescription.setVisibility(View.VISIBLE);
        break;
      case 1:
        tvSubtitle.setText(getString(R.string.check_in_reward_15_days_subtitle));
        ivRewardHint.setImageResource(R.drawable.img_reward_15days);
        ivRewardHint.setVisibility(View.VISIBLE);
        clRewardWeek.setVisibility(View.GONE);
        cardPreviewContainer.setVisibility(View.GONE);
        ivReward3Hint.setVisibility(View.GONE);
        tvClaim.setVisibility(View.VISIBLE);
        tvClaim.setText(getString(R.string.daily_rewards_claim));
        clDoubleReward.setVisibility(View.GONE);
        tvColorIt.setVisibility(View.GONE);
        tvClaimUnderline.setVisibility(View.GONE);
        tvRewardPicDescription.setVisibility(View.VISIBLE);
        break;
      case 0:
        tvSubtitle.setText(getString(R.string.check_in_reward_7_days_subtitle));
        ivRewardHint.setImageResource(R.drawable.img_reward_7days);
        ivRewardHint.setVisibility(View.VISIBLE);
        clRewardWeek.setVisibility(View.GONE);
        cardPreviewContainer.setVisibility(View.GONE);
        ivReward3Hint.setVisibility(View.GONE);
        tvClaim.setVisibility(View.VISIBLE);
        tvClaim.setText(getString(R.string.daily_rewards_claim));
        clDoubleReward.setVisibility(View.GONE);
        tvColorIt.setVisibility(View.GONE);
        tvClaimUnderline.setVisibility(View.GONE);
        tvRewardPicDescription.setVisibility(View.VISIBLE);
        break;
      case 5:
        tvSubtitle.setText(getString(R.string.check_in_reward_1_pic_3_hint));
        ivRewardHint.setVisibility(View.GONE);
        clRewardWeek.setVisibility(View.GONE);
        cardPreviewContainer.setVisibility(View.VISIBLE);
        ivReward3Hint.setVisibility(View.VISIBLE);
        tvClaim.setVisibility(View.GONE);
        clDoubleReward.setVisibility(View.GONE);
        tvColorIt.setVisibility(View.VISIBLE);
        tvClaimUnderline.setVisibility(View.VISIBLE);
        tvRewardPicDescription.setVisibility(View.VISIBLE);
        tvRewardPicDescription.setText(HtmlCompat.fromHtml(activity.getResources().getString(R.string.check_in_reward_pic_description), HtmlCompat.FROM_HTML_MODE_LEGACY));
        loadPreview();
        break;
      // An unknown code leaves every view as inflated; claim then pays nothing but still records
      // the check-in.
      default:
        break;
    }

    // The listeners are attached for every code; the ones on hidden views simply cannot be tapped.
    tvClaim.setOnClickListener(new ClaimClickListener(this, 24));
    tvClaimUnderline.setOnClickListener(new ClaimUnderlineClickListener(this, 17));
    clDoubleReward.setOnClickListener(new DoubleRewardClickListener(this, 22));

    tvColorIt.setOnClickListener(new MonthlyPlanClickListener(this, 18));

    // For code 3 the rewarded video starts loading as soon as the dialog opens, with no callback,
    // before the user asks for the double reward.
    final int rewardType = this.getArguments() != null ? this.getArguments().getInt("key_reward") : 0;
    if (rewardType == 3) {
      FragmentActivity activity2 = this.getActivity();
      if (activity2 != null) {
        controller.load(activity2, null);
      }
    }

    Bundle params = new Bundle();
    // Logged once for each view creation, so a recreated view logs the event again.
    params.putString("type", getRewardType());
    Analytics.logEvent(params, "CheckinEvent_DailyReward_onCreate");
  }

  public final void loadPreview() {
    // Skips the load when the fragment is no longer usable, because Glide.with(this) needs a live
    // fragment.
    if (ActivityRouter.isFragmentActive(this)) {
      RequestBuilder requestBuilder = Glide.with(this)
          .load(this.getArguments() != null ? getArguments().getString("key_preview") : null)
          .addListener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object o, Target target, DataSource dataSource, boolean b) {
              Drawable drawable = (Drawable) resource;
              itemLoading.setVisibility(View.GONE);
              // Returning false lets Glide go on to set the drawable on the target.
              return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object o, @Nullable Target target, boolean b) {
              // On failure itemLoading is left visible and Glide runs its normal failure handling.
              return false;
            }
          });

      // The request size is at least 512 on each side; for example a 720 by 300 preview asks for
      // 720 by 512, and a view not yet laid out (0 by 0) asks for 512 by 512.
      int defaultWidth = 512;
      int defaultHeight = 512;

      if (ivPreview.getWidth() >= 512) {
        defaultWidth = ivPreview.getWidth();
      }
      if (ivPreview.getHeight() >= 512) {
        defaultHeight = ivPreview.getHeight();
      }

      ((RequestBuilder) requestBuilder
          .override(defaultWidth, defaultHeight))
          .into(ivPreview);
    }
  }

  /** Where the check-in reward state is kept, as CheckInRewardInfo's LoganSquare JSON. */
  public static final String PREF_CHECK_IN_REWARD_INFO = "prefCheckInRewardInfo";

  /** How long the VIP reward (code 2) lasts: one day, this build's choice. */
  public static final long VIP_REWARD_DURATION_MS = 24L * 60 * 60 * 1000;

  /** The stored check-in reward state; a fresh one when none is stored. */
  @NotNull
  public static CheckInRewardInfo loadRewardInfo() {
    // A missing key yields null and falls through to a fresh record, as does a parse IOException.
    String json = PreferenceUtils.getString(PREF_CHECK_IN_REWARD_INFO);
    try {
      if (json != null) {
        return LoganSquare.parse(json, CheckInRewardInfo.class);
      }
    } catch (IOException ignored) {
      // An unreadable record counts as none.
    }
    return new CheckInRewardInfo();
  }

  /**
   * Pays the reward this dialog shows, once a day: hints go to the local hint wallet (a watched
   * ad doubles the one hint of code 3), VIP (code 2) is recorded as valid for a limited time, a
   * picture reward (4, 5) is left to the listener. A second claim the same day pays nothing.
   * The listener hears whether it paid, and the dialog closes.
   */
  public final boolean claim(boolean doubled) {
    CheckInRewardInfo info = loadRewardInfo();
    long now = System.currentTimeMillis();
    // Pays when no check-in was ever recorded (timestamp 0) or when the stored timestamp,
    // formatted by DateUtils with style 2, differs from DateUtils.currentDate(); two claims on the
    // same date give equal strings, so the second one does not pay.
    boolean paid = info.getLastCheckInTimestamp() == 0L
        || !DateUtils.format(info.getLastCheckInTimestamp(), 2).equals(DateUtils.currentDate());
    if (paid) {
      // Code 4 falls to default, so a picture-only claim adds nothing here, while code 5 adds its
      // 3 hints.
      int reward = this.getArguments() != null ? this.getArguments().getInt("key_reward") : DEFAULT_VALUE;
      switch (reward) {
        case 0:
          HintInventory.addHints(5);
          break;
        case 1:
          HintInventory.addHints(10);
          break;
        case 2:
          // The VIP end time counts from this claim, replacing any stored end time rather than
          // extending it.
          info.setSubscriptionInvalidTimestamp(now + VIP_REWARD_DURATION_MS);
          break;
        case 3:
          // Only code 3 looks at doubled; a plain claim gives 1 hint and an ad-backed claim gives
          // 2.
          HintInventory.addHints(doubled ? 2 : 1);
          break;
        case 5:
          HintInventory.addHints(3);
          break;
        default:
          break;
      }
      // The day counter and timestamp move forward for every paying claim, including codes with no
      // payout here, which blocks another claim on the same date.
      info.setRewardDay(info.getRewardDay() + 1);
      info.setLastCheckInTimestamp(now);
      try {
        // If serialization fails, the hints have already been added but the record is not saved;
        // the exception ends the method before the listener call and the dismissal.
        PreferenceUtils.putString(PREF_CHECK_IN_REWARD_INFO, LoganSquare.serialize(info));
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    } else if (getContext() != null) {
      // A repeat claim only shows a toast, and only when a context is still attached; the listener
      // and dismissal below run either way.
      Toast.makeText(getContext(), R.string.check_in_reward_claimed, Toast.LENGTH_SHORT).show();
    }
    if (listener != null) {
      // Called before dismissal, so the listener sees the result while the fragment is still
      // attached.
      listener.onResult(paid);
    }
    // Allows state loss so that a claim arriving after the activity saved its state still closes
    // the dialog rather than throwing.
    dismissAllowingStateLoss();
    return paid;
  }

  /** The double reward (code 3): a rewarded video watched to the end claims the reward doubled. */
  public final void claimDoubled() {
    final FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    // The loading overlay covers the dialog until the load callback hides it on success or
    // failure.
    loadingView.setVisibility(View.VISIBLE);
    controller.load(activity, new AdManager.AdCallback() {
      @Override
      public void onLoaded(@Nullable Object ad) {
        loadingView.setVisibility(View.GONE);
        // The ad is shown from inside the load callback, so it appears only once loading has
        // finished.
        controller.show(activity, new AdManager.AdCallback() {
          @Override
          public void onRewarded(int code, @Nullable String message) {
            // Only the rewarded callback pays; closing the video early claims nothing and leaves
            // the dialog open.
            claim(true);
          }
        });
      }

      @Override
      public void onLoadFailed(@Nullable String message) {
        // On a load failure the user stays in the dialog and can still take the single reward
        // through the other button.
        loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.check_in_reward_ad_not_ready, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
