/*
 * Runs the badge event screen: onCreate reads the event id from the launch intent and observes
 * that event's LiveData from EventRepository. A successful result stores the BadgeEventInfo, binds
 * the views, loads the background images, wires the buttons and up to six task tiles, and syncs
 * finished-task records; a failed result shows a toast and closes the screen. refreshButtons
 * derives the share/download state from "all tasks finished or premium" and runs again on every
 * resume. Task tiles start painting through startTask, and the nested PosterHelper builds this
 * screen's launch intent and loads or shares the poster image.
 */
package com.norsalix.art.activity;

import android.util.Log;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.ActivityViewModel;
import com.ixvonix.lib.Analytics;
import android.widget.Toast;
import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.CloseClickListener;
import com.ixvonix.lib.EventListViewModel;
import com.ixvonix.lib.EventListViewModelFactory;
import com.ixvonix.lib.EventRepository;
import com.ixvonix.lib.FetchLimiter;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.Function0;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PurchaseButtonListener;
import com.ixvonix.lib.ResultWrapper;
import com.ixvonix.lib.ScreenTracker;
import com.ixvonix.lib.ScreenTrackers;
import com.ixvonix.lib.SharedDataCallback;
import com.ixvonix.lib.SharedViewModel;
import com.ixvonix.lib.StartButtonListener;
import com.ixvonix.lib.TaskClickListener;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import com.ixvonix.lib.ImageLoader;
import com.ixvonix.lib.ViewModelDataCallback;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.BadgeEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BadgeEventActivity extends BaseActivity {
    public static final int defaultIndex;

    /**
     * Stays null until the event LiveData reports success, so refreshButtons does nothing when
     * called before then (for example from the first onResume).
     */
    @Nullable
    public BadgeEventInfo eventInfo;

    public ConstraintLayout clContainer;

    public View vBanner;

    public View vBadge;

    public View vShare;

    public View vDownload;

    public ConstraintLayout clTasks;

    public BadgeEventTaskView taskView1;

    public BadgeEventTaskView taskView2;

    public BadgeEventTaskView taskView3;

    public BadgeEventTaskView taskView4;

    public BadgeEventTaskView taskView5;

    public BadgeEventTaskView taskView6;

    public View vClose;

    public View loadingView;

    public EventListViewModel eventListViewModel;

    public BillingViewModel billingViewModel;

    public SharedViewModel eventDataViewModel;

    /**
     * Ids of tasks that must not be opened again; startTask checks membership here before
     * launching anything, and the linked set keeps insertion order and holds no duplicates.
     */
    @NotNull
    public final LinkedHashSet<String> processingTaskIds = new LinkedHashSet<>();

    @NotNull
    public List<UnlockTaskInfo> unlockTasks = new ArrayList<>();

    /**
     * Its isResumed flag follows onResume/onPause, and it is released in onDestroy.
     */
    @NotNull
    public ScreenTracker taskTracker = ScreenTrackers.create();

    /**
     * One listener instance is shared by every task tile that gets bound in the load callback.
     */
    @NotNull
    public final TaskClickListener taskClickListener = new TaskClickListener(this, 4);

    static {
        defaultIndex = 0;
        new PosterHelper();
    }

    /**
     * Only valid after the load callback has looked up loadingView; called before that it throws
     * Kotlin's uninitialized-property exception rather than returning.
     */
    public static final void hideLoading(BadgeEventActivity activity) {
        View loading = activity.loadingView;
        if (loading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
        loading.setVisibility(View.GONE);
    }

    /**
     * Three outcomes: an id already in processingTaskIds only logs and returns; with the router
     * flag on, ActivityRouter opens the task by id; otherwise a PaintingTaskActivity intent is
     * built from the whole brief. Both launch paths tag the source as "badge_event".
     */
    public final void startTask(PaintingTaskBrief taskBrief) {
        String id = taskBrief.getId();
        if (this.processingTaskIds.contains(id)) {
            Log.d("BadgeEventActivity", "Task " + id + " is in processing.");
            return;
        }
        if (PlatformFlags.isRouterEnabled()) {
            ActivityRouter.openTask(this, id, "badge_event");
            return;
        }
        // Goes through safedkStartActivity, which skips a null intent and reports the intent
        // before starting the activity.
        safedkStartActivity(this, PaintingTaskActivity.Companion.createIntentFrom(this, taskBrief, "badge_event"));
    }

    /**
     * Derives one enabled flag and applies it to the share and download views and to the images of
     * those two views and the badge. For example, with 3 of 6 tasks done and no premium, enabled
     * is false: both buttons are disabled and the "Unable" button images and the gray badge are
     * loaded. Once all tasks are done, enabled is true whatever the premium state.
     */
    public final void refreshButtons() {
        BadgeEventInfo badgeEventInfo = this.eventInfo;
        if (badgeEventInfo == null) {
            return;
        }
        // Buttons are enabled once every task is finished or the user may skip them
        boolean enabled;
        // The premium check runs only while some task is unfinished; finishing every task is
        // enough by itself.
        if (!badgeEventInfo.isFinishedAllTasks()) {
            if (this.billingViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                throw null;
            }
            enabled = BillingViewModel.isPremium(this);
        } else {
            enabled = true;
        }
        // vShare is checked for null here because it is assigned only inside the load callback.
        View shareView = this.vShare;
        if (shareView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vShare");
            throw null;
        }
        shareView.setEnabled(enabled);
        View downloadView = this.vDownload;
        if (downloadView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vDownload");
            throw null;
        }
        downloadView.setEnabled(enabled);
        // Each image URL is picked by the same flag, and a null URL leaves that view's current
        // background untouched instead of clearing it.
        String badgeStartButton;
        if (enabled) {
            badgeStartButton = badgeEventInfo.getBadgeStartButton();
        } else {
            if (enabled) {
                throw new NoWhenBranchMatchedException();
            }
            badgeStartButton = badgeEventInfo.getBadgeStartButtonUnable();
        }
        if (badgeStartButton != null) {
            View view = this.vShare;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vShare");
                throw null;
            }
            ImageLoader.loadBackground(view, badgeStartButton);
        }
        String badgeDownloadButton;
        if (enabled) {
            badgeDownloadButton = badgeEventInfo.getBadgeDownloadButton();
        } else {
            if (enabled) {
                throw new NoWhenBranchMatchedException();
            }
            badgeDownloadButton = badgeEventInfo.getBadgeDownloadButtonUnable();
        }
        if (badgeDownloadButton != null) {
            View view = this.vDownload;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vDownload");
                throw null;
            }
            ImageLoader.loadBackground(view, badgeDownloadButton);
        }
        // The badge uses the bright image when enabled and the gray one otherwise.
        String badgeTopImgBright;
        if (enabled) {
            badgeTopImgBright = badgeEventInfo.getBadgeTopImgBright();
        } else {
            if (enabled) {
                throw new NoWhenBranchMatchedException();
            }
            badgeTopImgBright = badgeEventInfo.getBadgeTopImgGray();
        }
        if (badgeTopImgBright != null) {
            View view = this.vBadge;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vBadge");
                throw null;
            }
            ImageLoader.loadBackground(view, badgeTopImgBright);
        }
    }

    /**
     * The screen needs an "id" extra. Without it, the activity finishes at once and never observes
     * anything.
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_badge_event);
        Intent intent = getIntent();
        String stringExtra;
        if (intent != null) {
            stringExtra = intent.getStringExtra("id");
        } else {
            stringExtra = null;
        }
        if (stringExtra != null) {
            // The view models are created before the observer is registered, so the failure branch
            // of the callback can check eventListViewModel.
            billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
            Application application = getApplication();
            EventListViewModelFactory factory = new EventListViewModelFactory(application);
            eventListViewModel = new ViewModelProvider(this, factory).get(EventListViewModel.class);
            // All further setup waits on this LiveData; the layout is inflated here, but no view
            // is looked up until a successful result arrives.
            LiveData eventData = EventRepository.Companion.getEventLiveData(stringExtra);
            final String eventId = stringExtra;

            // Fills the screen once the event is fetched, or closes it when the fetch fails
            final class EventLoadCallback extends Lambda implements Function1 {
                /**
                 * Called for each value the event LiveData emits, and always returns Unit.
                 */
                @Override
                public final Object invoke(Object result) {
                    // Status ordinal 0 takes the success path and ordinal 1 the failure path. Any
                    // other status does nothing, leaving the loading view shown.
                    int ordinal = ((ResultWrapper) result).status.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            Toast.makeText(BadgeEventActivity.this,
                                    R.string.toast_message_failed_to_fetch_picture, 1).show();
                            if (BadgeEventActivity.this.eventListViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("eventListViewModel");
                                throw null;
                            }
                            // Before closing, resets the FetchLimiter stored under this event id
                            // in EventRepository.fetchLimiters, if there is one.
                            FetchLimiter fetchTask = (FetchLimiter) EventRepository.fetchLimiters.get(eventId);
                            if (fetchTask != null) {
                                fetchTask.reset(true);
                            }
                            BadgeEventActivity.this.finish();
                        }
                    } else {
                        BadgeEventActivity activity = BadgeEventActivity.this;
                        // The info is read back by id from BadgeEventInfo's companion rather than
                        // from the result object. If no event is found, the screen closes.
                        activity.eventInfo = BadgeEventInfo.Companion.getEvent(eventId);
                        if (activity.eventInfo == null) {
                            activity.finish();
                        } else {
                            Intent launchIntent = activity.getIntent();
                            if (launchIntent != null) {
                                // The show event is logged only when the launch intent carries
                                // "extra_from"; PosterHelper.createIntent always sets it.
                                String from = launchIntent.getStringExtra("extra_from");
                                if (from != null) {
                                    Bundle params = new Bundle();
                                    params.putString("eventKey", eventId);
                                    params.putString("from", from);
                                    Analytics.logEvent(params, "BadgeEvent_show");
                                }
                            }
                            BadgeEventInfo info = activity.eventInfo;
                            int index = 0;
                            if (info != null) {
                                // Records that the guide dialog was shown, then looks up every
                                // view. This is the only place the view fields are assigned, so
                                // refreshButtons and hideLoading depend on this block having run.
                                info.recordShownGuideDialog();
                                activity.clContainer = (ConstraintLayout) activity.findViewById(R.id.cl_container);
                                activity.vBanner = activity.findViewById(R.id.v_banner);
                                activity.vBadge = activity.findViewById(R.id.v_badge);
                                activity.vShare = activity.findViewById(R.id.v_share);
                                activity.vDownload = activity.findViewById(R.id.v_download);
                                activity.clTasks = (ConstraintLayout) activity.findViewById(R.id.cl_tasks);
                                activity.taskView1 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_1);
                                activity.taskView2 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_2);
                                activity.taskView3 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_3);
                                activity.taskView4 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_4);
                                activity.taskView5 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_5);
                                activity.taskView6 = (BadgeEventTaskView) activity.findViewById(R.id.badge_event_task_6);
                                activity.vClose = activity.findViewById(R.id.v_close);
                                activity.loadingView = activity.findViewById(R.id.loading);
                                // Each of the three background URLs is optional, and a null one
                                // simply skips that view.
                                String badgeBg = info.getBadgeBg();
                                if (badgeBg != null) {
                                    ConstraintLayout container = activity.clContainer;
                                    if (container == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clContainer");
                                        throw null;
                                    }
                                    ImageLoader.loadBackground(container, badgeBg);
                                }
                                String badgeTopBg = info.getBadgeTopBg();
                                if (badgeTopBg != null) {
                                    View banner = activity.vBanner;
                                    if (banner == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("vBanner");
                                        throw null;
                                    }
                                    ImageLoader.loadBackground(banner, badgeTopBg);
                                }
                                String badgeBgArea = info.getBadgeBgArea();
                                if (badgeBgArea != null) {
                                    ConstraintLayout tasks = activity.clTasks;
                                    if (tasks == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("clTasks");
                                        throw null;
                                    }
                                    ImageLoader.loadBackground(tasks, badgeBgArea);
                                }
                                View share = activity.vShare;
                                if (share == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vShare");
                                    throw null;
                                }
                                // Share, download and close each get their own listener class, and
                                // the event info goes to the first two.
                                share.setOnClickListener(new StartButtonListener(1, activity, info));
                                View download = activity.vDownload;
                                if (download == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vDownload");
                                    throw null;
                                }
                                download.setOnClickListener(new PurchaseButtonListener(0, activity, info));
                                View close = activity.vClose;
                                if (close == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("vClose");
                                    throw null;
                                }
                                close.setOnClickListener(new CloseClickListener(activity, 8));
                                // Both observers are registered only after a successful load and
                                // are bound to this activity's lifecycle.
                                LiveData stateData = new ViewModelProvider(activity).get(ActivityViewModel.class).liveData;
                                stateData.observe(activity, new CallbackObserver(new ViewModelDataCallback(activity)));
                                activity.eventDataViewModel = new ViewModelProvider(activity).get(SharedViewModel.class);
                                LiveData sharedData = activity.eventDataViewModel.getData();
                                sharedData.observe(activity, new CallbackObserver(new SharedDataCallback(activity)));
                            }
                            // Runs after the views exist. Once the button state is set, the
                            // loading overlay is hidden.
                            activity.refreshButtons();
                            hideLoading(activity);
                            BadgeEventInfo loadedInfo = activity.eventInfo;
                            if (loadedInfo != null) {
                                // A single pass over getResList() syncs done-state records and
                                // binds tiles by position.
                                for (Object item : loadedInfo.getResList()) {
                                    int nextIndex = index + 1;
                                    // index only goes negative after an int overflow past
                                    // Integer.MAX_VALUE entries, which makes the helper throw
                                    // instead of wrapping.
                                    if (index < 0) {
                                        CollectionUtils.throwIndexOverflow();
                                        throw null;
                                    }
                                    PaintingTaskBrief brief = (PaintingTaskBrief) item;
                                    // Records tasks that were completed but not yet saved as finished
                                    if (brief.getExecuteStatus() == ExecuteStatus.Done && !loadedInfo.getBadgeEventSaveInfo()
                                            .getFinishedTaskIdSet().contains(brief.getId())) {
                                        loadedInfo.recordTaskDone(brief.getId());
                                    }
                                    // Only the first six tasks have a view
                                    BadgeEventTaskView taskView;
                                    // Positions 0 to 5 map to taskView1 through taskView6. With 8
                                    // tasks, tasks 6 and 7 get no tile but still get the
                                    // done-record check above, and their ids are still included in
                                    // the id list below.
                                    switch (index) {
                                        case 0:
                                            taskView = activity.taskView1;
                                            if (taskView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("taskView1");
                                                throw null;
                                            }
                                            break;
                                        case 1:
                                            taskView = activity.taskView2;
                                            if (taskView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("taskView2");
                                                throw null;
                                            }
                                            break;
                                        case 2:
                                            taskView = activity.taskView3;
                                            if (taskView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("taskView3");
                                                throw null;
                                            }
                                            break;
                                        case 3:
                                            taskView = activity.taskView4;
                                            if (taskView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("taskView4");
                                                throw null;
                                            }
                                            break;
                                        case 4:
                                            taskView = activity.taskView5;
                                            if (taskView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("taskView5");
                                                throw null;
                                            }
                                            break;
                                        case 5:
                                            taskView = activity.taskView6;
                                            if (taskView == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("taskView6");
                                                throw null;
                                            }
                                            break;
                                        default:
                                            taskView = null;
                                            break;
                                    }
                                    // A bound tile receives its task, the whole event and the
                                    // shared click listener.
                                    if (taskView != null) {
                                        taskView.setTask(brief);
                                        taskView.setBadgeEvent(loadedInfo);
                                        taskView.setOnClickListener(activity.taskClickListener);
                                    }
                                    index = nextIndex;
                                }
                                // Every task id is collected in list order, including those
                                // without a tile. The capacity hint comes from CollectionUtils
                                // with 10 passed as the default.
                                Iterable resList = loadedInfo.getResList();
                                ArrayList<String> taskIds = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(resList, 10));
                                for (Object item : resList) {
                                    taskIds.add(((PaintingTaskBrief) item).getId());
                                }
                                // The event info is handed the current id list after all tiles are
                                // bound.
                                loadedInfo.updateTaskIdList(taskIds);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }

                public EventLoadCallback() {
                    super(1);
                }
            }

            // The observer is tied to this activity's lifecycle, so results are delivered only
            // while the activity is active.
            eventData.observe(this, new CallbackObserver(new EventLoadCallback()));
        } else {
            finish();
        }
    }

    /**
     * Releases the tracker only after the base class has run its own teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        taskTracker.release();
    }

    @Override
    public final void onPause() {
        // Clears the tracker's resumed flag; onResume sets it again.
        super.onPause();
        taskTracker.isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Also refreshes the buttons on every resume, so a premium change or newly finished tasks
        // since the last refresh show up; before the event has loaded, this returns early.
        taskTracker.isResumed = true;
        refreshButtons();
    }

    /**
     * A null intent returns without starting anything. Otherwise the call is logged, the intent is
     * passed to BrandSafetyUtils.detectAdClick with a fixed tag, and then it is started from the
     * given context.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Static helpers used from other screens to create this activity's intent and to load or share
     * the event poster.
     */
    public static final class PosterHelper {
        /**
         * Inflates the poster layout with no parent and hands that view, plus both callbacks, to a
         * PosterTarget. Glide then loads the image URL as a bitmap and delivers the result or the
         * failure to that target.
         */
        public static final void loadPoster(Activity activity, String badgeTopImgForEventDialog, Function1 imgLoadedCallback, Function0 imgLoadFailedCallback) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_badge_event_poster, null, false);
            PosterTarget target = new PosterTarget(inflate, imgLoadedCallback, imgLoadFailedCallback);
            // The override asks Glide for a 600 by 800 pixel bitmap instead of the source size.
            Glide.with((Context) activity).asBitmap().load(badgeTopImgForEventDialog).override(600, 800).into(target);
        }

        @NotNull
        public static Intent createIntent(@NotNull FragmentActivity context, @NotNull EventItem event, @NotNull String from) {
            Intent intent = new Intent(context, BadgeEventActivity.class);
            intent.putExtra("id", event.getId());
            intent.putExtra("extra_from", from);
            return intent;
        }

        @Nullable
        public static Object sharePoster(@NotNull FragmentActivity activity, @Nullable String badgeTopImgForEventDialog, @NotNull Continuation coroutineContinuation) {
            // Sharing needs an AppCompatActivity and a non-null image URL. If either is missing,
            // it shows a short failure toast and returns Unit without starting any work.
            if (activity instanceof AppCompatActivity && badgeTopImgForEventDialog != null) {
                Object result = BuildersKt.withContext(Dispatchers.getIO(), new SharePosterTask(activity, badgeTopImgForEventDialog, null), coroutineContinuation);
                // Passing the suspended marker back up lets the caller's coroutine wait for the IO
                // work instead of continuing at once.
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            Toast.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
    }
}
