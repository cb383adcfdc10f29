/*
 * Shows a grid of daily paintings with badges and decides what a tap on a painting or a badge
 * does: spend 300 pumpkins, spend diamonds, show an ad, open the painting screen, or light an
 * unlocked badge. onCreate sets up the billing, unlocked-task and diamond view models.
 * onCreateView builds the binding. onViewCreated creates the adapter, fills it with placeholders,
 * and observes the pumpkin count and the paged task list, whose observer then replaces the
 * placeholders. unlockTask is the shared entry point and ends in openTaskDetail or
 * showTaskDetailDialog. isSubscribed, unlockTaskInfos and pendingBadgeKey are written by observers
 * and read by the unlock paths.
 */
package com.norsalix.art.activity.fragment;

import android.util.Log;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdLocation;
import com.ixvonix.lib.AdViewModel;
import com.ixvonix.lib.AdViewModelFactory;
import com.ixvonix.lib.AdWaitTask;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BadgeViewModel;
import com.ixvonix.lib.BaseTabFragment;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.AdPlacements;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.DailyBadgeAdapter;
import com.ixvonix.lib.DailyBadgeBinding;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.DiamondViewModel;
import com.ixvonix.lib.DiamondViewModelFactory;
import com.ixvonix.lib.EventRunnable;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.Function0;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.GiftClickListener;
import kotlin.Lazy;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.PreferenceStore;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PreviewRunnable;
import com.ixvonix.lib.PumpkinPropsCallback;
import com.ixvonix.lib.PumpkinViewModel;
import com.ixvonix.lib.RefreshListener;
import com.ixvonix.lib.UnlockAdTracker;
import com.ixvonix.lib.RewardedAdManager;
import com.ixvonix.lib.RewardResultHolder;
import com.ixvonix.lib.RewardUnlockCallback;
import com.ixvonix.lib.SharedViewModel;
import com.ixvonix.lib.SharedViewModelFactory;
import com.ixvonix.lib.StoreDialogLauncher;
import com.ixvonix.lib.TodayTaskViewModel;
import kotlin.Unit;
import com.ixvonix.lib.TaskEventLogger;
import com.norsalix.art.ad.AdManager;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.LoadingView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

public final class DailyBadgeFragment extends BaseTabFragment {
    /**
     * Log tag used by openTaskDetail and showTaskDetailDialog when they skip a task that is being
     * processed.
     */
    public static final String TAG = DailyBadgeFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView. Every method that touches a view reads it, so those methods only
     * work after the view has been created.
     */
    public DailyBadgeBinding binding;

    /**
     * Created in onViewCreated and null before that, so each use checks for null. The same object
     * is also read as a PaintingTaskListAdapter and as a RecyclerView.Adapter.
     */
    @Nullable
    public DailyBadgeAdapter adapter;
    /**
     * Built on the first call to showPumpkinLowDialog and reused for every later show.
     */
    @Nullable
    public PumpkinPropsDialog pumpkinPropsDialog;
    /**
     * Set in onCreate. unlockTask asks it whether a diamond price can be paid, and treats null as
     * not affordable.
     */
    @Nullable
    public DiamondViewModel diamondViewModel;
    /**
     * Mirrors billingViewModel.purchaseState. When true, unlockTask halves diamond prices.
     */
    public boolean isSubscribed;
    /**
     * Created in onCreate. For Halloween tasks, a purchase reported here opens the task before any
     * price or ad check.
     */
    public BillingViewModel billingViewModel;
    /**
     * Created in onCreate. Each list it emits replaces unlockTaskInfos.
     */
    public SharedViewModel taskListViewModel;
    /**
     * Lazy view models. Each one is resolved on its first getValue from this fragment's own
     * ViewModelStore, because every owner supplier passed in the constructor returns this
     * fragment.
     */
    @NotNull
    public final ViewModelLazy badgeViewModel;
    @NotNull
    public final ViewModelLazy pumpkinRewardViewModel;
    @NotNull
    public final ViewModelLazy todayTaskViewModel;

    /**
     * Rewarded-video placement. showEnterAd loads it, onPause and onResume update its isForeground
     * flag, and onDestroyView destroys it.
     */
    @NotNull
    public AdPlacement adManager;
    /**
     * Task ids that openTaskDetail and showTaskDetailDialog refuse to open. Insertion order is
     * kept.
     */
    @NotNull
    public final LinkedHashSet processingTaskIds;
    /**
     * Tasks already paid for with diamonds. The task-list observer replaces this list as a whole,
     * and unlockTask opens a priced task directly when its id appears here.
     */
    @NotNull
    public List<UnlockTaskInfo> unlockTaskInfos;
    /**
     * Badge key of the last task opened, or empty for none. The paged-list observer shows a
     * success toast once that badge is unlocked, then clears the key.
     */
    @NotNull
    public String pendingBadgeKey;
    /**
     * Formats a task's daily time as year-month-day for the daily_date intent extra. Uses the
     * device locale.
     */
    @NotNull
    public final SimpleDateFormat dateFormat;
    /**
     * Animator sets that start empty and are created on first access. onTaskClick checks whether
     * the bounce set is running before it posts the preview.
     */
    @NotNull
    public final Lazy pulseAnimatorSet;
    @NotNull
    public final Lazy fadeAnimatorSet;
    @NotNull
    public final Lazy bounceAnimatorSet;
    /**
     * Helper created on first access, holding a reference to this fragment.
     */
    @NotNull
    public final Lazy fragmentHelper;
    /**
     * Receives the adapter callbacks. Only onTaskClick and onBadgeClick do any work.
     */
    @NotNull
    public final PaintingTaskListAdapter.TaskActionListener taskClickListener;

    /**
     * Builds only lazy holders and plain fields. View models, animators and the helper are created
     * later, on first access.
     */
    public DailyBadgeFragment() {
        FragmentOwnerSupplier badgeOwner = new FragmentOwnerSupplier(this);
        // With a null factory, createViewModelLazy uses the default factory. The store comes from
        // the supplier chain, which resolves to this fragment.
        badgeViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BadgeViewModel.class),
                new ViewModelStoreSupplier(badgeOwner), null);
        ParentFragmentSupplier rewardOwner = new ParentFragmentSupplier(this);
        pumpkinRewardViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PumpkinViewModel.class),
                new ParentViewModelStoreSupplier(rewardOwner), null);
        ViewFragmentSupplier todayOwner = new ViewFragmentSupplier(this);
        todayTaskViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TodayTaskViewModel.class),
                new ViewViewModelStoreSupplier(todayOwner), null);
        adManager = AdPlacements.rewardedVideo();
        processingTaskIds = new LinkedHashSet<>();
        unlockTaskInfos = new ArrayList<>();
        // Empty means no badge is waiting for a success toast.
        pendingBadgeKey = "";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        pulseAnimatorSet = LazyKt.lazy(PulseAnimatorFactory.INSTANCE);
        fadeAnimatorSet = LazyKt.lazy(FadeAnimatorFactory.INSTANCE);
        bounceAnimatorSet = LazyKt.lazy(BounceAnimatorFactory.INSTANCE);
        // Creates the helper on the first read of fragmentHelper, bound to this fragment instance.
        final class FragmentHelperFactory extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                return new DailyBadgeFragmentHelper(DailyBadgeFragment.this);
            }

            public FragmentHelperFactory() {
                super(0);
            }
        }
        fragmentHelper = LazyKt.lazy(new FragmentHelperFactory());
        taskClickListener = new PaintingTaskListAdapter.TaskActionListener() {
            // Handles a tap on a painting. If the task's daily badge is already unlocked, the tap
            // goes to unlockTask. Otherwise the pumpkin count decides, with an unset count treated
            // as 0. At 300 or more, pumpkins are spent to unlock the task, the adapter's unlocked
            // ids are reloaded and the brief is marked unlocked. Below 300, the low-pumpkin dialog
            // shows. For example, 299 shows the dialog and 300 unlocks.
            @Override
            public final void onTaskClick(@NotNull Point point, @NotNull PaintingTaskBrief brief) {
                // The default touch handling runs before the activity check, so it still happens
                // when the fragment is detached.
                PaintingTaskListAdapter.TaskActionListener.DefaultTaskActions.defaultTaskTouch(brief, point);
                FragmentActivity activity = DailyBadgeFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                if (!brief.isUnlockDailyBadge()) {
                    Number number = (Long) DailyBadgeFragment.this.getPumpkinRewardViewModel().pumpkinCount.getValue();
                    if ((number == null ? Long.valueOf(0L) : number).longValue() >= 300L) {
                        Bundle bundle = BundleUtils.of("from", "unlocked");
                        Analytics.logEvent(bundle, "Daily_Image_onClick");
                        PaintingSourceHolder.currentSource = "daily";
                        DailyBadgeFragment.this.getPumpkinRewardViewModel().refreshPumpkinCount(activity);
                        DailyBadgeFragment.this.getPumpkinRewardViewModel().unlockWithPumpkins(activity, brief.getId());
                        DailyBadgeAdapter badgeAdapter = DailyBadgeFragment.this.adapter;
                        if (badgeAdapter != null) {
                            // Reloads the unlocked ids from preferences so the adapter draws the
                            // new unlock.
                            badgeAdapter.unlockTaskIds = PreferenceUtils.getStringSet(badgeAdapter.context,
                                    "prefHalloweenDailyUnlockTaskIdSet");
                        }
                        // Marks the in-memory brief, so a second tap takes the already-unlocked
                        // branch.
                        brief.setUnlockDailyBadge(true);
                        DailyBadgeFragment fragment = DailyBadgeFragment.this;
                        // The preview is posted on pumpkinIv and runs after the current frame. It
                        // is skipped while the bounce set is running.
                        if (!fragment.getBounceAnimatorSet().isRunning()) {
                            fragment.binding.pumpkinIv.post(new PreviewRunnable(17, fragment, point, brief));
                        }
                    } else {
                        Bundle bundle = BundleUtils.of("from", "locked");
                        Analytics.logEvent(bundle, "Daily_Image_onClick");
                        DailyBadgeFragment.showPumpkinLowDialog(DailyBadgeFragment.this, activity);
                    }
                } else {
                    Bundle bundle = BundleUtils.of("from", "unlocked");
                    Analytics.logEvent(bundle, "Daily_Image_onClick");
                    PaintingSourceHolder.currentSource = "daily";
                    DailyBadgeFragment.this.unlockTask(brief);
                }
            }

            // Handles a tap on a badge. A locked badge shows the unlock tip. An unlocked badge
            // lights up only once its daily time has passed: the time is stored in seconds and
            // compared in milliseconds, so a daily time of 1,000,000 is checked against
            // 1,000,000,000 ms. Lighting marks the brief, saves the lit key, and shows the light
            // dialog, whose positive click refreshes the adapter.
            @Override
            public final void onBadgeClick(@NotNull PaintingTaskBrief brief) {
                FragmentActivity activity = DailyBadgeFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                if (DailyBadgeFragment.this.getBadgeViewModel().isBadgeUnlocked(brief.getReferenceBadgeKey())) {
                    if (System.currentTimeMillis() >= brief.getDailyTime() * 1000L) {
                        brief.setLightBadge(true);
                        DailyBadgeFragment.this.getPumpkinRewardViewModel().markBadgeLit(activity,
                                brief.getReferenceBadgeKey());
                        BaseDialogFragment lightDialog = BadgeLightDialog.Companion.create(
                                brief.getDailyBadgeLightUrl(), new LightBadgeCallback(DailyBadgeFragment.this));
                        FragmentManager childFragmentManager = DailyBadgeFragment.this.getChildFragmentManager();
                        lightDialog.show(childFragmentManager, "daily_badge_unlock");
                    } else {
                        // Shown when the badge is unlocked but its daily time is still ahead. The
                        // duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(activity,
                                activity.getResources()
                                .getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.daily_badge_time_tips),
                                0).show();
                    }
                } else {
                    Toast.makeText(activity,
                            activity.getResources()
                            .getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.unlock_daily_badge_tips),
                            0).show();
                }
                // Logged after every branch, including the ones that only show a toast.
                Bundle bundle = BundleUtils.of("from", "daily_badge");
                Analytics.logEvent(bundle, "Image_onClick");
                Analytics.logTaskClick(brief.getId());
            }

            // These callbacks do nothing on this screen.
            @Override
            public final void onToggleOverlay(boolean visible, @Nullable View first, @Nullable View second) {}

            public final void onListRefreshed() {}

            @Override
            public final void onDrag(float x, float y) {}

            @Override
            public final void onShareImage(@NotNull int[] colors, @NotNull PaintingTaskBrief brief, int index,
                    boolean finished, @NotNull Bitmap bitmap, boolean animated) {}

            public final void onEmptyViewClick() {}

            @Override
            public final void onTaskUnlock(@NotNull PaintingTaskBrief task, boolean selected) {}

            public final void onHeaderClick() {}

            public final void onFooterClick() {}

            public final void onTaskLongClick(int position, @NotNull PaintingTaskBrief task) {}

            @Override
            public final void onLoadMore() {}

            public final void onTaskDelete(int position, @NotNull PaintingTaskBrief task) {}
        };
    }

    /**
     * Opens a task chosen by the paged-list observer. A finished task shows the detail dialog and
     * clears the painting source. Any other task is marked unlocked, the whole list is redrawn,
     * and the task is passed to unlockTask.
     */
    public static final void refreshBadgeBrief(DailyBadgeFragment fragment, PaintingTaskBrief task) {
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            fragment.showTaskDetailDialog(task);
            PaintingSourceHolder.currentSource = null;
        } else {
            task.setUnlockDailyBadge(true);
            RecyclerView.Adapter listAdapter = fragment.adapter;
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            fragment.unlockTask(task);
        }
    }

    /**
     * Creates the non-cancelable low-pumpkin dialog on first use. It is shown only when it is not
     * already added, so repeated calls do not add it twice.
     */
    public static final void showPumpkinLowDialog(DailyBadgeFragment fragment, FragmentActivity activity) {
        if (fragment.pumpkinPropsDialog == null) {
            PumpkinPropsCallback callback = new PumpkinPropsCallback(fragment, activity);
            PumpkinPropsDialog dialog = new PumpkinPropsDialog();
            dialog.setCancelable(false);
            dialog.callback = callback;
            fragment.pumpkinPropsDialog = dialog;
        }
        Fragment current = fragment.pumpkinPropsDialog;
        if (!(current != null && current.isAdded())) {
            BaseDialogFragment propsDialog = fragment.pumpkinPropsDialog;
            if (propsDialog != null) {
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                propsDialog.show(childFragmentManager, "pumpkinPropsLowFragment");
            }
        }
    }

    /**
     * Resolves the lazy view model on the first call and returns the same instance afterwards.
     */
    public final PumpkinViewModel getPumpkinRewardViewModel() {
        return (PumpkinViewModel) this.pumpkinRewardViewModel.getValue();
    }

    /**
     * Picks the ad placement name. Animated tasks use ad_unlock_anim. Other tasks use
     * ad_unlock_inter when remote config enables it, and ad_special_card otherwise.
     */
    public final String getAdPlacement(PaintingTaskBrief task) {
        if (task.isAnimTask()) {
            return "ad_unlock_anim";
        }
        if (FirebaseRemoteConfigManager.getInstance().isUnlockInterEnabled()) {
            return "ad_unlock_inter";
        }
        return "ad_special_card";
    }

    public final AnimatorSet getPulseAnimatorSet() {
        return (AnimatorSet) this.pulseAnimatorSet.getValue();
    }

    public final AnimatorSet getFadeAnimatorSet() {
        return (AnimatorSet) this.fadeAnimatorSet.getValue();
    }

    public final AnimatorSet getBounceAnimatorSet() {
        return (AnimatorSet) this.bounceAnimatorSet.getValue();
    }

    public final BadgeViewModel getBadgeViewModel() {
        return (BadgeViewModel) this.badgeViewModel.getValue();
    }

    /**
     * Starts the painting screen for a task, unless there is no activity or the id is in
     * processingTaskIds. The badge key is stored first, so the paged-list observer can later
     * announce the badge unlock. The daily time is converted from seconds to milliseconds and
     * formatted as year-month-day.
     */
    public final void openTaskDetail(PaintingTaskBrief task) {
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity == null) {
            return;
        }
        String taskId = task.getId();
        if (this.processingTaskIds.contains(taskId)) {
            Log.d(TAG, "Task " + taskId + " is in processing.");
            return;
        }
        this.pendingBadgeKey = task.getReferenceBadgeKey();
        Intent intent = PaintingTaskActivity.Companion.createIntentFrom(parentActivity, task, "module_detail");
        intent.putExtra("daily_date", this.dateFormat.format(Long.valueOf(task.getDailyTime() * 1000L)));
        startActivityFromFragment(this, intent);
    }

    /**
     * Reports whether the entry ad was already shown for this task, using a preference string set.
     * With the enter-ad flag off it returns false unless force is true. So the unforced check in
     * unlockTask lets every task into the ad path, while the forced check still reads the set.
     */
    public final boolean isShownEnterAd(@NotNull String taskId, boolean force) {
        if (!FeatureFlags.enterAdEnabled && !force) {
            return false;
        }
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity == null) {
            return false;
        }
        return PreferenceUtils.getStringSet(parentActivity, "prefTaskIdSetShownEnterAd").contains(taskId);
    }

    /**
     * Preloads unlock ads before any tap. If rewarded unlock is enabled it loads a rewarded ad;
     * otherwise it loads the shared ad locations plus a native ad for the detail screen. The
     * rewarded-video placement in adManager is loaded in both cases.
     */
    public final void showEnterAd() {
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity != null) {
            if (AdManager.isRewardedEnabled("unlock")) {
                RewardedAdManager.load(parentActivity, "unlock");
            } else {
                AdManager.loadAd(parentActivity, "unlock", PaintingTaskListFragment.unlockAdLocations);
                com.ixvonix.lib.AdManager.getInstance().preload(getActivity(),
                        AdManager.adKey("admob_native_ad_enter_detail_sepcial"), false);
            }
            this.adManager.load(parentActivity, null);
        }
    }

    /**
     * Decides how a task is opened. A finished task shows the detail dialog. A Halloween task
     * opens directly for a buyer. A priced task opens if it was already bought; otherwise it asks
     * to spend the price, or points to the store when the price cannot be paid. A free task goes
     * through the ad path when ads are on and no entry ad is recorded for it; otherwise it opens
     * directly.
     */
    public final void unlockTask(final PaintingTaskBrief task) {
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity == null) {
            return;
        }
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            this.showTaskDetailDialog(task);
        } else {
            // A Halloween task without a purchase falls through to the price and ad checks below.
            if (task.isCertainTask("Halloween")) {
                if (this.billingViewModel.hasPurchase()) {
                    this.openTaskDetail(task);
                    return;
                }
            }
            if (task.getDiamondPrice() > 0) {
                boolean alreadyUnlocked = false;
                // Linear scan of unlockTaskInfos by task id. The first match is enough.
                for (UnlockTaskInfo info : this.unlockTaskInfos) {
                    if (Intrinsics.areEqual(info.taskId, task.getId())) {
                        alreadyUnlocked = true;
                        break;
                    }
                }

                if (alreadyUnlocked) {
                    this.openTaskDetail(task);
                } else {
                    int price;
                    // Integer division rounds down, so a price of 15 becomes 7 for a subscriber.
                    if (this.isSubscribed) {
                        price = task.getDiamondPrice() / 2;
                    } else {
                        price = task.getDiamondPrice();
                    }

                    DiamondViewModel diamonds = this.diamondViewModel;
                    // A null diamond view model counts as not affordable and takes the store
                    // branch.
                    if (diamonds != null && diamonds.canAfford(price)) {
                        FragmentActivity confirmActivity = this.getActivity();
                        if (confirmActivity != null) {
                            // The confirm callback receives the same price, task and activity that
                            // the dialog shows.
                            DiamondConfirmDialogFragment confirmDialog = DiamondConfirmDialogFragment.newInstance(price);
                            confirmDialog.setListener(new DiamondConfirmCallback(this, price, task, confirmActivity));
                            FragmentManager supportFragmentManager = confirmActivity.getSupportFragmentManager();
                            confirmDialog.show(supportFragmentManager, "diamond_confirm");
                        }
                    } else {
                        // The store dialog appears only when PromotionStoreDialog allows it. The
                        // insufficient-diamonds toast (1 is LENGTH_LONG) shows either way.
                        if (PromotionStoreDialog.Companion.canShow(parentActivity)) {
                            FragmentManager supportFragmentManager = parentActivity.getSupportFragmentManager();
                            StoreDialogLauncher.show(supportFragmentManager, "parentActivity.supportFragmentManager",
                                    "purchase", supportFragmentManager, "promotion_store_dialog");
                        }
                        Toast.makeText(parentActivity,
                                com.paint.color.by.number.coloring.pages.pixel.art.R.string.diamond_insufficient, 1)
                                .show();
                    }
                }
            } else {
                if (AdConfig.isAdEnabled && !this.isShownEnterAd(task.getId(), false)) {
                    // Tasks with subscript 6 open the Christmas promotion screen instead of an ad
                    // while the christmas flag is off.
                    if (task.getSubScript() == 6 && AdConfig.isAdEnabled && !FeatureFlags.christmasEnabled) {
                        startActivityFromFragment(this,
                                ChristmasPromotionActivity.createIntent(parentActivity, false, "4.99usd_week",
                                        null, "vip"));
                    } else {
                        // If the continue ad is enabled and this task is already in the shown set,
                        // a ready continue ad plays and the task opens when the ad closes. If the
                        // ad is not ready, the task opens at once.
                        if (FirebaseRemoteConfigManager.getInstance(parentActivity).isContinueAdEnabled()
                                && this.isShownEnterAd(task.getId(), true)) {
                            if (RewardedAdManager.isReady("continue")) {
                                RewardedAdManager.show(new com.ixvonix.lib.AdManager.Listener() {
                                    @Override
                                    public final void onAdClosed() {
                                        DailyBadgeFragment.this.openTaskDetail(task);
                                    }
                                }, "continue", false);
                            } else {
                                this.openTaskDetail(task);
                            }
                        } else {
                            // UnlockAdTracker decides whether an ad is due for the chosen
                            // placement. If none is due, the task opens without one.
                            String placement = this.getAdPlacement(task);
                            if (!UnlockAdTracker.shouldShowAd(parentActivity, placement, true)) {
                                this.openTaskDetail(task);
                            } else {
                                String taskId = task.getId();
                                Activity activity = this.getActivity();
                                if (activity != null) {
                                    this.getBadgeViewModel();
                                    Application application = activity.getApplication();
                                    // Logs the daily launch for this task before the ad flow
                                    // starts.
                                    TaskEventLogger.INSTANCE.launch("daily", taskId);
                                }
                                // Rewarded path. The callback and result holder are registered
                                // under the unlock key. A ready ad shows at once; otherwise the ad
                                // is loaded and AdWaitTask waits while the loading view is shown.
                                if (AdManager.isRewardedEnabled("unlock")) {
                                    RewardResultHolder holder = new RewardResultHolder();
                                    RewardUnlockCallback rewardUnlockCallback = new RewardUnlockCallback(this,
                                            parentActivity, holder, task);
                                    if (RewardedAdManager.isReady("unlock")) {
                                        RewardedAdManager.setListener(rewardUnlockCallback, "unlock");
                                        RewardedAdManager.show("unlock");
                                        Analytics.logEvent("RewardVideo_SpecialCard_show");
                                    } else {
                                        RewardedAdManager.load(parentActivity, "unlock");
                                        RewardedAdManager.setListener(rewardUnlockCallback, "unlock");
                                        new AdWaitTask(this, parentActivity).start();
                                        this.setLoadingVisible(true);
                                    }
                                } else {
                                    // Non-rewarded path. Same shape as the rewarded path, using
                                    // the shared unlock ad locations, with AdmobWaitTask waiting
                                    // for the load.
                                    RewardResultHolder holder = new RewardResultHolder();
                                    AdmobUnlockCallback admobUnlockCallback = new AdmobUnlockCallback(this,
                                            parentActivity, holder, task);
                                    List<AdLocation> adProviders = PaintingTaskListFragment.unlockAdLocations;
                                    if (AdManager.isAvailable(parentActivity, adProviders)) {
                                        AdManager.showAd(parentActivity, "unlock",
                                                adProviders, admobUnlockCallback);
                                        Analytics.logEvent("RewardVideo_SpecialCard_show");
                                    } else {
                                        AdManager.loadAd(parentActivity, "unlock", adProviders);
                                        com.ixvonix.lib.AdManager.getInstance().preload(parentActivity,
                                                AdManager.adKey("admob_native_ad_enter_detail_sepcial"), false);
                                        new AdmobWaitTask(this, parentActivity, admobUnlockCallback).start();
                                        this.setLoadingVisible(true);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // When ads are off, or an entry ad is already recorded for this task, the task
                    // opens without an ad.
                    this.openTaskDetail(task);
                }
            }
        }
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE, so hiding also removes the loading view from layout.
     */
    public final void setLoadingVisible(boolean visible) {
        this.binding.loadingAdView.setVisibility(visible ? 0 : 8);
    }

    /**
     * Creates the billing, unlocked-task, diamond and ad view models scoped to this fragment, and
     * observes the first two with the fragment as lifecycle owner. Any throwable is rethrown
     * unchanged through sneakyThrow, including the Invalid activity exception thrown when no
     * activity is attached.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstance) {
        try {
            super.onCreate(savedInstance);
            Activity parentActivity = getActivity();
            if (parentActivity == null) {
                throw new Exception("Invalid activity");
            }
            this.billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
            LiveData subscribedData = this.billingViewModel.purchaseState;
            // On each purchase-state change, stores the flag, switches the adapter's discount
            // display, and redraws the adapter, so the prices shown match the halving done in
            // unlockTask.
            final class SubscriptionObserver extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object value) {
                    Boolean subscribed = (Boolean) value;
                    DailyBadgeFragment.this.isSubscribed = subscribed;
                    PaintingTaskListAdapter listAdapter = DailyBadgeFragment.this.adapter;
                    if (listAdapter != null) {
                        listAdapter.setDiscountActive(subscribed);
                    }
                    RecyclerView.Adapter recyclerAdapter = DailyBadgeFragment.this.adapter;
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    return Unit.INSTANCE;
                }

                public SubscriptionObserver() {
                    super(1);
                }
            }
            SubscriptionObserver subscriptionObserver = new SubscriptionObserver();
            subscribedData.observe(this, new LiveDataObserverAdapter(subscriptionObserver));
            Application application = parentActivity.getApplication();
            SharedViewModelFactory sharedViewModelFactory = new SharedViewModelFactory(application);
            this.taskListViewModel = new ViewModelProvider(this, sharedViewModelFactory).get(SharedViewModel.class);
            LiveData unlockTasksData = this.taskListViewModel.getData();
            // Replaces unlockTaskInfos with each new list and forwards it to the adapter when one
            // exists. Before onViewCreated, only the field is updated.
            final class TaskListObserver extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object value) {
                    List list = (List) value;
                    DailyBadgeFragment.this.unlockTaskInfos = list;
                    PaintingTaskListAdapter listAdapter = DailyBadgeFragment.this.adapter;
                    if (listAdapter != null) {
                        listAdapter.updateUnlockTasks(DailyBadgeFragment.this.unlockTaskInfos);
                    }
                    return Unit.INSTANCE;
                }

                public TaskListObserver() {
                    super(1);
                }
            }
            TaskListObserver taskListObserver = new TaskListObserver();
            unlockTasksData.observe(this, new LiveDataObserverAdapter(taskListObserver));
            Application diamondApplication = parentActivity.getApplication();
            DiamondViewModelFactory diamondViewModelFactory = new DiamondViewModelFactory(diamondApplication);
            // Stored for the affordability check in unlockTask.
            this.diamondViewModel = new ViewModelProvider(this, diamondViewModelFactory).get(DiamondViewModel.class);
            Application adApplication = parentActivity.getApplication();
            AdViewModelFactory adViewModelFactory = new AdViewModelFactory(adApplication);
            AdViewModel adVm = new ViewModelProvider(this, adViewModelFactory).get(AdViewModel.class);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Inflates the layout and looks up each required child by id in a fixed order. The binding is
     * built only when all eleven are found. i always holds the id currently being looked up, so on
     * a failed lookup the thrown NullPointerException names the first missing view.
     */
    @Override
    @NotNull
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.paint.color.by.number.coloring.pages.pixel.art.R.layout.fragment_daily_badge, container, false);
        int i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.animation_iv1;
        AppCompatImageView animationIv1 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (animationIv1 != null) {
            i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.animation_iv2;
            AppCompatImageView animationIv2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (animationIv2 != null) {
                i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.animation_iv3;
                AppCompatImageView animationIv3 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                if (animationIv3 != null) {
                    i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.cancel_rule_iv;
                    AppCompatImageView cancelRuleIv = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                    if (cancelRuleIv != null) {
                        i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.loading_ad_view;
                        LoadingView loadingAdView = (LoadingView) ViewBindings.findChildViewById(view, i);
                        if (loadingAdView != null) {
                            i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.pumpkin_count_tv;
                            AppCompatTextView pumpkinCountTv = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                            if (pumpkinCountTv != null) {
                                i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.pumpkin_iv;
                                AppCompatImageView pumpkinIv = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                if (pumpkinIv != null) {
                                    i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.refresh_layout;
                                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, i);
                                    if (refreshLayout != null) {
                                        i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.rule_iv;
                                        AppCompatImageView ruleIv = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                        if (ruleIv != null) {
                                            i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.rule_view;
                                            AppCompatImageView ruleView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                            if (ruleView != null) {
                                                i = com.paint.color.by.number.coloring.pages.pixel.art.R.id.rv_paint_list;
                                                RecyclerView rvPaintList = (RecyclerView) ViewBindings.findChildViewById(view, i);
                                                if (rvPaintList != null) {
                                                    // The inflated root is itself the ConstraintLayout
                                                    // passed to the binding and returned.
                                                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                    this.binding = new DailyBadgeBinding(rootLayout, animationIv1, animationIv2, animationIv3, cancelRuleIv, loadingAdView, pumpkinCountTv, pumpkinIv, refreshLayout, ruleIv, ruleView, rvPaintList);
                                                    return rootLayout;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Releases the rewarded-video placement when the view is destroyed.
        super.onDestroyView();
        this.adManager.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Tells the placement that the screen has left the foreground.
        this.adManager.isForeground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tells the placement that the screen is in the foreground again.
        this.adManager.isForeground = true;
    }

    /**
     * Wires up the screen: preloads ads when enabled, builds the adapter and grid, and observes
     * the pumpkin count and paged tasks on the view lifecycle. It shows placeholders until real
     * data arrives, sets the refresh and rule listeners, and grants 300 pumpkins on the first
     * visit.
     */
    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity == null) {
            return;
        }
        if (AdConfig.isAdEnabled) {
            this.showEnterAd();
        }

        DailyBadgeAdapter badgeAdapter = new DailyBadgeAdapter(parentActivity);
        this.adapter = badgeAdapter;
        badgeAdapter.taskActionListener = this.taskClickListener;
        this.binding.rvPaintList.setAdapter(badgeAdapter);
        // Two columns on phones and four on tablets.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), DeviceUtils.isTablet(this.getContext()) ? 4 : 2);
        // 1 is RecyclerView.VERTICAL.
        gridLayoutManager.setOrientation(1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Any other type takes one column, including -1 when there is no adapter. On a phone,
            // a type-0 row takes 2 of 2 spans and each painting takes 1.
            @Override
            public final int getSpanSize(int position) {
                DailyBadgeAdapter currentAdapter = DailyBadgeFragment.this.adapter;
                int viewType = currentAdapter != null ? currentAdapter.getItemViewType(position) : -1;
                // Type 0 rows span the full width.
                return viewType == 0 ? DeviceUtils.isTablet(DailyBadgeFragment.this.getContext()) ? 4 : 2 : 1;
            }
        });
        this.binding.rvPaintList.setLayoutManager(gridLayoutManager);
        LiveData pumpkinCount = this.getPumpkinRewardViewModel().pumpkinCount;
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        // Writes each new pumpkin count into pumpkinCountTv. It is bound to the view lifecycle, so
        // updates stop when the view is destroyed.
        final class PumpkinCountObserver extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                Long count = (Long) value;
                DailyBadgeFragment.this.binding.pumpkinCountTv.setText(String.valueOf(count));
                return Unit.INSTANCE;
            }

            public PumpkinCountObserver() {
                super(1);
            }
        }
        PumpkinCountObserver pumpkinCountObserver = new PumpkinCountObserver();
        pumpkinCount.observe(viewLifecycleOwner, new LiveDataObserverAdapter(pumpkinCountObserver));
        // The paged-task observer later replaces the grid's layout manager and submits the real
        // list.
        LiveData pagedTasks = (MutableLiveData) this.getBadgeViewModel().pagedTasks.getValue();
        LifecycleOwner pagedLifecycleOwner = this.getViewLifecycleOwner();
        PagedTaskListObserver pagedTaskListObserver = new PagedTaskListObserver(parentActivity, this);
        pagedTasks.observe(pagedLifecycleOwner, new LiveDataObserverAdapter(pagedTaskListObserver));
        PaintingTaskListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            this.getBadgeViewModel();
            // One badge_id placeholder followed by ten invalid_id placeholders, eleven rows in
            // all, fill the grid until the paged list arrives.
            ArrayList<PaintingTaskBrief> placeholders = new ArrayList<>();
            placeholders.add(new PaintingTaskBrief("badge_id", "2024-09-12"));
            for (int index = 0; index < 10; index++) {
                placeholders.add(new PaintingTaskBrief("invalid_id", "2024-09-12"));
            }
            listAdapter.updateTaskList(placeholders);
        }

        this.binding.refreshLayout.setOnRefreshListener(new RefreshListener(this, 19));
        this.binding.ruleIv.setOnClickListener(new EventRunnable(this, 5));
        this.binding.cancelRuleIv.setOnClickListener(new GiftClickListener(this, 7));
        this.getBadgeViewModel();
        // The flag is set before the pumpkins are added, so the 300-pumpkin gift and its dialog
        // happen only while the flag is unset.
        if (!PreferenceUtils.getBoolean(parentActivity, "prefAlreadyGetHalloweenDailyReward", false)) {
            this.getBadgeViewModel();
            PreferenceUtils.putBoolean(parentActivity, "prefAlreadyGetHalloweenDailyReward", true);
            this.getPumpkinRewardViewModel().addPumpkins(parentActivity, 300L);
            BaseDialogFragment rewardDialog = PumpkinRewardDialog.Companion.create(300);
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            rewardDialog.show(childFragmentManager, "reward_pumpkin");
        }

        Analytics.logEvent("Daily_Page_onCreate");
    }

    /**
     * Shows the non-cancelable detail dialog for a finished task on the activity's fragment
     * manager. It skips ids in processingTaskIds and does nothing when detached.
     */
    public final void showTaskDetailDialog(PaintingTaskBrief task) {
        if (this.processingTaskIds.contains(task.getId())) {
            Log.i(TAG, new StringBuilder("Task ").append(task.getId()).append(" is in processing.").toString());
            return;
        }
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity == null) {
            return;
        }
        TaskDetailDialogFragment dialog = TaskDetailDialogFragment.Companion.newInstance(task.getId(), task);
        dialog.setCancelable(false);
        FragmentManager supportFragmentManager = parentActivity.getSupportFragmentManager();
        dialog.show(supportFragmentManager, "task_detail_dialog");
    }

    /**
     * Adds the task id to the preference set of shown entry ads and signals a preference change.
     * It does nothing when both the enter-ad flag and the continue ad are off.
     */
    public final void markShownEnterAd(@NotNull String taskId, boolean force) {
        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity == null) {
            return;
        }
        if (!FeatureFlags.enterAdEnabled) {
            if (!FirebaseRemoteConfigManager.getInstance(parentActivity).isContinueAdEnabled()) {
                return;
            }
        }

        // Reads the set, adds the id, and writes it back under the same key. Adding an id that is
        // already present leaves the set unchanged.
        HashSet shownSet = PreferenceUtils.getStringSet(parentActivity, "prefTaskIdSetShownEnterAd");
        shownSet.add(taskId);
        PreferenceUtils.putStringSet(parentActivity, "prefTaskIdSetShownEnterAd", shownSet);
        PreferenceStore.notifyChanged(parentActivity, "type_shared_preference");
    }

    /**
     * Starts an activity from a fragment after logging the call and passing the intent to
     * BrandSafetyUtils.detectAdClick. A null intent is ignored.
     */
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }

    /**
     * Nothing to scroll on this tab.
     */
    @Override
    public final void scrollToTop() {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
