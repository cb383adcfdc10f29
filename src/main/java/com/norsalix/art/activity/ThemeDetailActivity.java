/*
 * Shows one theme's detail screen: header text, a banner, up to two reward slots and a grid of
 * painting task briefs. Taps on the briefs decide how a task may be opened. The theme id comes
 * from the launching intent, built by Companion.createIntent; without an id the screen finishes at
 * once. onCreate binds views, builds the adapter and registers observers on several view models,
 * whose results reach updateRewards and the show*State methods. A tap goes through
 * taskClickListener, which sends finished tasks to a result dialog, priced tasks to the diamond
 * check and ad-gated free tasks to one of several ad flows. Most of these flows finish in
 * openTask; the ad flows share unlockTimer, isResumed and the loading overlay.
 */
package com.norsalix.art.activity;

import android.util.Log;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.ActivityViewModel;
import com.ixvonix.lib.AdLocation;
import com.ixvonix.lib.AdLocationRegistry;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.AdTicketViewModelFactory;
import com.ixvonix.lib.UnlockAdTracker;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BackClickListener;
import com.ixvonix.lib.BillingViewModel;
import kotlin.jvm.internal.Ref;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.CollectAnimRunnable;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.DiamondConfirmCallback;
import com.ixvonix.lib.DiamondViewModel;
import com.ixvonix.lib.DiamondViewModelFactory;
import kotlin.collections.EmptyList;
import com.ixvonix.lib.EventObserver;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.IconLoadTarget;
import kotlin.collections.ArraysKt;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.NavigationHelper;
import com.ixvonix.lib.NotificationViewModel;
import com.ixvonix.lib.PaintingTaskAdapterFactory;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PreferenceStore;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.StoreDialogLauncher;
import com.ixvonix.lib.RefreshListener;
import com.ixvonix.lib.RewardedAdManager;
import com.ixvonix.lib.SharedViewModel;
import com.ixvonix.lib.SharedViewModelFactory;
import com.ixvonix.lib.TaskUnlockHost;
import com.ixvonix.lib.StateObserver;
import com.ixvonix.lib.TaskEventLogger;
import com.ixvonix.lib.TaskListObserver;
import com.ixvonix.lib.TaskModel;
import com.ixvonix.lib.TaskModelFactory;
import com.ixvonix.lib.ThemeInfoViewModel;
import com.ixvonix.lib.ThemeInfoViewModelFactory;
import android.widget.Toast;
import kotlin.Unit;
import com.ixvonix.lib.UnlockCountDownTimer;
import com.ixvonix.lib.UnlockRewardAdRunnable;
import com.ixvonix.lib.ValueObserver;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.activity.fragment.DiamondConfirmDialogFragment;
import com.norsalix.art.activity.fragment.PaintingPreviewDialogFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialog;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.activity.fragment.UnlockRewardDialog;
import com.norsalix.art.ad.AdManager;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.Theme;
import com.norsalix.art.model.ThemeReward;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.ItemClickCollectView;
import com.norsalix.art.view.LoadingView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.ixvonix.lib.DebugFlags;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 主题详情页面Activity
 */
public final class ThemeDetailActivity extends BaseActivity implements TaskUnlockHost {
    /**
     * Ad locations for the "ad_location_unlock" placement, looked up once when the class loads.
     * They are passed to every AdManager.showAd call for the unlock slot. The availability checks
     * and loads use PaintingTaskListFragment.unlockAdLocations instead.
     */
    @NotNull
    public static final List<AdLocation> adLocationUnlock = AdLocationRegistry.forPlacement("ad_location_unlock");
    /**
     * True when at least one of the listed platform flags is set. It is evaluated once when the
     * class loads, and onCreate reads it to choose dark header styling (white text, dark reward
     * backgrounds) over light styling.
     */
    public static final boolean anyFeatureEnabled = PlatformFlags.isFeatureU() || PlatformFlags.isFeatureI() || PlatformFlags.isFeatureJ() || PlatformFlags.isFeatureK() || PlatformFlags.isFeatureJ2() || PlatformFlags.isFeatureN() || PlatformFlags.isFeatureP() || PlatformFlags.isFeatureC() || PlatformFlags.isFeatureL() || PlatformFlags.isFeatureB() || PlatformFlags.isFeatureS() || PlatformFlags.isFeatureA() || PlatformFlags.isFeatureS2() || PlatformFlags.isFeatureC0() || PlatformFlags.isFeatureO() || PlatformFlags.isFeatureN2() || PlatformFlags.isFeatureB0() || PlatformFlags.isFeatureT() || PlatformFlags.isFeatureQ();
    /**
     * Key of the intent extra that holds the theme id. updateRewards reuses the same key when it
     * launches ThemeRewardActivity.
     */
    private static final String EXTRA_THEME_ID = "extra_theme_id";

    /**
     * Reads the id from the intent on every call and may return null. onCreate treats null as a
     * reason to finish, and later callers substitute "" where a string is required.
     */
    public final String getThemeId() {
        return getIntent().getStringExtra(EXTRA_THEME_ID);
    }

    public static final class Companion {
        @NotNull
        public static Intent createIntent(@NotNull Context context, @NotNull String themeId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(themeId, "themeId");
            Intent intent = new Intent(context, ThemeDetailActivity.class);
            intent.putExtra(EXTRA_THEME_ID, themeId);
            return intent;
        }
    }

    public AdTicketViewModel adTicketViewModel;
    public BillingViewModel billingViewModel;
    /**
     * When true, every onResume calls loadTheme again.
     */
    public boolean shouldRefresh;
    /**
     * True between onResume and onPause. The onFinish handlers of the ad countdowns return early
     * while it is false, so a paused screen gets neither an ad nor a failure toast when a wait
     * ends.
     */
    public boolean isResumed;
    @Nullable
    public CountDownTimer unlockTimer;
    @Nullable
    public PaintingTaskBrief pendingBrief;
    /**
     * Always true. Together with PlatformFlags.isFeatureG() it makes openTask(…, true) show the
     * preview dialog instead of the painting screen.
     */
    public final boolean enableDirectUnlock = true;

    /**
     * When true, showDiamondPurchase asks for half of the listed diamond price.
     */
    public boolean halfPriceEnabled;
    @Nullable
    public PaintingTaskBrief lastBrief;
    @Nullable
    public String pendingTaskId;
    /**
     * Passed to updateRewards as its enabled flag. It decides whether the second reward shows its
     * real icon and count, and whether the reward page can be launched.
     */
    public boolean rewardEnabled;

    public boolean pendingRefresh;

    /**
     * While true, showLoadingState keeps the centre spinner hidden. showEmptyState and
     * showContentState both reset it to false.
     */
    public boolean isRefreshingData;

    /**
     * Longest wait for an unlock ad to load: 7000 ms. The countdowns use a tenth of it, 700 ms, as
     * their tick interval, which gives about ten ready checks per wait.
     */
    public final long unlockTimeoutMillis = 7000L;

    public SharedViewModel themeRewardModel;
    @Nullable
    public DiamondViewModel diamondModel;
    /**
     * Assigned in onCreate. TaskCollectCallback pushes pages with submitList; TaskListLoadCallback
     * replaces the list with updateTaskList.
     */
    public PaintingTaskListAdapter paintingTaskAdapter;
    public ViewGroup longClickContainer;
    /**
     * This view and notHighlightAreaBody are optional. findViewById returns null when the layout
     * lacks them, and onToggleOverlay checks the body view before use.
     */
    @Nullable
    public View notHighlightArea;
    @Nullable
    public View notHighlightAreaBody;
    /**
     * Badge that onDrag places under the drag point and animates. A runnable posted 500 ms later
     * takes over from there.
     */
    public ItemClickCollectView collectAnimation;
    /**
     * Assigned in onCreate. Every method that reads it first throws an uninitialized-property
     * exception if it is still null.
     */
    public TaskModel taskModel;

    public SwipeRefreshLayout swipeLayout;

    @Nullable
    public ViewGroup clContainer;

    public AppCompatTextView titleView;
    public AppCompatTextView descriptionView;
    public AppCompatTextView durationView;
    public AppCompatImageView durationIcon;
    public RecyclerView rvTaskList;
    public AppCompatImageView bannerView;
    public AppCompatImageView giftView;
    public AppCompatTextView rewardLabel;
    public ConstraintLayout rewardContainer1;
    public AppCompatImageView rewardIcon1;
    public AppCompatTextView rewardCount1;
    public ConstraintLayout rewardContainer2;
    public AppCompatImageView rewardIcon2;
    public AppCompatTextView rewardCount2;
    public ProgressBar loadingView;
    public View emptyView;
    public LoadingView loadingAdView;
    @NotNull
    public final LinkedHashSet<String> processingTaskIds = new LinkedHashSet<>();

    /**
     * 按钮点击处理，这里是进入绘制页面或打开任务详情结果页
     */
    @NotNull
    public final PaintingTaskListAdapter.TaskActionListener taskClickListener = new PaintingTaskListAdapter.TaskActionListener() {
        // Runs the open/unlock decision first, then logs three analytics events keyed by theme id
        // and task id. The events are logged whether the decision opened a task, showed a dialog
        // or started an ad.
        @Override
        public void onTaskClick(int position, @NotNull final PaintingTaskBrief task) {
            Intrinsics.checkNotNullParameter(task, "task");
            onTaskTouch(task);
            String themeId = getThemeId();
            Bundle themePicClickBundle = BundleUtils.of("themeKey", themeId);
            themePicClickBundle.putString("cardName", task.getId());
            Analytics.logEvent(themePicClickBundle, "Theme_Image_onClick");

            Bundle imageClickBundle = new Bundle();
            imageClickBundle.putString("from", "module");
            Analytics.logEvent(imageClickBundle, "Image_onClick");
            Analytics.logTaskClick(task.getId());
        }

        // Same order as onTaskClick, but uses the play-tap rules in onPlayTouch. The explorer
        // event sends the theme id as both module name and theme name.
        @Override
        public void onTaskPlay(int position, @NotNull final PaintingTaskBrief task) {
            Intrinsics.checkNotNullParameter(task, "task");
            onPlayTouch(task);
            String themeId = getThemeId();

            Bundle explorerClickBundle = new Bundle();
            explorerClickBundle.putString("cardName", task.getId());
            explorerClickBundle.putString("moduleName", themeId);
            explorerClickBundle.putString("themeName", themeId);
            Analytics.logEvent(explorerClickBundle, "Explorer_Image_onClick");

            Bundle imageClickBundle = new Bundle();
            imageClickBundle.putString("from", "module");
            Analytics.logEvent(imageClickBundle, "Image_onClick");
            Analytics.logTaskClick(task.getId());
        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onClear() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onTaskDetail(@NotNull PaintingTaskBrief brief) {

        }

        // Shows a long-press preview dialog anchored at coords for the pressed item. The dialog is
        // bound to the brief, its position and collect state, wired back to this same listener and
        // sized from the bitmap.
        @Override
        public void onShareImage(@NotNull int[] coords, @NotNull PaintingTaskBrief brief, int position, boolean isCollected, @NotNull Bitmap bitmap, boolean isUnlocked) {
            FragmentManager fm = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
            PaintingPreviewDialogFragment fragment = PaintingPreviewDialogFragment.LongPressHintDialogLauncher.newInstance(isUnlocked);
            fragment.anchorXY = coords;
            fragment.bindTask(brief, position, isCollected);
            PaintingTaskListAdapter.TaskActionListener listener = ThemeDetailActivity.this.taskClickListener;
            Intrinsics.checkNotNullParameter(listener, "taskClickListener");
            fragment.callback = listener;
            fragment.setBitmapSize(bitmap);
            // Remove the overlay once the preview dialog is destroyed
            fragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestroy() {
                    onToggleOverlay(false, null, null);
                }
            });
            // Shown with an empty tag, so the dialog cannot be looked up later by a meaningful
            // tag.
            fragment.show(fm, "");
        }

        // Decides how a tapped task opens, checking cases in this order. A finished task shows its
        // result dialog. A Halloween task opens directly for a buyer. A diamond-priced task opens
        // if an unlock record exists, or else goes to purchase. A free task faces the enter-ad
        // gate, which can lead to the promotion screen, a continue ad, a direct open, an unlock ad
        // or the watch-ad dialog.
        public void onTaskTouch(@NotNull PaintingTaskBrief task) {
            if (task.getExecuteStatus() == ExecuteStatus.Done) {
                showTaskDetailDialog(task.getId());
                return;
            }
            // A Halloween task whose buyer check fails falls through to the ordinary price and ad
            // checks below.
            if (task.isCertainTask("Halloween")) {
                BillingViewModel billingViewModel = ThemeDetailActivity.this.billingViewModel;
                if (billingViewModel == null) {
                    // billingViewModel is assigned near the end of onCreate. A tap handled before
                    // that assignment throws here.
                    Intrinsics.throwUninitializedPropertyAccessException("mBillingViewModel");
                    throw null;
                }
                if (billingViewModel.hasPurchase()) {
                    openTask(task, true);
                    return;
                }
            }
            // A positive price marks a paid task. unlockTasks is scanned in order for a record
            // with the same id, and the loop stops at the first match.
            if (task.getDiamondPrice() > 0) {
                boolean unlocked = false;
                for (UnlockTaskInfo info : unlockTasks) {
                    if (Intrinsics.areEqual(info.taskId, task.getId())) {
                        unlocked = true;
                        break;
                    }
                }
                if (unlocked) {
                    openTask(task, true);
                } else {
                    showDiamondPurchase(task);
                }
            } else {
                // With force false, isTaskEnterAdShown returns false whenever enterAdEnabled is off.
                // In that case every free task enters this branch as long as the global ad gate is
                // on.
                if (FeatureFlags.enterAdEnabled && !isTaskEnterAdShown(task.getId(), false)) {
                    // Tasks whose subscript is 6 go to the weekly promotion screen instead, unless
                    // promotions are skipped. When promotions are skipped, they continue through
                    // the checks below.
                    if (task.getSubScript() == 6) {
                        if (FeatureFlags.enterAdEnabled && !FeatureFlags.skipPromotion) {
                            Intent intent = ChristmasPromotionActivity.createIntent(ThemeDetailActivity.this, false,
                                    "4.99usd_week", null, "vip");
                            startActivityTracked(ThemeDetailActivity.this, intent);
                            return;
                        }
                    }
                    // The forced check here can be true only when enterAdEnabled is off, because
                    // otherwise the outer condition has already excluded ids in the stored set. A
                    // task that was already unlocked by an ad gets the "continue" rewarded ad if
                    // one is ready, and opens directly if not.
                    if (FirebaseRemoteConfigManager.getInstance(ThemeDetailActivity.this).isContinueAdEnabled()
                            && isTaskEnterAdShown(task.getId(), true)) {
                        if (RewardedAdManager.isReady("continue")) {
                            RewardedAdManager.show(new ContinueAdCallback(ThemeDetailActivity.this, task), "continue", false);
                        } else {
                            openTask(task, true);
                        }
                    } else {
                        // The key chooses which counter UnlockAdTracker consults: one for anim
                        // tasks, one when unlock interstitials are enabled, and the special-card
                        // key otherwise.
                        String unlockKey = getUnlockAdKey(task);
                        // When the tracker reports that no ad is due for this key, the task opens
                        // free.
                        if (!UnlockAdTracker.shouldShowAd(ThemeDetailActivity.this, unlockKey, true)) {
                            openTask(task, true);
                        } else {
                            // An ad is tried directly only when the unlock-image dialog is not
                            // required, an ad is available and no ad ticket is held. Any other
                            // combination falls through to the dialog below.
                            if (!UnlockRewardDialog.Companion.shouldShowUnlockImageDialog(ThemeDetailActivity.this) && isUnlockAdAvailable()) {
                                AdTicketViewModel ticketViewModel = adTicketViewModel;
                                if (ticketViewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                                    throw null;
                                }
                                if (!ticketViewModel.hasTicket()) {
                                    // The click is logged before the ad starts, so it is recorded
                                    // whether or not the ad later grants a reward.
                                    markTaskClicked(task.getId());
                                    // Rewarded mode uses startRewardedAdUnlock; otherwise the
                                    // location-based flow in startAdmobUnlock runs.
                                    if (AdManager.isRewardedEnabled("unlock")) {
                                        startRewardedAdUnlock(ThemeDetailActivity.this, task);
                                        return;
                                    }
                                    startAdmobUnlock(ThemeDetailActivity.this, task);
                                    return;
                                }
                            }
                            // Fallback for the remaining cases: the dialog is required, no ad is
                            // available, or a ticket is held. The watch-ad dialog's listener
                            // continues the unlock with this task and fragment manager.
                            markTaskClicked(task.getId());
                            FragmentManager fm = getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(fm, "this@ThemeDetailActivity.supportFragmentManager");
                            UnlockRewardDialog dialog = UnlockRewardDialog.Companion.newInstance("unlock_pics");
                            dialog.setListener(new TaskUnlockDialogListener(ThemeDetailActivity.this, task, fm));
                            dialog.show(fm, "watch_ad_to_unlock");
                        }
                    }
                } else {
                    // Reached when the enter-ad gate is off, or when this task is already in the
                    // set of tasks that showed the enter ad.
                    openTask(task, true);
                }
            }
        }

        // Play taps use rules close to onTaskTouch, but without the Halloween and promotion
        // checks. A task not yet in Processing usually gets the preview dialog, while a task in
        // progress goes to openTask or the play unlock flow.
        public void onPlayTouch(@NotNull PaintingTaskBrief task) {
            if (task.getExecuteStatus() == ExecuteStatus.Done) {
                showTaskDetailDialog(task.getId());
                return;
            }
            if (task.getDiamondPrice() > 0) {
                boolean unlocked = false;
                for (UnlockTaskInfo info : unlockTasks) {
                    if (Intrinsics.areEqual(info.taskId, task.getId())) {
                        unlocked = true;
                        break;
                    }
                }
                // A task already in Processing counts as unlocked even without an unlock record,
                // so it opens instead of asking for diamonds.
                if (!unlocked && task.getExecuteStatus() != ExecuteStatus.Processing) {
                    showDiamondPurchase(task);
                } else {
                    openTask(task, true);
                }
            } else {
                if (FeatureFlags.enterAdEnabled && !isTaskEnterAdShown(task.getId(), false)) {
                    if (PlatformFlags.isFeatureG() && enableDirectUnlock) {
                        if (isTaskEnterAdShown(task.getId(), false)) {
                            if (task.getExecuteStatus() != ExecuteStatus.Processing) {
                                openPreviewDialog(task);
                                return;
                            }
                            openTask(task, false);
                        } else {
                            startPlayUnlock(ThemeDetailActivity.this, task);
                        }
                    } else {
                        // A task that has not started gets the preview first. A task in progress
                        // goes through the play unlock flow.
                        if (task.getExecuteStatus() != ExecuteStatus.Processing) {
                            openPreviewDialog(task);
                            return;
                        }
                        startPlayUnlock(ThemeDetailActivity.this, task);
                    }
                } else {
                    // Gate off or ad already shown: the preview for unstarted tasks, a direct open
                    // for tasks in progress.
                    if (task.getExecuteStatus() != ExecuteStatus.Processing) {
                        openPreviewDialog(task);
                        return;
                    }
                    openTask(task, true);
                }
            }
        }

        // Pay with diamonds when affordable, otherwise offer the store and tell the user
        private void showDiamondPurchase(@NotNull PaintingTaskBrief task) {
            int price;
            if (halfPriceEnabled) {
                // Integer division rounds down, so a listed price of 15 diamonds becomes 7.
                price = task.getDiamondPrice() / 2;
            } else {
                price = task.getDiamondPrice();
            }
            DiamondViewModel diamondModel = ThemeDetailActivity.this.diamondModel;
            // A null diamondModel counts as not affordable, so the store and toast path runs.
            if (diamondModel != null && diamondModel.canAfford(price)) {
                showDiamondConfirm(ThemeDetailActivity.this, price, task);
            } else {
                // The store dialog appears only when PromotionStoreDialog allows it. The
                // insufficient-diamonds toast below appears either way.
                if (PromotionStoreDialog.Companion.canShow(ThemeDetailActivity.this)) {
                    FragmentManager fm = getSupportFragmentManager();
                    StoreDialogLauncher.show(fm, "this@ThemeDetailActivity.supportFragmentManager",
                            "purchase", fm, "promotion_store_dialog");
                }
                Toast.makeText(ThemeDetailActivity.this, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
            }
        }

        // Shows a finished task's result dialog, which cannot be dismissed by back or outside
        // taps. If the id is being processed, the method only logs.
        public void showTaskDetailDialog(String taskId) {
            if (processingTaskIds.contains(taskId)) {
                Log.d("ThemeDetailActivity", "Task " + taskId + " is in processing.");
                return;
            }
            TaskDetailDialogFragment dialog = TaskDetailDialogFragment.Companion.newInstance(taskId, null);
            dialog.setCancelable(false);
            FragmentManager fm = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
            dialog.show(fm, "task_detail_dialog");
        }

        @Override
        public void onTaskLongPress(@NotNull Point point, @NotNull PaintingTaskBrief brief) {
            PaintingTaskListAdapter.TaskActionListener.DefaultTaskActions.defaultTaskTouch(brief, point);
        }

        // Places a 52 dp square collect animation near the touch point and restarts it. The layout
        // params are built to match the parent's type so the parent accepts them. Three parent
        // types are handled: ConstraintLayout, CoordinatorLayout and plain ViewGroup.
        @Override
        public void onDrag(float x, float y) {
            int size = (int) DensityUtils.dpToPx(52f);
            ViewGroup.LayoutParams params;
            ViewParent parent = collectAnimation.getParent();
            if (parent instanceof ConstraintLayout) {
                params = new ConstraintLayout.LayoutParams(size, size);
            } else if (parent instanceof CoordinatorLayout) {
                params = new CoordinatorLayout.LayoutParams(size, size);
            } else {
                params = new ViewGroup.LayoutParams(size, size);
            }
            collectAnimation.setLayoutParams(params);
            // size / 2 is integer division before widening. A 143 px badge gives 71, and the badge
            // is offset so its centre sits 13 dp (truncated to whole pixels) right of and below
            // the touch point.
            float half = size / 2;
            collectAnimation.setX(x - half + (int) DensityUtils.dpToPx(13f));
            collectAnimation.setY(y - half + (int) DensityUtils.dpToPx(13f));
            collectAnimation.setVisibility(View.VISIBLE);
            collectAnimation.cancelAnimation();
            collectAnimation.playAnimation();
            // new Handler() binds to the calling thread's looper. The runnable fires 500 ms after
            // the animation starts.
            new Handler().postDelayed(new CollectAnimRunnable(ThemeDetailActivity.this, 13), 500L);
        }

        @Override
        public void onToggleOverlay(boolean isVisible, @Nullable View longPressPreviewItem, @Nullable View highlightArea) {
            PaintingPreviewDialogFragment.LongPressHintDialogLauncher.toggleOverlay(isVisible, longPressPreviewItem, highlightArea, rvTaskList, notHighlightArea, longClickContainer);
            if (notHighlightAreaBody != null) {
                notHighlightAreaBody.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onTaskUnlock(@NotNull PaintingTaskBrief task, boolean unlocked) {
            Intrinsics.checkNotNullParameter(task, "task");
            if (unlocked) {
                TaskModel taskModel = ThemeDetailActivity.this.taskModel;
                if (taskModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
                TaskModel.markTaskOpened(taskModel, task.getId());
            }
        }
    };

    @NotNull
    public final ThemeAdapterListener adapterListener = new ThemeAdapterListener();
    @NotNull
    public List<ThemeReward> rewards = EmptyList.INSTANCE;
    @NotNull
    public List<UnlockTaskInfo> unlockTasks = new ArrayList<>();
    @NotNull
    public ArrayList<PaintingTaskBrief> cachedTasks = new ArrayList<>();

    /**
     * Passes the range of on-screen positions to the adapter's updateVideoPreviewRange. It is
     * called each time scrolling comes to rest.
     */
    public static final void refreshVisibleItems(ThemeDetailActivity activity) {
        RecyclerView.LayoutManager layoutManager = activity.rvTaskList.getLayoutManager();
        int firstVisiblePosition = RecyclerView.NO_POSITION;
        int lastVisiblePosition = RecyclerView.NO_POSITION;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one position per span. The smallest first position and the
            // largest last position give the overall range; for spans reporting 4 and 2 as first,
            // 2 is used. An empty array gives null, which becomes NO_POSITION.
            Integer first = ArraysKt.minOrNull(sglm.findFirstVisibleItemPositions(null));
            firstVisiblePosition = first != null ? first : RecyclerView.NO_POSITION;
            Integer last = ArraysKt.maxOrNull(sglm.findLastVisibleItemPositions(null));
            lastVisiblePosition = last != null ? last : RecyclerView.NO_POSITION;
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            firstVisiblePosition = glm.findFirstVisibleItemPosition();
            lastVisiblePosition = glm.findLastVisibleItemPosition();
        }

        // NO_POSITION, from an empty list or an unrecognised layout manager, skips the update. The
        // adapter must also be a PaintingTaskListAdapter.
        if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
            RecyclerView.Adapter adapter = activity.rvTaskList.getAdapter();
            if (adapter instanceof PaintingTaskListAdapter) {
                ((PaintingTaskListAdapter) adapter).updateVideoPreviewRange(firstVisiblePosition, lastVisiblePosition);
            }
        }
    }

    /**
     * Play-tap version of the unlock gate. The task opens free when no ad is due, goes straight to
     * startUnlockFlow when an ad is available and no ticket is held, and otherwise gets the
     * watch-ad dialog with a play listener.
     */
    public static final void startPlayUnlock(ThemeDetailActivity activity, PaintingTaskBrief brief) {
        String unlockKey = activity.getUnlockAdKey(brief);
        if (!UnlockAdTracker.shouldShowAd(activity, unlockKey, true)) {
            activity.openTask(brief, true);
            return;
        }
        if (!UnlockRewardDialog.Companion.shouldShowUnlockImageDialog(activity) && activity.isUnlockAdAvailable()) {
            AdTicketViewModel ticketViewModel = activity.adTicketViewModel;
            if (ticketViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adTicketViewModel");
                throw null;
            }
            if (!ticketViewModel.hasTicket()) {
                activity.markTaskClicked(brief.getId());
                activity.startUnlockFlow(brief);
                return;
            }
        }
        activity.markTaskClicked(brief.getId());
        FragmentManager fm = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
        UnlockRewardDialog dialog = UnlockRewardDialog.Companion.newInstance("unlock_pics");
        dialog.setListener(new PlayUnlockDialogListener(activity, brief, fm));
        dialog.show(fm, "watch_ad_to_unlock");
    }

    /**
     * Asks the user to confirm spending price diamonds. DiamondConfirmCallback receives the
     * activity, the price and the brief, and handles the user's answer.
     */
    public static final void showDiamondConfirm(ThemeDetailActivity activity, int price, PaintingTaskBrief brief) {
        DiamondConfirmDialogFragment dialog = DiamondConfirmDialogFragment.newInstance(price);
        dialog.setListener(new DiamondConfirmCallback(activity, price, brief));
        FragmentManager fm = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
        dialog.show(fm, "diamond_confirm");
    }

    /**
     * Returns the counter key for UnlockAdTracker. Anim tasks always use their own key; other
     * tasks use the interstitial key when the config manager enables unlock interstitials, and the
     * special-card key otherwise.
     */
    public final String getUnlockAdKey(@NotNull PaintingTaskBrief brief) {
        if (brief.isAnimTask()) {
            return "ad_unlock_anim";
        }
        if (FirebaseRemoteConfigManager.getInstance().isUnlockInterEnabled()) {
            return "ad_unlock_inter";
        }
        return "ad_special_card";
    }

    /**
     * The step most unlock paths end in. The checks run in order: the preview redirect, then the
     * processing guard, then the task is marked opened, then navigation to the jigsaw screen, the
     * routed task screen or the painting screen.
     */
    public final void openTask(@NotNull PaintingTaskBrief task, boolean checkPreview) {
        Intrinsics.checkNotNullParameter(task, "task");
        // With checkPreview true, the feature flag on and the task not yet Processing, the preview
        // dialog replaces navigation. Passing false skips this redirect.
        if (PlatformFlags.isFeatureG() && enableDirectUnlock && checkPreview && task.getExecuteStatus() != ExecuteStatus.Processing) {
            openPreviewDialog(task);
            return;
        }
        String id = task.getId();
        if (processingTaskIds.contains(id)) {
            Log.d("ThemeDetailActivity", "Task " + id + " is in processing.");
            return;
        }
        TaskModel taskModel = this.taskModel;
        if (taskModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        // Marked opened before branching, so all three navigation targets record it the same way.
        TaskModel.markTaskOpened(taskModel, task.getId());
        if (task.isJigsaw()) {
            String jigsawId = task.getId();
            task.getJigsawIsLandscape();
            NavigationHelper.openJigsaw(this, jigsawId, "theme_detail");
            return;
        }
        if (PlatformFlags.isFeatureV()) {
            String taskId = task.getId();
            String themeId = getThemeId();
            ActivityRouter.openTask(this, taskId, "theme_detail", themeId == null ? "" : themeId, "", "", "", "");
            return;
        }
        String themeId = getThemeId();
        startActivityTracked(this, PaintingTaskActivity.Companion.createIntent(this, task, "theme_detail",
                themeId == null ? "" : themeId, "", "", "", "", "", ""));
        // Only the default painting-screen path sets pendingTaskId. The jigsaw and routed paths
        // return earlier and leave it unchanged.
        pendingTaskId = id;
    }

    /**
     * When enterAdEnabled is off and force is false, this returns false without reading preferences.
     * Otherwise it reports whether the id is in the stored set.
     */
    public final boolean isTaskEnterAdShown(@NotNull String taskId, boolean force) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        if (!FeatureFlags.enterAdEnabled && !force) {
            return false;
        }
        // The stored set is filled by markTaskShownEnterAd. An id never added to it returns false.
        return PreferenceUtils.getStringSet(this, "prefTaskIdSetShownEnterAd").contains(taskId);
    }

    /**
     * In rewarded mode, this reports whether the "unlock" rewarded ad is ready. Otherwise it
     * reports whether any ad is available at the fragment's unlock locations.
     */
    public final boolean isUnlockAdAvailable() {
        return AdManager.isRewardedEnabled("unlock") ? RewardedAdManager.isReady("unlock") : AdManager.isAvailable(this, PaintingTaskListFragment.unlockAdLocations);
    }

    /**
     * Chooses among three unlock ad paths. A location-based ad runs when rewarded mode is off;
     * startRewardedAdUnlock runs when unlock interstitials are off; otherwise a runnable-based
     * rewarded show runs, with a countdown fallback while the ad loads.
     */
    public final void startUnlockFlow(PaintingTaskBrief task) {
        if (!AdManager.isRewardedEnabled("unlock")) {
            com.ixvonix.lib.AdManager.Listener adCallback = new com.ixvonix.lib.AdManager.Listener() {
                // Set in onRewarded and read in onAdClosed, so the task opens only when a rewarded
                // ad closes. Closing before the reward leaves it false and opens nothing.
                public boolean rewarded;

                @Override
                public final void onRewarded(int code, @Nullable String message) {
                    rewarded = true;
                    // The task enters the enter-ad set as soon as the reward arrives, before the
                    // ad closes.
                    ThemeDetailActivity.this.markTaskShownEnterAd(task.getId(), false);
                }

                @Override
                public final void onAdClosed() {
                    setLoadingAdVisible(false);
                    if (rewarded) {
                        String unlockKey = getUnlockAdKey(task);
                        // The watch is counted at close, and only after a reward, before openTask
                        // runs.
                        UnlockAdTracker.onAdWatched(unlockKey);
                        openTask(task, true);
                    }
                }
            };
            AdManager.showAd(this, "unlock", adLocationUnlock, adCallback);
            return;
        }
        if (!FirebaseRemoteConfigManager.getInstance(this).isUnlockInterEnabled()) {
            startRewardedAdUnlock(this, task);
            return;
        }
        Intrinsics.checkNotNullParameter(task, "task");
        UnlockRewardAdRunnable unlockRunnable = new UnlockRewardAdRunnable(this, task, this);
        if (RewardedAdManager.isReady("unlock")) {
            RewardedAdManager.show(unlockRunnable, "unlock", false);
        } else {
            RewardedAdManager.load(this, "unlock");
            // While the ad loads, the timer waits up to 7000 ms with 700 ms ticks and the loading
            // overlay is shown. Storing it in unlockTimer lets onDestroy cancel it.
            unlockTimer = new UnlockCountDownTimer(this, unlockRunnable, this, unlockTimeoutMillis, unlockTimeoutMillis / 10);
            unlockTimer.start();
            setLoadingAdVisible(true);
        }
    }

    /**
     * Logs a launch event with the task model's source and the task id. taskModel must already be
     * set.
     */
    public final void markTaskClicked(@NotNull String taskId) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        TaskModel taskModel = this.taskModel;
        if (taskModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        TaskEventLogger.INSTANCE.launch(taskModel.source, taskId);
    }

    /**
     * Enables collecting in the task model only for a non-empty theme id. Both null and "" disable
     * it.
     */
    public final void loadTheme() {
        String themeId = getThemeId();
        TaskModel taskModel = this.taskModel;
        if (taskModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        taskModel.setCollectEnabled(!TextUtils.isEmpty(themeId));
    }

    /**
     * Shows the "unlock" rewarded ad, or loads it and polls for up to unlockTimeoutMillis. The
     * BooleanRef records the reward, so onAdClosed opens the task only after one. Every close
     * reloads the ad, rewarded or not.
     */
    public final void startRewardedAdUnlock(@NotNull Activity activity, @NotNull PaintingTaskBrief task) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(task, "task");
        Ref.BooleanRef rewardFlag = new Ref.BooleanRef();
        com.ixvonix.lib.AdManager.Listener callback = new com.ixvonix.lib.AdManager.Listener() {
            @Override
            public final void onRewarded(int code, @Nullable String message) {
                // A reward marks the task as having shown the enter ad and counts the watch
                // against its unlock key before the close event arrives.
                rewardFlag.element = true;
                ThemeDetailActivity.this.markTaskShownEnterAd(task.getId(), false);
                String unlockKey = getUnlockAdKey(task);
                UnlockAdTracker.onAdWatched(unlockKey);
            }

            @Override
            public final void onAdClosed() {
                setLoadingAdVisible(false);
                RewardedAdManager.load(activity, "unlock");
                if (rewardFlag.element) {
                    openTask(task, true);
                }
            }

            @Override
            public final void onAdShown() {
                Analytics.logAdShow("theme_pic");
            }
        };
        if (RewardedAdManager.isReady("unlock")) {
            // The listener is set before show so the reward, close and shown events reach this
            // callback.
            RewardedAdManager.setListener(callback, "unlock");
            RewardedAdManager.show("unlock");
            Analytics.logEvent("RewardVideo_SpecialCard_show");
            return;
        }
        RewardedAdManager.load(activity, "unlock");
        // The listener is attached right after the load request, so it is in place whether onTick
        // or onFinish shows the ad.
        RewardedAdManager.setListener(callback, "unlock");
        CountDownTimer countDownTimer = new CountDownTimer(unlockTimeoutMillis, unlockTimeoutMillis / 10) {
            @Override
            public final void onFinish() {
                // A paused screen at the end of the wait gets neither the ad nor the failure
                // toast.
                if (!isResumed) {
                    return;
                }
                setLoadingAdVisible(false);
                if (RewardedAdManager.isReady("unlock")) {
                    RewardedAdManager.show("unlock");
                    Analytics.logEvent("RewardVideo_SpecialCard_show");
                } else {
                    Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
                    Bundle bundle = BundleUtils.of("type", "Ad is not ready");
                    Analytics.logEvent(bundle, "ErrorMessage_onCreate");
                }
                cancel();
            }

            @Override
            public final void onTick(long millisUntilFinished) {
                // The first check cancels early for a resumed screen once the ad is ready. The
                // second check shows the ad whenever it is ready, hides the overlay and cancels
                // the timer.
                if (isResumed && RewardedAdManager.isReady("unlock")) {
                    cancel();
                }
                if (RewardedAdManager.isReady("unlock")) {
                    RewardedAdManager.show("unlock");
                    Analytics.logEvent("RewardVideo_SpecialCard_show");
                    setLoadingAdVisible(false);
                    cancel();
                }
            }
        };
        // Stored so onDestroy can cancel it if the screen goes away mid-wait.
        unlockTimer = countDownTimer;
        countDownTimer.start();
        setLoadingAdVisible(true);
    }

    /**
     * Location-based variant of the rewarded unlock. It shows the ad at once when one is
     * available; otherwise it loads one, preloads a native ad and polls like
     * startRewardedAdUnlock. Request results, shows and both kinds of close are logged with the
     * same adType value.
     */
    public final void startAdmobUnlock(@NotNull Activity activity, @NotNull PaintingTaskBrief task) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(task, "task");
        Ref.BooleanRef rewardFlag = new Ref.BooleanRef();
        // The cast means any Activity other than ThemeDetailActivity throws ClassCastException
        // here.
        final ThemeDetailActivity themeActivity = (ThemeDetailActivity) activity;
        com.ixvonix.lib.AdManager.Listener callback = new com.ixvonix.lib.AdManager.Listener() {
            @Override
            public final void onRewarded(int code, @Nullable String message) {
                rewardFlag.element = true;
                ThemeDetailActivity.this.markTaskShownEnterAd(task.getId(), false);
                String unlockKey = getUnlockAdKey(task);
                UnlockAdTracker.onAdWatched(unlockKey);
                Bundle bundle = BundleUtils.of("adType", "admob");
                Analytics.logEvent(bundle, "RV_SpecialCard_Finish");
            }

            @Override
            public final void onAdLoadFailed(@Nullable String message) {
                Bundle bundle = new Bundle();
                bundle.putString("result", "fail");
                bundle.putString("adType", "admob");
                Analytics.logEvent(bundle, "RV_SpecialCard_Request");
            }

            @Override
            public final void onAdLoaded(@Nullable Object ad) {
                Bundle bundle = new Bundle();
                bundle.putString("result", "success");
                bundle.putString("adType", "admob");
                Analytics.logEvent(bundle, "RV_SpecialCard_Request");
            }

            @Override
            public final void onAdShown() {
                Bundle bundle = BundleUtils.of("adType", "admob");
                Analytics.logEvent(bundle, "RV_SpecialCard_Show");
                Analytics.logAdShow("theme_pic");
            }

            @Override
            public final void onAdClosed() {
                setLoadingAdVisible(false);
                // The unlock ad is reloaded on every close so a later tap can find it available.
                AdManager.loadAd((Activity) themeActivity, "unlock", PaintingTaskListFragment.unlockAdLocations);
                if (rewardFlag.element) {
                    openTask(task, true);
                    Bundle bundle = BundleUtils.of("adType", "admob");
                    Analytics.logEvent(bundle, "RV_SpecialCard_Close_Rewarded");
                } else {
                    Bundle bundle = BundleUtils.of("adType", "admob");
                    Analytics.logEvent(bundle, "RV_SpecialCard_Close_No_Rewarded");
                }
            }
        };
        List<AdLocation> locations = PaintingTaskListFragment.unlockAdLocations;
        if (!AdManager.isAvailable(this, locations)) {
            AdManager.loadAd(activity, "unlock", locations);
            com.ixvonix.lib.AdManager.getInstance().preload(activity, AdManager.adKey("admob_native_ad_enter_detail_sepcial"), false);
            CountDownTimer countDownTimer = new CountDownTimer(unlockTimeoutMillis, unlockTimeoutMillis / 10) {
                @Override
                public final void onFinish() {
                    if (!isResumed) {
                        return;
                    }
                    setLoadingAdVisible(false);
                    Activity hostActivity = (Activity) themeActivity;
                    List<AdLocation> adLocations = PaintingTaskListFragment.unlockAdLocations;
                    if (AdManager.isAvailable(hostActivity, adLocations)) {
                        AdManager.showAd((Activity) themeActivity, "unlock", adLocationUnlock, callback);
                        Analytics.logEvent("RewardVideo_SpecialCard_show");
                    } else {
                        Toast.makeText((Activity) themeActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
                        Bundle bundle = BundleUtils.of("type", "Ad is not ready");
                        Analytics.logEvent(bundle, "ErrorMessage_onCreate");
                    }
                    cancel();
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                    if (isResumed) {
                        Activity hostActivity = (Activity) themeActivity;
                        List<AdLocation> adLocations = PaintingTaskListFragment.unlockAdLocations;
                        if (AdManager.isAvailable(hostActivity, adLocations)) {
                            cancel();
                        }
                    }
                    // Unlike the first check, this one runs whether or not the screen is resumed.
                    Activity hostActivity = (Activity) themeActivity;
                    List<AdLocation> adLocations = PaintingTaskListFragment.unlockAdLocations;
                    if (AdManager.isAvailable(hostActivity, adLocations)) {
                        AdManager.showAd((Activity) themeActivity, "unlock", adLocationUnlock, callback);
                        Analytics.logEvent("RewardVideo_SpecialCard_show");
                        setLoadingAdVisible(false);
                        cancel();
                    }
                }
            };
            unlockTimer = countDownTimer;
            countDownTimer.start();
            setLoadingAdVisible(true);
            return;
        }
        // An ad is already available, so it is shown directly without the overlay or a timer.
        AdManager.showAd(activity, "unlock", adLocationUnlock, callback);
        Analytics.logEvent("RewardVideo_SpecialCard_show");
    }

    /**
     * Resumes a deferred open. Only a RESULT_OK result for request 104 with a stored pendingBrief
     * reopens it, and the brief is cleared before openTask so it opens once.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 104) {
            PaintingTaskBrief brief = pendingBrief;
            if (brief == null) {
                return;
            }
            pendingBrief = null;
            openTask(brief, true);
        }
    }

    /**
     * Sets up the screen in a fixed order. The theme id check comes first, views are bound before
     * the header styling uses them, the adapter is built before the list, and each view model is
     * created before its observer is registered.
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        String str = getThemeId();
        // Without a theme id no view is set up; the screen closes.
        if (str == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_theme_datail);

        clContainer = findViewById(R.id.cl_container);
        longClickContainer = findViewById(R.id.long_click_container);
        notHighlightArea = findViewById(R.id.not_highlight_area);
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body);
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_description);
        durationView = findViewById(R.id.tv_duration);
        durationIcon = findViewById(R.id.iv_duration);
        bannerView = findViewById(R.id.iv_banner);
        giftView = findViewById(R.id.iv_gift);
        rewardLabel = findViewById(R.id.tv_reward);
        rewardContainer1 = findViewById(R.id.cl_reward_1);
        rewardIcon1 = findViewById(R.id.iv_reward_1);
        rewardCount1 = findViewById(R.id.tv_reward_count_1);
        rewardContainer2 = findViewById(R.id.cl_reward_2);
        rewardIcon2 = findViewById(R.id.iv_reward_2);
        rewardCount2 = findViewById(R.id.tv_reward_count_2);
        if (anyFeatureEnabled) {
            titleView.setTextColor(-1);
            // #99FFFFFF is white with alpha 0x99 (153 of 255, about 60%). The light branch uses
            // the same alpha on black.
            descriptionView.setTextColor(Color.parseColor("#99FFFFFF"));
            durationView.setTextColor(-1);
            durationIcon.setImageResource(R.drawable.ic_theme_clock_dark);

            rewardContainer1.setBackgroundResource(R.drawable.bg_theme_reward_dark);
            rewardContainer2.setBackgroundResource(R.drawable.bg_theme_reward_dark);
            rewardCount1.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark));
            rewardCount2.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark));
        } else {
            titleView.setTextColor(Color.BLACK);
            descriptionView.setTextColor(Color.parseColor("#99000000"));
            durationView.setTextColor(Color.BLACK);
            durationIcon.setImageResource(R.drawable.ic_theme_clock_light);

            rewardContainer1.setBackgroundResource(R.drawable.bg_theme_reward_light);
            rewardContainer2.setBackgroundResource(R.drawable.bg_theme_reward_light);
            rewardCount1.setTextColor(getColorStateList(R.color.theme_reward_test_color_light));
            rewardCount2.setTextColor(getColorStateList(R.color.theme_reward_test_color_light));
        }
        rvTaskList = findViewById(R.id.task_list);
        // The adapter gets the application context, the theme id and the collect flag. Tap,
        // long-press and drag events come back through taskClickListener.
        paintingTaskAdapter = PaintingTaskAdapterFactory.create(getApplicationContext(), 0, getThemeId(), this, FeatureFlags.enableCollect);
        paintingTaskAdapter.taskActionListener = taskClickListener;
        // The adapter supplies its own layout manager and item decoration. refreshVisibleItems
        // handles staggered and plain grids for this reason.
        RecyclerView.LayoutManager layoutManager = paintingTaskAdapter.createLayoutManager(paintingTaskAdapter, true, false);
        rvTaskList.setLayoutManager(layoutManager);
        rvTaskList.setAdapter(paintingTaskAdapter);
        rvTaskList.addItemDecoration(paintingTaskAdapter.createItemDecoration(getResources()));
        // The visible range is refreshed only when scrolling comes to rest, not on every scroll
        // step.
        rvTaskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleItems(ThemeDetailActivity.this);
                }
            }
        });
        TaskModelFactory factory = new TaskModelFactory(getApplication(), str, 1);
        // ViewModelProvider returns the same TaskModel for this store across configuration
        // changes, so the factory builds it once.
        taskModel = new ViewModelProvider(getViewModelStore(), factory).get(TaskModel.class);
        // str is non-null here. A non-empty id observes the paged task list; "" falls back to the
        // plain task list with a state observer.
        if (!TextUtils.isEmpty(str)) {
            ((MutableLiveData) taskModel.pagedTasks.getValue()).observe(this, new TaskListObserver(1, this, str));
        } else {
            taskModel.getTasks().observe(this, new StateObserver(this, 0));
        }
        SharedViewModelFactory sharedFactory = new SharedViewModelFactory(getApplication());
        ViewModelStore store = getViewModelStore();
        themeRewardModel = new ViewModelProvider(store, sharedFactory).get(SharedViewModel.class);
        themeRewardModel.getData().observe(this, new EventObserver(this, 0));

        DiamondViewModelFactory dvmFactory = new DiamondViewModelFactory(getApplication());
        diamondModel = new ViewModelProvider(this, dvmFactory).get(DiamondViewModel.class);

        AdTicketViewModelFactory adTicketViewModelFactory = new AdTicketViewModelFactory(getApplication());
        adTicketViewModel = new ViewModelProvider(this, adTicketViewModelFactory).get(AdTicketViewModel.class);

        ActivityViewModel avm = new ViewModelProvider(this).get(ActivityViewModel.class);
        avm.liveData.observe(this, new ValueObserver(this, 8));
        ((AppCompatImageView) findViewById(R.id.iv_back)).setOnClickListener(new BackClickListener(this, 18));

        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty);
        loadingAdView = findViewById(R.id.loading_ad);
        collectAnimation = findViewById(R.id.collect_view);
        swipeLayout = findViewById(R.id.refresh_layout);
        swipeLayout.setOnRefreshListener(new RefreshListener(this, 16));
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        // Applies each theme update to the header, the rewards and the banner. It reads
        // billingViewModel and adTicketViewModel. Its observer is registered before
        // billingViewModel is assigned below, but LiveData delivers only once the activity is
        // started, which is after onCreate returns.
        final class ThemeInfoHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object o) {
                Theme theme = (Theme) o;
                Intrinsics.checkNotNullParameter(theme, "it");
                titleView.setText(theme.getTitle());
                descriptionView.setText(theme.getDescription());
                durationView.setText(theme.getDisplayDuration());

                boolean subscribed = billingViewModel.isPremium();
                Boolean ticketValue = (Boolean) adTicketViewModel.ticketState.getValue();
                // A ticket value that has not been set yet counts as no ticket.
                boolean hasTicket = ticketValue == null ? Boolean.FALSE : ticketValue;
                CardEventInfo activateEvent = CardEventInfo.Companion.getActivateEvent();
                boolean collecting = activateEvent != null ? activateEvent.isEnableCollecting() : false;
                // The reward list depends on three inputs: not subscribed, no ticket held, and
                // whether the active card event is collecting. A missing event counts as not
                // collecting.
                rewards = theme.getRewardList(!subscribed, !hasTicket, collecting);
                updateRewards(rewards, rewardEnabled);
                // Banner loading is skipped when ActivityRouter reports the context as no longer
                // valid.
                if (ActivityRouter.isContextValid(ThemeDetailActivity.this)) {
                    Glide.with(ThemeDetailActivity.this).asBitmap().load(theme.getBannerImage()).into(new BannerLoadTarget(ThemeDetailActivity.this));
                }
                return Unit.INSTANCE;
            }

            public ThemeInfoHandler() {
                super(1);
            }
        }
        ThemeInfoHandler themeInfoHandler = new ThemeInfoHandler();
        String themeId = getThemeId();
        if (themeId != null) {
            Application application = getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "application");
            ThemeInfoViewModelFactory themeInfoViewModelFactory = new ThemeInfoViewModelFactory(application, themeId);
            new ViewModelProvider(this, themeInfoViewModelFactory).get(ThemeInfoViewModel.class).themeLiveData.observe(this, new ValueObserver(themeInfoHandler, 9));
        }

        // Assigned here, after the theme observer is registered. onTaskTouch's Halloween check
        // depends on it.
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        billingViewModel.purchaseState.observe(this, new StateObserver(this, 1));
        new ViewModelProvider(this).get(NotificationViewModel.class).getEvents().observe(this, new EventObserver(this, 1));
        // The continue ad is preloaded only when continue ads are enabled, the same condition
        // onTaskTouch checks before using it.
        if (FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            RewardedAdManager.load(this, "continue");
        }
        // Debug mode replaces the container background and title color after the normal styling
        // has run.
        if (DebugFlags.enabled) {
            ViewGroup viewGroup = this.clContainer;
            if (viewGroup != null) {
                DebugFlags.prepare();
                viewGroup.setBackgroundResource(R.drawable.module_fragment_bg);
            }
            TextView textView = this.titleView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            DebugFlags.prepare();
            textView.setTextColor(ContextCompat.getColor(this, R.color.module_fragment_item_text_color));
        }
        Bundle bundle1 = new Bundle();
        String themeId1 = getThemeId();
        if (themeId1 == null) {
            themeId1 = "";
        }
        bundle1.putString("themeKey", themeId1);
        Analytics.logEvent(bundle1, "Theme_DetailPage_show");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the stored ad countdown so its onTick and onFinish do not run on a destroyed
        // screen.
        if (unlockTimer != null) {
            unlockTimer.cancel();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flags are ORed into the current set, so flags already set stay set. They are
        // reapplied on every resume.
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        this.isResumed = true;
        // Reloads only when shouldRefresh is set.
        if (shouldRefresh) {
            loadTheme();
        }
    }

    public final void setLoadingAdVisible(boolean visible) {
        loadingAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void openPreviewDialog(PaintingTaskBrief brief) {
        // The fragment manager is only null-checked here; NavigationHelper opens the preview.
        Intrinsics.checkNotNullExpressionValue(getSupportFragmentManager(), "supportFragmentManager");
        NavigationHelper.openPreview(this, brief);
    }

    /**
     * The empty state enables pull-to-refresh, while the content state disables it.
     */
    public final void showEmptyState() {
        rvTaskList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
        isRefreshingData = false;
    }

    public final void showLoadingState() {
        rvTaskList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The centre spinner appears only when isRefreshingData is false. This method neither sets
        // nor clears that flag.
        if (!isRefreshingData) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void showContentState() {
        rvTaskList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);
        isRefreshingData = false;

    }

    /**
     * Adds the id to the set that isTaskEnterAdShown reads. The write happens only when the
     * enter-ad gate is on, force is true or continue ads are enabled; otherwise nothing is stored.
     * The whole set is written back and a change notification is sent.
     */
    public final void markTaskShownEnterAd(@NotNull String taskId, boolean force) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        if (FeatureFlags.enterAdEnabled || force || FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            HashSet<String> stringSet = PreferenceUtils.getStringSet(this, "prefTaskIdSetShownEnterAd");
            stringSet.add(taskId);
            PreferenceUtils.putStringSet(this, "prefTaskIdSetShownEnterAd", stringSet);
            PreferenceStore.notifyChanged(this, "type_shared_preference");
        }
    }

    /**
     * Fills the two reward slots from the first two entries of list; any further entries are
     * ignored. An empty list hides the gift, the label and both slots. Each slot becomes visible
     * only if its entry exists, so a one-entry list leaves the second slot's visibility as it was.
     */
    public final void updateRewards(List<ThemeReward> list, boolean enabled) {
        if (list.isEmpty()) {
            giftView.setVisibility(View.GONE);
            rewardLabel.setVisibility(View.GONE);
            rewardContainer1.setVisibility(View.GONE);
            rewardContainer2.setVisibility(View.GONE);
        } else {
            giftView.setVisibility(View.VISIBLE);
            rewardLabel.setVisibility(View.VISIBLE);
        }
        ThemeReward r = (ThemeReward) CollectionUtils.getOrNull(0, list);
        if (r != null) {
            rewardContainer1.setVisibility(View.VISIBLE);
            // Type 2 loads the active card event's icon asynchronously with Glide. With no event,
            // no icon or an invalid context, the slot keeps its previous image.
            if (r.getRewardType() == 2) {
                CardEventInfo c = CardEventInfo.Companion.getActivateEvent();
                if (c != null) {
                    String icon = c.getTopGatherPropsIcon();
                    if (icon != null) {
                        AppCompatImageView t = rewardIcon1;
                        if (ActivityRouter.isContextValid(this)) {
                            Glide.with(this).asBitmap().load(icon).into(new IconLoadTarget(t, enabled));
                        }
                    }
                }
            } else {
                // Types 0 and 1 map to fixed drawables. Any other type leaves res at 0 and passes
                // that to setImageResource.
                int res = 0;
                switch (r.getRewardType()) {
                    case 0:
                        res = R.drawable.ic_hint_select;
                        break;
                    case 1:
                        res = R.drawable.ic_ad_ticket_select;
                        break;
                }
                rewardIcon1.setImageResource(res);
            }
            int count = r.getRewardCount();
            rewardCount1.setText(getString(R.string.multiply_n, count));
            rewardContainer1.setEnabled(enabled);
            rewardIcon1.setEnabled(enabled);
            rewardCount1.setEnabled(enabled);
        }
        ThemeReward r2 = (ThemeReward) CollectionUtils.getOrNull(1, list);
        if (r2 != null) {
            rewardContainer2.setVisibility(View.VISIBLE);
            // With rewards disabled, the second slot shows a gift icon and an unknown-count text
            // instead of its real type and count.
            if (!enabled) {
                rewardIcon2.setImageResource(R.drawable.ic_theme_reward_gift);
            } else {
                if (r2.getRewardType() == 2) {
                    CardEventInfo c = CardEventInfo.Companion.getActivateEvent();
                    if (c != null) {
                        String icon = c.getTopGatherPropsIcon();
                        if (icon != null) {
                            AppCompatImageView t = rewardIcon2;
                            if (ActivityRouter.isContextValid(this)) {
                                Glide.with(this).asBitmap().load(icon).into(new IconLoadTarget(t, enabled));
                            }
                        }
                    }
                } else {
                    int res = 0;
                    switch (r2.getRewardType()) {
                        case 0:
                            res = R.drawable.ic_hint_select;
                            break;
                        case 1:
                            res = R.drawable.ic_ad_ticket_select;
                            break;
                    }
                    rewardIcon2.setImageResource(res);
                }
            }
            int count = r2.getRewardCount();
            rewardCount2.setText(enabled ? getString(R.string.multiply_n, count) : getString(R.string.multiply_unknown));
            rewardContainer2.setEnabled(enabled);
            rewardIcon2.setEnabled(enabled);
            rewardCount2.setEnabled(enabled);
        }
        if (enabled) {
            // Open the reward page once for themes whose reward has not been shown yet
            HashSet<String> stringSet = PreferenceUtils.getStringSet(this, "prefThemeRewardIdSet");
            String id = getThemeId();
            // A null theme id never opens the reward page. Otherwise the page opens whenever the
            // id is missing from the stored set.
            if (id != null && !stringSet.contains(id)) {
                Intent intent = new Intent(this, ThemeRewardActivity.class);
                intent.putExtra(EXTRA_THEME_ID, id);
                startActivityTracked(this, intent);
            }
        }
    }

    public static void startActivityTracked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored. Any other intent passes through the ad-click detection hook
        // before the normal startActivity.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch is reported to the touch detection utility before normal dispatch, and the
        // superclass result is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Host accessors for code that receives this activity as a TaskUnlockHost. They expose the
     * resume flag and two of the view models, and return null before onCreate assigns the view
     * models.
     */
    @Override
    public boolean isPageResumed() {
        return isResumed;
    }

    @Override
    public AdTicketViewModel getTicketModel() {
        return adTicketViewModel;
    }

    @Override
    public DiamondViewModel getDiamondModel() {
        return diamondModel;
    }
}
