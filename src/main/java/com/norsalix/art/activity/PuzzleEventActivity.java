/*
 * Shows one puzzle event. An event id from the launching intent selects event data; when that data
 * arrives through a LiveData observer, the screen fills its images, binds up to six task views and
 * makes the last listed task the poster. Task progress drives the lock and puzzle-piece overlays,
 * the poster preview and the color button, which refreshPuzzleState and updateColorButton
 * recompute after binding and on every resume. onTaskClick decides whether a task opens the
 * painting screen, shows a detail dialog for finished work, or waits on a load through
 * loaderController. currentEvent and currentTask are the shared state, and methods that read
 * currentEvent return early while it is null.
 */
package com.norsalix.art.activity;

import android.util.Log;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import kotlin.TuplesKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.ActivityViewModel;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.EventListViewModel;
import com.ixvonix.lib.EventListViewModelFactory;
import com.ixvonix.lib.EventRepository;
import com.ixvonix.lib.FetchLimiter;
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.ImageLoader;
import com.ixvonix.lib.LoaderController;
import com.ixvonix.lib.LoaderControllerFactory;
import kotlin.NoWhenBranchMatchedException;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.ResultWrapper;
import com.ixvonix.lib.SharedViewModel;
import android.widget.Toast;
import kotlin.Unit;
import com.ixvonix.lib.PosterUrlLoadRunnable;
import com.ixvonix.lib.PuzzleCloseClickListener;
import com.ixvonix.lib.PuzzleColorClickListener;
import com.ixvonix.lib.PosterFileLoadRunnable;
import com.ixvonix.lib.PuzzlePosterClickListener;
import com.ixvonix.lib.PuzzleProgressObserver;
import com.ixvonix.lib.PuzzleUnlockedTasksObserver;
import com.ixvonix.lib.PuzzleTaskClickListener;
import com.ixvonix.lib.PuzzleUnlockAdCallback;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.view.PuzzleEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class PuzzleEventActivity extends BaseActivity {
    public static final int START_INDEX = 0;

    public EventListViewModel eventListViewModel;
    public BillingViewModel billingViewModel;
    /**
     * Stays null until the first loaded emission; once it is set, later emissions skip registering
     * the progress and unlocked-task observers again.
     */
    public SharedViewModel rewardViewModelShared;

    /**
     * Every view field stays null until a status-0 emission looks it up, so code that reaches them
     * earlier must be guarded, as onResume is through the currentEvent check in the methods it
     * calls.
     */
    public ConstraintLayout containerLayout;
    public AppCompatImageView bannerImage;
    public AppCompatImageView titleImage;
    public AppCompatImageView descriptionImage;
    public ConstraintLayout tasksLayout;
    public PuzzleEventTaskView taskView1;
    public PuzzleEventTaskView taskView2;
    public PuzzleEventTaskView taskView3;
    public PuzzleEventTaskView taskView4;
    public PuzzleEventTaskView taskView5;
    public PuzzleEventTaskView taskView6;
    public ConstraintLayout posterLayout;
    public AppCompatImageView posterBorderImage;
    public AppCompatImageView lockIcon1;
    public AppCompatImageView lockIcon2;
    public AppCompatImageView lockIcon3;
    public AppCompatImageView lockIcon4;
    public AppCompatImageView lockIcon5;
    public AppCompatImageView lockIcon6;
    public AppCompatImageView puzzleIcon1;
    public AppCompatImageView puzzleIcon2;
    public AppCompatImageView puzzleIcon3;
    public AppCompatImageView puzzleIcon4;
    public AppCompatImageView puzzleIcon5;
    public AppCompatImageView puzzleIcon6;
    public AppCompatImageView postPreview;
    public AppCompatImageView colorButton;
    public AppCompatImageView closeButton;

    public View loadingView;

    /**
     * Maps slot index 0 to 5 onto the six lock overlays and returns null for any other index;
     * callers null-check, which also covers the time before the views are looked up.
     */
    public final AppCompatImageView getLockIcon(final int index) {
        switch (index) {
            case 0:
                return lockIcon1;
            case 1:
                return lockIcon2;
            case 2:
                return lockIcon3;
            case 3:
                return lockIcon4;
            case 4:
                return lockIcon5;
            case 5:
                return lockIcon6;
            default:
                return null;
        }
    }


    /**
     * Same slot mapping as getLockIcon, for the puzzle-piece images that are revealed as tasks are
     * finished.
     */
    public final AppCompatImageView getPuzzleIcon(final int index) {
        switch (index) {
            case 0:
                return puzzleIcon1;
            case 1:
                return puzzleIcon2;
            case 2:
                return puzzleIcon3;
            case 3:
                return puzzleIcon4;
            case 4:
                return puzzleIcon5;
            case 5:
                return puzzleIcon6;
            default:
                return null;
        }
    }

    @NotNull
    public final LinkedHashSet processingTaskIds = new LinkedHashSet<>();
    @NotNull
    public List<UnlockTaskInfo> unlockTasks = new ArrayList<>();

    @NotNull
    public final PuzzleTaskClickListener taskClickListener = new PuzzleTaskClickListener(this, 16);

    @Nullable
    public PaintingTaskBrief currentTask;
    @Nullable
    public PuzzleEventInfo currentEvent;
    @NotNull
    public LoaderController loaderController = LoaderControllerFactory.create();

    /**
     * Unless the id is in processingTaskIds, opens the painting screen: when
     * PlatformFlags.isActive the router opens it by id, otherwise an intent is built from the
     * whole brief, both tagged with the "puzzle_event" source.
     */
    public final void openTask(PaintingTaskBrief task) {
        final String taskId = task.getId();
        if (processingTaskIds.contains(taskId)) {
            Log.d("PuzzleEventActivity", "Task " + taskId + " is in processing.");
        } else {
            if (PlatformFlags.isActive()) {
                ActivityRouter.openTask(this, taskId, "puzzle_event");
            } else {
                startActivityWithSafeDk(this, PaintingTaskActivity.Companion.createIntentFrom(this, task, "puzzle_event"));
            }
        }
    }

    /**
     * The poster responds only once every task is finished or the user is premium; otherwise the
     * tap does nothing and nothing is logged. Going through onTaskClick means a poster already
     * Done shows the detail dialog instead of reopening painting.
     */
    public final void onPosterClick() {
        if (currentTask == null || currentEvent == null) {
            return;
        }
        if (currentEvent.isFinishedAllTasks() || BillingViewModel.isPremium(this)) {
            onTaskClick(currentTask);

            // log
            final String eventKey = currentEvent.getId();
            if (eventKey != null) {
                Analytics.logEvent(BundleKt.bundleOf(TuplesKt.to("eventKey", eventKey), TuplesKt.to("button", "color")), "PuzzleEvent_GiftPoster_onClick");
            }
        }
    }

    /**
     * Decides between the detail dialog, opening the task and the unlock gate; the click is logged
     * in every case once currentEvent is set, even when a processing task blocks the action.
     */
    public final void onTaskClick(final PaintingTaskBrief task) {
        final PuzzleEventInfo event = currentEvent;
        if (event == null) {
            return;
        }

        // Done tasks open TaskDetailDialogFragment, made non-cancelable so back presses and
        // outside taps do not dismiss it.
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            final String taskId = task.getId();
            if (processingTaskIds.contains(taskId)) {
                Log.d("PuzzleEventActivity", "Task " + taskId + " is in processing.");
            } else {
                TaskDetailDialogFragment dialog = TaskDetailDialogFragment.Companion.newInstance(taskId, task);
                dialog.setCancelable(false);
                FragmentManager fragmentManager = getSupportFragmentManager();
                dialog.show(fragmentManager, "task_detail_dialog");
            }
        } else {
            if (AdConfig.isAdEnabled) {
                // A linear search by id; a match in unlockTasks opens the task without the gate.
                boolean hasTaskFoundInList = false;
                for (UnlockTaskInfo unlockTask : unlockTasks) {
                    if (Intrinsics.areEqual(unlockTask.taskId, task.getId())) {
                        hasTaskFoundInList = true;
                        break;
                    }
                }
                if (!hasTaskFoundInList) {
                    final String taskId = task.getId();
                    final PaintingTaskBrief eventTask = currentTask;
                    // The poster itself, and every task while getDebuggingAllPuzzleEvent is true,
                    // bypass the gate and open at once.
                    if (!Intrinsics.areEqual(taskId, eventTask != null ? eventTask.getId() : null) &&
                            !EventItem.Companion.getDebuggingAllPuzzleEvent()) {
                        // While getUnlockFirstPic is false, the gated task is recorded through
                        // recordUnlockFirstPic and opened free; when it is true, non-premium users
                        // see the loading view and the task waits on PuzzleUnlockAdCallback
                        // instead.
                        if (!event.getPuzzleEventSaveInfo().getUnlockFirstPic() ||
                                BillingViewModel.isPremium(this)) {
                            event.recordUnlockFirstPic();
                            openTask(task);
                        } else {
                            // The loading view is shown before the load starts; nothing in this
                            // method hides it again.
                            loadingView.setVisibility(View.VISIBLE);
                            loaderController.load(this, new PuzzleUnlockAdCallback(this, task));
                        }
                    } else {
                        openTask(task);
                    }
                } else {
                    openTask(task);
                }
            } else {
                openTask(task);
            }
        }

        // log
        Analytics.logEvent(BundleUtils.of("from", "puzzle_event"), "Image_onClick");
        Analytics.logTaskClick(task.getId());
    }

    /**
     * Clears the current image first so a stale preview does not stay visible, then posts the URL
     * load to the view's message queue so it runs after the view's pending work.
     */
    public final void loadPreview(int taskType, String preview) {
        postPreview.setImageResource(0);
        postPreview.post(new PosterUrlLoadRunnable(postPreview, taskType, preview, 4));
    }

    /**
     * Sets the color button's enabled state and picks its artwork to match, using currentEvent and
     * currentTask.
     */
    public final void updateColorButton() {
        final PuzzleEventInfo event = currentEvent;
        if (event == null) {
            return;
        }

        final boolean allPuzzleFinished;
        // Worked cases: all tasks finished and the poster not yet Done enables the button for
        // everyone; any unfinished task, or a poster already Done, leaves it enabled only for
        // premium users.
        if (!event.isFinishedAllTasks() || (currentTask != null && currentTask.getExecuteStatus() == ExecuteStatus.Done)) {
            allPuzzleFinished = BillingViewModel.isPremium(this);
        } else
        {
            allPuzzleFinished = true;
        }

        colorButton.setEnabled(allPuzzleFinished);

        String imageUrl;
        if (allPuzzleFinished) {
            imageUrl = event.getPuzzleColorButton();
        } else {
            if (allPuzzleFinished) {
                throw new NoWhenBranchMatchedException();
            }
            imageUrl = event.getPuzzleColorButtonUnable();
        }
        // A null URL leaves the previous background in place.
        if (imageUrl != null) {
            ImageLoader.loadBackground(colorButton, imageUrl);
        }
    }

    /**
     * Recomputes the six overlay slots and then the poster preview; bindTasks and onResume both
     * call it.
     */
    public final void refreshPuzzleState() {
        final PuzzleEventInfo event = currentEvent;
        if (event == null) {
            return;
        }

        // Premium counts every entry of getResList; otherwise the count is the size of the event's
        // finished id set.
        final int finishedTaskNum = BillingViewModel.isPremium(this) ? event.getResList().size() : event.getPuzzleEventSaveInfo().getFinishedTaskIdSet().size();
        final boolean isAllImgUnlocked = event.isFinishedAllTasks() || BillingViewModel.isPremium(this);
        if (isAllImgUnlocked) {
            // When everything is unlocked both overlays vanish; lock icons use INVISIBLE and keep
            // their layout space, while pieces use GONE.
            for (int index = 0; index < 6; index++) {
                final View lockIcon = getLockIcon(index);
                if (lockIcon != null) {
                    lockIcon.setVisibility(View.INVISIBLE);
                }
                final View puzzleIcon = getPuzzleIcon(index);
                if (puzzleIcon != null) {
                    puzzleIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Example: with three finished ids, slots 0 to 2 hide the lock and show the piece, and
            // slots 3 to 5 keep the lock and hide the piece.
            for (int index = 0; index < 6; index++) {
                if (index < finishedTaskNum) {
                    final View lockIcon = getLockIcon(index);
                    if (lockIcon != null) {
                        lockIcon.setVisibility(View.INVISIBLE);
                    }
                    final View puzzleIcon = getPuzzleIcon(index);
                    if (puzzleIcon != null) {
                        puzzleIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    final View lockIcon = getLockIcon(index);
                    if (lockIcon != null) {
                        lockIcon.setVisibility(View.VISIBLE);
                    }
                    final View puzzleIcon = getPuzzleIcon(index);
                    if (puzzleIcon != null) {
                        puzzleIcon.setVisibility(View.GONE);
                    }
                }
            }
        }


        // Without a poster task only the overlays change; the preview below needs currentTask,
        // which bindTasks sets.
        final PaintingTaskBrief posterTask = currentTask;
        if (posterTask == null) {
            return;
        }
        // The poster preview follows painting progress only after every task is finished; before
        // that it always shows the base preview.
        if (event.isFinishedAllTasks()) {
            switch (posterTask.getExecuteStatus()) {
                case None:
                    {
                        final String postImage = posterTask.getPreview(false, false);
                        loadPreview(posterTask.getTaskType(), postImage);
                        break;
                    }
                // A partly painted poster shows the file at getPreviewPath when it exists, and
                // otherwise falls back to the base preview.
                case Processing:
                    {
                        final String taskId = posterTask.getId();
                        final String previewPath = PaintingTask.Companion.getPreviewPath(this, taskId);

                        if (FileUtils.exists(previewPath)) {
                            final boolean isProcessing = posterTask.getExecuteStatus() == ExecuteStatus.Processing;
                            final int taskType = posterTask.getTaskType();
                            postPreview.setImageResource(0);
                            postPreview.post(new PosterFileLoadRunnable(postPreview, taskType, previewPath, isProcessing, 0));
                            break;
                        }
                        final String postImage = posterTask.getPreview(false, false);
                        loadPreview(posterTask.getTaskType(), postImage);
                        break;
                    }
                case Done:
                    {
                        // A finished poster prefers getPreviewFinish and uses the base preview
                        // when that is null.
                        final String postImage = posterTask.getPreviewFinish();
                        loadPreview(posterTask.getTaskType(), postImage != null ? postImage : posterTask.getPreview(false, false));
                        break;
                    }
                default:
                    break;
            }
        } else {
            final String postImage = posterTask.getPreview(false, false);
            loadPreview(posterTask.getTaskType(), postImage);
        }
    }

    /**
     * Syncs event progress from the list, fills task views by position, stores the id order, then
     * makes the last entry the poster; a null list changes nothing. Example: with seven entries,
     * positions 0 to 5 fill the six views and position 6 gets no view but becomes currentTask.
     */
    public final void bindTasks(List<PaintingTaskBrief> tasks) {
        final PuzzleEventInfo event = currentEvent;
        if (event == null) {
            return;
        }

        if (tasks != null) {
            int i = 0;
            for (PaintingTaskBrief task : tasks) {
                // A Done task other than the poster is recorded once, skipping ids already in the
                // finished set; these records feed the finished count in refreshPuzzleState.
                if (task.getExecuteStatus() == ExecuteStatus.Done &&
                        !Intrinsics.areEqual(task.getId(), event.getPosterId()) &&
                        !event.getPuzzleEventSaveInfo().getFinishedTaskIdSet().contains(task.getId())) {
                    event.recordTaskDone(task.getId());
                }

                PuzzleEventTaskView taskView = null;
                switch (i) {
                    case 0:
                        taskView = taskView1;
                        break;
                    case 1:
                        taskView = taskView2;
                        break;
                    case 2:
                        taskView = taskView3;
                        break;
                    case 3:
                        taskView = taskView4;
                        break;
                    case 4:
                        taskView = taskView5;
                        break;
                    case 5:
                        taskView = taskView6;
                        break;
                }
                // Positions past five have no view and are skipped, but they still count toward
                // the id list and the poster choice.
                if (taskView != null) {
                    taskView.setTask(task);
                    taskView.setPuzzleEvent(event);
                    taskView.setOnClickListener(taskClickListener);
                }
                ++i;
            }
        }

        if (tasks != null) {
            final ArrayList<String> ids = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(tasks, 10));
            for (PaintingTaskBrief task : tasks) {
                ids.add(task.getId());
            }
            // The full id order, poster included, goes to the event.
            event.updateTaskIdList(ids);
        }

        // the last entry is the poster
        if (tasks != null) {
            final PaintingTaskBrief posterTask = CollectionUtils.lastOrNull(tasks);
            if (posterTask != null) {
                // currentTask must be set before refreshPuzzleState and updateColorButton, which
                // read it for the preview and button state.
                currentTask = posterTask;
                refreshPuzzleState();
                updateColorButton();
            }
        }

        if (tasks != null) {
            final PaintingTaskBrief firstTask = CollectionUtils.firstOrNull(tasks);
            if (firstTask != null) {
                final String mainBgUrl;
                // The first task's type picks the tasks-area background: 0 square, 1 wallpaper;
                // any other type leaves it unchanged.
                switch (firstTask.getTaskType()) {
                    case 0:
                        mainBgUrl = event.getPuzzleBgAreaSquare();
                        break;
                    case 1:
                        mainBgUrl = event.getPuzzleBgAreaWallpaper();
                        break;
                    default:
                        mainBgUrl = null;
                }
                if (mainBgUrl != null) {
                    ImageLoader.loadBackground(tasksLayout, mainBgUrl);
                }
            }
        }
    }


    /**
     * Inflates the layout at once, but all binding happens inside the event LiveData observer, so
     * the screen stays unbound until the event loads.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_puzzle_event);

        final String eventKey = getIntent() != null ? getIntent().getStringExtra("id") : null;
        // Launcher.createIntent supplies this "id" extra; without it the activity finishes before
        // any view model or observer is created.
        if (eventKey == null) {
            finish();
            return;
        }

        final Application application = getApplication();
        final EventListViewModelFactory factory = new EventListViewModelFactory(application);
        eventListViewModel = new ViewModelProvider(this, factory)
                                    .get(EventListViewModel.class);
        billingViewModel = new ViewModelProvider(this)
                                    .get(BillingViewModel.class);

        LiveData data = EventRepository.Companion.getEventLiveData(eventKey);

        // The observer follows this activity's lifecycle, and each emission carries a
        // ResultWrapper; ordinals other than 0 and 1 do nothing, leaving the screen as it is until
        // a later emission.
        data.observe(this, new ObserverAdapter(args -> {
            final ResultWrapper res = (ResultWrapper) args;
            // 0: event loaded, 1: loading failed
            final int ordinal = res.status.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    Toast.makeText(PuzzleEventActivity.this, R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_LONG).show();
                    final FetchLimiter limiter = (FetchLimiter) EventRepository.fetchLimiters.get(eventKey);
                    if (limiter != null) {
                        limiter.reset(true);
                    }
                    finish();
                }
            } else {
                // The status only signals readiness; the event itself is looked up by id from
                // PuzzleEventInfo, and a missing one finishes the activity.
                currentEvent = PuzzleEventInfo.Companion.getEvent(eventKey);
                if (currentEvent == null) {
                    finish();
                } else {
                    // The show event is logged only when the launcher supplied an "extra_from"
                    // source.
                    final String from = getIntent().getStringExtra("extra_from");
                    if (from != null) {
                        Analytics.logEvent(BundleKt.bundleOf(TuplesKt.to("eventKey", eventKey), TuplesKt.to("from", from)), "PuzzleEvent_show");
                    }

                    final PuzzleEventInfo event = currentEvent;
                    if (event != null) {
                        // Everything below runs again on each status-0 emission: views are looked
                        // up, images reloaded and listeners set. Observers are added only once.
                        event.recordShownGuideDialog();

                        // find views
                        containerLayout = findViewById(R.id.cl_container);
                        bannerImage = findViewById(R.id.iv_banner);
                        titleImage = findViewById(R.id.iv_title);
                        descriptionImage = findViewById(R.id.iv_description);
                        tasksLayout = findViewById(R.id.cl_tasks);
                        taskView1 = findViewById(R.id.puzzle_event_task_1);
                        taskView2 = findViewById(R.id.puzzle_event_task_2);
                        taskView3 = findViewById(R.id.puzzle_event_task_3);
                        taskView4 = findViewById(R.id.puzzle_event_task_4);
                        taskView5 = findViewById(R.id.puzzle_event_task_5);
                        taskView6 = findViewById(R.id.puzzle_event_task_6);
                        posterLayout = findViewById(R.id.cl_poster);
                        posterBorderImage = findViewById(R.id.iv_poster_border);
                        lockIcon1 = findViewById(R.id.iv_lock_1);
                        lockIcon2 = findViewById(R.id.iv_lock_2);
                        lockIcon3 = findViewById(R.id.iv_lock_3);
                        lockIcon4 = findViewById(R.id.iv_lock_4);
                        lockIcon5 = findViewById(R.id.iv_lock_5);
                        lockIcon6 = findViewById(R.id.iv_lock_6);
                        puzzleIcon1 = findViewById(R.id.iv_puzzle_1);
                        puzzleIcon2 = findViewById(R.id.iv_puzzle_2);
                        puzzleIcon3 = findViewById(R.id.iv_puzzle_3);
                        puzzleIcon4 = findViewById(R.id.iv_puzzle_4);
                        puzzleIcon5 = findViewById(R.id.iv_puzzle_5);
                        puzzleIcon6 = findViewById(R.id.iv_puzzle_6);
                        postPreview = findViewById(R.id.iv_post_preview);
                        colorButton = findViewById(R.id.iv_button);
                        closeButton = findViewById(R.id.iv_close);

                        loadingView = findViewById(R.id.loading);

                        // bind images
                        String imageUrl = null;

                        // Each image loads only when the event supplies its URL; a null URL leaves
                        // the layout's default.
                        imageUrl = event.getPuzzleBg();
                        if (imageUrl != null) {
                            ImageLoader.loadBackground(containerLayout, imageUrl);
                        }

                        imageUrl = event.getPuzzleTopBg();
                        if (imageUrl != null) {
                            ImageLoader.loadImage(bannerImage, imageUrl, null);
                        }

                        imageUrl = event.getPuzzleImgTitleDate();
                        if (imageUrl != null) {
                            ImageLoader.loadImage(titleImage, imageUrl, null);
                        }

                        imageUrl = event.getPuzzleImgDesc();

                        if (imageUrl != null) {
                            ImageLoader.loadImage(descriptionImage, imageUrl, null);
                        }

                        imageUrl = event.getPuzzleBgArea();
                        if (imageUrl  != null) {
                            ImageLoader.loadBackground(posterLayout, imageUrl);
                        }


                        imageUrl = event.getPuzzleImgBorderOverall();
                        if (imageUrl != null) {

                            ImageLoader.loadImage(posterBorderImage, imageUrl, null);
                        }

                        // Slots pair left and right images by row: an even index takes the Left
                        // variant, an odd index the Right, at row index/2+1; for example index 3
                        // loads MaskRight2 and UnlockRight2.
                        for (int index = 0; index < 7; index++) {
                            String lockIconUrl = null;
                            switch (index) {
                                case 0: {
                                    lockIconUrl = event.getPuzzleMaskLeft1();
                                    break;
                                }
                                case 1: {
                                    lockIconUrl = event.getPuzzleMaskRight1();
                                    break;
                                }
                                case 2: {
                                    lockIconUrl = event.getPuzzleMaskLeft2();
                                    break;
                                }
                                case 3: {
                                    lockIconUrl = event.getPuzzleMaskRight2();
                                    break;
                                }
                                case 4: {
                                    lockIconUrl = event.getPuzzleMaskLeft3();
                                    break;
                                }
                                case 5: {
                                    lockIconUrl = event.getPuzzleMaskRight3();
                                    break;
                                }
                            }

                            if (lockIconUrl != null) {
                                final AppCompatImageView lockIcon = getLockIcon(index);
                                if (lockIcon != null) {
                                    ImageLoader.loadImage(lockIcon, lockIconUrl, null);
                                }
                            }

                            String puzzleImage = null;
                            switch (index) {
                                case 0: {
                                    puzzleImage = event.getPuzzleUnlockLeft1();
                                    break;
                                }
                                case 1: {
                                    puzzleImage = event.getPuzzleUnlockRight1();
                                    break;
                                }
                                case 2: {
                                    puzzleImage = event.getPuzzleUnlockLeft2();
                                    break;
                                }
                                case 3: {
                                    puzzleImage = event.getPuzzleUnlockRight2();
                                    break;
                                }
                                case 4: {
                                    puzzleImage = event.getPuzzleUnlockLeft3();
                                    break;
                                }
                                case 5: {
                                    puzzleImage = event.getPuzzleUnlockRight3();
                                    break;
                                }
                            }

                            if (puzzleImage != null) {
                                final AppCompatImageView puzzleIcon = getPuzzleIcon(index);
                                if (puzzleIcon != null) {
                                    ImageLoader.loadImage(puzzleIcon, puzzleImage, null);
                                }
                            }

                        }

                        // bind tasks
                        final PuzzleEventInfo loadedEvent = currentEvent;
                        // bindTasks also runs refreshPuzzleState and updateColorButton, so the
                        // overlays and button are set as soon as the views exist.
                        bindTasks(loadedEvent != null ? loadedEvent.getResList() : null);

                        // setup interactions
                        closeButton.setOnClickListener(new PuzzleCloseClickListener(this, 17));
                        colorButton.setOnClickListener(new PuzzleColorClickListener(this, 17));
                        postPreview.setOnClickListener(new PuzzlePosterClickListener(this, 13));

                        if (rewardViewModelShared == null) {
                            // ActivityViewModel's data feeds PuzzleProgressObserver and
                            // SharedViewModel's data feeds PuzzleUnlockedTasksObserver; both
                            // observers are tied to this activity's lifecycle.
                            final LiveData data2 = new ViewModelProvider(this).get(ActivityViewModel.class).liveData;
                            data2.observe(this, new ObserverAdapter(new PuzzleProgressObserver(this)));

                            rewardViewModelShared = new ViewModelProvider(this).get(SharedViewModel.class);
                            final LiveData sharedData = rewardViewModelShared.getData();
                            sharedData.observe(this, new ObserverAdapter(new PuzzleUnlockedTasksObserver(this)));
                        }
                    }

                    bindTasks(currentEvent != null ? currentEvent.getResList() : null);
                }
            }
            return Unit.INSTANCE;
        }));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        loaderController.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The resumed flag stays false from a pause until the next resume.
        loaderController.resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume recomputes the overlays and color button, so state changed while away shows
        // on return; before the event loads, both calls stop at their currentEvent check.
        loaderController.resumed = true;
        refreshPuzzleState();
        updateColorButton();
    }

    /**
     * Logs the call, ignores a null intent, and passes the intent to
     * BrandSafetyUtils.detectAdClick under the "bolts" tag before starting it from the given
     * context.
     */
    public static void startActivityWithSafeDk(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to DetectTouchUtils under the same "bolts" tag before normal
        // dispatch, whose result is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the launch intent; the "id" and "extra_from" extras it writes are the keys onCreate
     * and its observer read back.
     */
    public static final class Launcher {
        @NotNull
        public static Intent createIntent(@NotNull FragmentActivity context, @NotNull EventItem event, @NotNull String from) {
            Intent intent = new Intent(context, PuzzleEventActivity.class);
            intent.putExtra("id", event.getId());
            intent.putExtra("extra_from", from);
            return intent;
        }
    }
}
