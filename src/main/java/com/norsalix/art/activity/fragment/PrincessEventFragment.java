/*
 * Shows the princess event as a dialog with six visible task tiles, one hidden tile, the event
 * date range, and three floating buttons for getting more, starting with hearts, and purchasing.
 * The nested factory puts the dates and the entry source into the arguments. onCreate wires the
 * billing observers and loads a rewarded-video placement, and onViewCreated binds the views, click
 * listeners and view-model observers. onResume recomputes the button states and tile locks from
 * the shared PrincessEventInfo. Tiles are reached through getTaskView by index 0 to 6, and
 * showUnlockDialog opens a child dialog whose unlock callback passes the matching task to
 * startTask.
 */
package com.norsalix.art.activity.fragment;

import android.util.Log;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.ActivityViewModel;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.AnimatorUpdateCallback;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.AdPlacements;
import com.ixvonix.lib.BillingProductListener;
import com.ixvonix.lib.BillingStateListener;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.CloseButtonListener;
import com.ixvonix.lib.CollectionListener;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.EventRunnable;
import com.ixvonix.lib.FloatingButtonListener;
import kotlin.Lazy;
import com.ixvonix.lib.ObserverCallback;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.ProductViewModel;
import com.ixvonix.lib.PurchaseButtonListener;
import com.ixvonix.lib.SharedViewModel;
import com.ixvonix.lib.StartButtonListener;
import com.ixvonix.lib.StringUtils;
import com.ixvonix.lib.TaskTimer;
import kotlin.Unit;
import com.ixvonix.lib.UserInfoListener;
import com.ixvonix.lib.ViewModelFactory2;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView;
import com.norsalix.art.view.PrincessEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class PrincessEventFragment extends EventDialogFragment {

    public static final String TAG = PrincessEventFragment.class.getSimpleName();
    /**
     * Number of visible tiles. Every loop runs from 0 to TASK_COUNT inclusive, so it also covers
     * the hidden tile at index 0, which makes seven views in all.
     */
    private static final int TASK_COUNT = 6;

    public AppCompatTextView tvDate;
    public PrincessEventTaskView princessTaskView1;
    public PrincessEventTaskView princessTaskView2;
    public PrincessEventTaskView princessTaskView3;
    public PrincessEventTaskView princessTaskView4;
    public PrincessEventTaskView princessTaskView5;
    public PrincessEventTaskView princessTaskView6;
    public PrincessEventTaskView princessTaskViewHidden;
    public AppCompatImageView ivClose;
    public ViewGroup vgGetMore;
    public AppCompatTextView tvGetMore;
    public ViewGroup vgStart;
    public AppCompatTextView tvStart;
    public AppCompatTextView tvX;
    public AppCompatTextView tvStartCount;
    public ViewGroup vgPurchase;
    public AppCompatTextView tvPrice;

    public SharedViewModel sharedViewModel;
    public BillingViewModel billingViewModel;
    public ConstellationsRewardTaskAnimationView rewardTaskAnimationView;
    public View loadingView;

    /**
     * True from onResume until onPause.
     */
    public boolean resumed;
    /**
     * Set back to false on pause, together with cancelling the timer.
     */
    public boolean animating;

    @NotNull
    public final Lazy startButtonAnimator = LazyKt.lazy(() -> {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f, 0.9f, 1.0f, 0.9f, 1.0f);
        animator.addUpdateListener(new AnimatorUpdateCallback(this, 4));
        animator.addListener(new StartButtonAnimatorListener(this));
        animator.setRepeatCount(0);
        animator.setStartDelay(500);
        animator.setDuration(1000);
        return animator;
    });

    @NotNull
    public final LinkedHashSet<String> unlockingTaskIds = new LinkedHashSet<>();
    @Nullable
    public TaskTimer timer;

    @NotNull
    public final EventRunnable updateRunnable = new EventRunnable(this, 6);

    @NotNull
    public List<UnlockTaskInfo> unlockTasks = new ArrayList<>();

    @NotNull
    public AdPlacement billingHelper = AdPlacements.rewardedVideo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A DialogFragment style must be set before the dialog is created, which is why this call
        // is in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme);
        initDialog();
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            billingHelper.load(parentActivity, null);
        }
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        // Both billing observers use the fragment itself as lifecycle owner, so they stay
        // registered for the fragment's whole life, not only for its view's.
        billingViewModel.purchaseState.observe(this, new LiveDataObserver(new BillingStateListener(this)));
        billingViewModel.skuPriceMap.observe(this, new LiveDataObserver(new BillingProductListener(this)));

        Bundle arguments = getArguments();
        if (arguments != null) {
            String from = arguments.getString("extra_from");
            // The show event is logged only when the caller supplied a source.
            if (from != null) {
                Analytics.logEvent(BundleUtils.of("from", from), "PrincessEvent_show");
            }
        }
    }

    @Override
    public @Nullable View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_princess_event, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        billingHelper.destroy();
    }

    /**
     * Index 0 maps to the hidden tile, 1 to 6 map to the visible tiles, and any other index gives
     * null. Before onViewCreated binds the views, every index also gives null, so each caller
     * checks for null.
     */
    public final PrincessEventTaskView getTaskView(int resIndex) {
        switch (resIndex) {
            case 0:
                return princessTaskViewHidden;
            case 1:
                return princessTaskView1;
            case 2:
                return princessTaskView2;
            case 3:
                return princessTaskView3;
            case 4:
                return princessTaskView4;
            case 5:
                return princessTaskView5;
            case 6:
                return princessTaskView6;
            default:
                return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // These flags and the foreground mark are cleared here and set again in onResume, so the
        // two methods must stay paired.
        resumed = false;
        if (timer != null) {
            timer.cancel();
        }
        animating = false;
        billingHelper.isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        // Button states are refreshed first. Then each tile is locked unless its task id is in the
        // shared unlocked list, and a tile with no brief is checked with a null id.
        refreshState();
        for (int i = 0; i < TASK_COUNT + 1; i++) {
            PrincessEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                List<String> unlockIds = PrincessEventInfo.Companion.getPrincessEventInfo().getUnlockedTaskIdList();
                PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                boolean lock = !CollectionUtils.contains(unlockIds, taskBrief == null ? null : taskBrief.getId());
                taskView.setLock(lock);
            }
        }
        billingHelper.isForeground = true;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            // Without an activity, no views are bound and no listeners or observers are attached.
            return;
        }

        tvDate = view.findViewById(R.id.tv_date);

        princessTaskView1 = view.findViewById(R.id.princess_task_1);
        princessTaskView2 = view.findViewById(R.id.princess_task_2);
        princessTaskView3 = view.findViewById(R.id.princess_task_3);
        princessTaskView4 = view.findViewById(R.id.princess_task_4);
        princessTaskView5 = view.findViewById(R.id.princess_task_5);
        princessTaskView6 = view.findViewById(R.id.princess_task_6);

        princessTaskViewHidden = view.findViewById(R.id.princess_task_hidden);

        vgGetMore = view.findViewById(R.id.cl_floating_button_left);
        tvGetMore = view.findViewById(R.id.tv_get_more);

        vgStart = view.findViewById(R.id.cl_floating_button_center);
        tvStart = view.findViewById(R.id.tv_start);
        tvX = view.findViewById(R.id.tv_x);
        tvStartCount = view.findViewById(R.id.tv_start_count);

        vgPurchase = view.findViewById(R.id.ll_floating_button_right);
        tvPrice = view.findViewById(R.id.tv_price);

        ivClose = view.findViewById(R.id.iv_close);

        rewardTaskAnimationView = view.findViewById(R.id.reward_animation_view);
        loadingView = view.findViewById(R.id.loading);

        Bundle arguments = getArguments();
        String startDateStr;
        // The dates come from the arguments the factory sets. If the arguments or a key are
        // missing, a fixed default string is used.
        if (arguments == null || (startDateStr = arguments.getString("extra_start_date")) == null) {
            startDateStr = "2023/4/28";
        }
        arguments = getArguments();
        String endDateStr;
        if (arguments == null || (endDateStr = arguments.getString("extra_end_date")) == null) {
            endDateStr = "2023/5/5";
        }

        // month/day
        Iterable<String> startParts = StringUtils.split(startDateStr, new String[]{"/"});
        // Each slash-separated part is parsed as an int, so a part that is not numeric throws
        // NumberFormatException.
        List<Integer> startDates = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(startParts, 10));
        for (String part : startParts) {
            startDates.add(Integer.parseInt(part));
        }
        Iterable<String> endParts = StringUtils.split(endDateStr, new String[]{"/"});
        List<Integer> endDates = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(endParts, 10));
        for (String part : endParts) {
            endDates.add(Integer.parseInt(part));
        }
        // Only parts 1 and 2 of each date are shown. A date string with fewer than three parts
        // throws when get is called.
        tvDate.setText(getString(R.string.easter_date,
                startDates.get(1), startDates.get(2),
                endDates.get(1), endDates.get(2)));

        vgGetMore.setOnClickListener(new FloatingButtonListener(4, this, parentActivity));
        vgStart.setOnClickListener(new StartButtonListener(13, this, parentActivity));
        vgPurchase.setOnClickListener(new PurchaseButtonListener(12, this, parentActivity));
        ivClose.setOnClickListener(new CloseButtonListener(this, 12));

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModelFactory2 factory = new ViewModelFactory2(activity.getApplication(), "5iKwYwQcOQ");
            // These observers are owned by the fragment. ActivityViewModel and SharedViewModel are
            // scoped to the host activity, so this fragment sees the same instances the activity
            // holds.
            new ViewModelProvider(this, factory).get(ProductViewModel.class).getPagedListData().observe(this, new ObserverCallback(1, this, activity));
            new ViewModelProvider(activity).get(ActivityViewModel.class).liveData.observe(this, new LiveDataObserver(new UserInfoListener(this)));
            sharedViewModel = new ViewModelProvider(activity).get(SharedViewModel.class);
            sharedViewModel.getData().observe(this, new LiveDataObserver(new CollectionListener(this)));
        }
    }

    /**
     * Derives all three button states from PrincessEventInfo on each call. For example, with 250
     * hearts and not everything unlocked, get-more and purchase are enabled, start is not
     * activated, no pulse plays, and the count shows 250 in disabled style. At 300 hearts or more,
     * start is activated and the pulse plays. Once everything is unlocked, all three buttons are
     * off and the start area shows only the all-unlocked text.
     */
    public final void refreshState() {
        // Task get more

        boolean getMoreButtonEnable = !PrincessEventInfo.Companion.getPrincessEventInfo().isAllUnlocked();
        vgGetMore.setEnabled(getMoreButtonEnable);
        tvGetMore.setEnabled(getMoreButtonEnable);

        // Start button
        boolean allUnlocked = PrincessEventInfo.Companion.getPrincessEventInfo().isAllUnlocked();
        boolean startEnable = PrincessEventInfo.Companion.getPrincessEventInfo().getHeartCount() >= 300 && !allUnlocked;

        vgStart.setActivated(startEnable);
        if (startEnable) {
            ((ValueAnimator) startButtonAnimator.getValue()).start();
        }
        if (allUnlocked) {
            tvStart.setVisibility(View.GONE);
            tvStartCount.setVisibility(View.GONE);
            tvX.setText(getString(R.string.princess_event_unlocked_all));
        } else {
            // Sets the count only while tasks remain locked. The all-unlocked branch hides the
            // count instead.
            tvStartCount.setEnabled(startEnable);
            tvStartCount.setText(String.valueOf(PrincessEventInfo.Companion.getPrincessEventInfo().getHeartCount()));
        }

        // Purchase button
        boolean purchaseEnable = !PrincessEventInfo.Companion.getPrincessEventInfo().isAllUnlocked();
        vgPurchase.setEnabled(purchaseEnable);
        tvPrice.setEnabled(purchaseEnable);

    }

    /**
     * Opens the painting screen for a task unless its id is in unlockingTaskIds, in which case it
     * only logs. When PlatformFlags is enabled, it routes through ActivityRouter. Otherwise it
     * launches the intent directly and hides the reward animation view. Both paths pass
     * princess_event as the source.
     */
    public final void startTask(PaintingTaskBrief selectedTask) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }
        String taskId = selectedTask.getId();
        if (unlockingTaskIds.contains(taskId)) {
            Log.d(TAG, "Task " + taskId + " is in processing.");
            return;
        }
        if (PlatformFlags.isEnabled()) {
            ActivityRouter.openTask(parentActivity, taskId, "princess_event");
        } else {
            startActivitySafely(parentActivity, PaintingTaskActivity.Companion.createIntentFrom(parentActivity, selectedTask, "princess_event"));
            rewardTaskAnimationView.setVisibility(View.GONE);
        }
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Scans all seven tiles for the selected id, and if several match, the last one wins. The type
     * defaults to 1 when no brief is found. No dialog is shown if no tile matches or the match has
     * no preview URL.
     */
    public final void showUnlockDialog(String selectedTaskId) {
        String previewUrl = null;
        int taskTaskType = 1;
        for (int i = 0; i < TASK_COUNT + 1; i++) {
            PrincessEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                if (Intrinsics.areEqual(taskBrief == null ? null : taskBrief.getId(), selectedTaskId)) {
                    PaintingTaskBrief previewBrief = taskView.getTaskBrief();
                    previewUrl = previewBrief == null ? null : previewBrief.getPreview(false, false);
                    PaintingTaskBrief typeBrief = taskView.getTaskBrief();
                    taskTaskType = typeBrief == null ? 1 : typeBrief.getTaskType();
                }
            }
        }
        if (previewUrl != null) {
            UnlockDialogFragment dialogFragment = new UnlockDialogFragment();
            // Not cancelable, so the child dialog is closed only by its own actions.
            dialogFragment.setCancelable(false);
            Bundle arguments = new Bundle();
            arguments.putString("preview_url", previewUrl);
            arguments.putString("task_id", selectedTaskId);
            arguments.putInt("task_type", taskTaskType);
            dialogFragment.setArguments(arguments);
            // The callback matches tiles by the captured selectedTaskId and calls startTask for
            // each match.
            dialogFragment.unlockCallback = taskId -> {
                for (int i = 0; i < TASK_COUNT + 1; i++) {
                    PrincessEventTaskView taskView = getTaskView(i);
                    if (taskView != null) {
                        PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                        if (Intrinsics.areEqual(taskBrief == null ? null : taskBrief.getId(), selectedTaskId)) {
                            startTask(taskBrief);
                        }
                    }
                }
                return Unit.INSTANCE;
            };

            FragmentManager fragmentManager = getChildFragmentManager();
            dialogFragment.show(fragmentManager, "princess_event_unlock");

            // Passing null clears every highlight once the dialog is shown.
            highlightTask(null);
        }
    }

    /**
     * Null clears all highlights. Otherwise, only tiles whose brief id equals the given id are
     * highlighted, and a tile without a brief never is.
     */
    public final void highlightTask(String selectedTaskId) {
        for (int i = 0; i < TASK_COUNT + 1; i++) {
            PrincessEventTaskView taskView = getTaskView(i);
            if (taskView != null) {
                PaintingTaskBrief taskBrief = taskView.getTaskBrief();
                String taskId = taskBrief == null ? null : taskBrief.getId();
                boolean highlighted = selectedTaskId != null && Intrinsics.areEqual(taskId, selectedTaskId);
                taskView.setHighlight(highlighted);
            }
        }
    }

    /**
     * A null intent is ignored. Otherwise the call is logged and the intent is passed to the
     * imported click-detection helper before startActivity runs on the given context.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    public static final class PrincessEventFragmentFactory {

        @NotNull
        public static PrincessEventFragment newInstance(@NotNull EventItem eventItem, @NotNull String from) {
            PrincessEventFragment fragment = new PrincessEventFragment();
            fragment.setCancelable(false);
            Bundle args = new Bundle();
            args.putString("extra_start_date", eventItem.getStartDate());
            args.putString("extra_end_date", eventItem.getEndDate());
            args.putString("extra_from", from);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
