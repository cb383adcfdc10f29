/*
 * Drives the discover tab: an exhibition carousel whose Done items unlock a once-a-day claim, and
 * a lucky-flop card grid with a flip count that switches to a watch-ad button when flips run out.
 * onCreateView builds the binding and adapters and starts data loading. onViewCreated chains
 * LiveData observers so that each exhibition list triggers the lucky-flop load, which in turn
 * resubscribes to the store's task and reward state. Both features go through showRewardedAdThen,
 * whose LoadingFlag is shared by the ad callbacks and the delayed loading runnable. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.ListUpdateRunnable;
import com.ixvonix.lib.ExhibitionAdapter;
import kotlin.Lazy;
import com.ixvonix.lib.Function0;
import com.ixvonix.lib.PendingTaskAction;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.ExhibitionStateObserver;
import com.ixvonix.lib.LuckyFlopAdapter;
import com.ixvonix.lib.LuckyFlopStateObserver;
import kotlin.Unit;
import com.ixvonix.lib.LoadingFlag;
import com.ixvonix.lib.BaseTabFragment;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.ViewClickHelper;
import com.ixvonix.lib.ExhibitionItemListener;
import com.ixvonix.lib.DiscoverViewModel;
import com.ixvonix.lib.LoadDiscoverDataTask;
import com.ixvonix.lib.FragmentDiscoverLayoutBinding;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.DateUtils;
import com.ixvonix.lib.AdapterBase;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.DataCenter;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.AdPlacements;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.ItemExhibitionInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.GalleryRecyclerView;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoBlackTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.ixvonix.lib.AdConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

public final class DiscoverFragment extends BaseTabFragment {

    /**
     * Two separate rewarded-video placements, one for exhibition tasks and one for the lucky-flop
     * watch-ad button; both are destroyed in onDestroyView and have isForeground toggled in
     * onPause and onResume.
     */
    @NotNull
    public final AdPlacement exhibitionAdHelper = AdPlacements.rewardedVideo();

    @NotNull
    public final AdPlacement luckyFlopAdHelper = AdPlacements.rewardedVideo();
    /**
     * Set only by onCreateView and nulled in onDestroyView; listeners and observers that
     * dereference it rely on running inside that view lifetime.
     */
    public FragmentDiscoverLayoutBinding binding;

    /**
     * Built on first access and kept for the fragment's whole life, so a recreated view reattaches
     * the same adapter and its items.
     */
    @NotNull
    public final Lazy exhibitionAdapter = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            AdapterBase adapter = new ExhibitionAdapter();
            adapter.onItemClickListener = new ExhibitionItemListener(10, adapter, DiscoverFragment.this);
            return adapter;
        }
    });

    @NotNull
    public final Lazy luckyFlopAdapter = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            AdapterBase adapter = new LuckyFlopAdapter();
            adapter.onItemClickListener = new ExhibitionItemListener(13, adapter, DiscoverFragment.this);
            return adapter;
        }
    });

    /**
     * ViewModelProvider(this) scopes the model to the fragment, so it and its LiveData outlive
     * view recreation.
     */
    @NotNull
    public final Lazy discoverViewModel = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return (DiscoverViewModel) new ViewModelProvider(DiscoverFragment.this).get(DiscoverViewModel.class);
        }
    });

    /**
     * Card flip waiting for the next flipCount emission; FlipResultObserver marks it flipped,
     * refreshes its row and clears it.
     */
    @Nullable
    public PaintingTaskBrief pendingFlipTask;
    public boolean hasPendingReward;
    /**
     * Lucky-flop row to refresh on the next onResume; -1 means none.
     */
    public int pendingItemPosition = -1;

    public final ExhibitionAdapter getExhibitionAdapter() {
        return (ExhibitionAdapter) exhibitionAdapter.getValue();
    }

    public final LuckyFlopAdapter getLuckyFlopAdapter() {
        return (LuckyFlopAdapter) luckyFlopAdapter.getValue();
    }

    public final DiscoverViewModel getDiscoverViewModel() {
        return (DiscoverViewModel) discoverViewModel.getValue();
    }

    /**
     * Counts Done exhibition items and caps the count at 2, so 3 done items display "2 / 2". The
     * claim button is selected only when 2 are done and the stored reward date differs from
     * DateUtils.currentDate().
     */
    public static final void refreshRewardState(DiscoverFragment fragment) {
        // A list update posted before the view was destroyed finds no binding.
        if (fragment.binding == null) {
            return;
        }
        List<ItemExhibitionInfo> items = fragment.getExhibitionAdapter().items;
        int doneCount = 0;
        for (ItemExhibitionInfo item : items) {
            if (item.getTaskInfo().getExecuteStatus() == ExecuteStatus.Done) {
                doneCount++;
            }
        }
        int shownCount = Math.min(doneCount, 2);
        boolean rewardReceived = Intrinsics.areEqual(PreferenceUtils.getString("prefGetExhibitionRewardDate"), DateUtils.currentDate());
        fragment.binding.tvPumpkinCount.setText(shownCount + " / 2");
        fragment.binding.ivClaim.setSelected(shownCount == 2 && !rewardReceived);
        // ivGift.playAnimation() is called only while the claim button is selected.
        if (fragment.binding.ivClaim.isSelected()) {
            fragment.binding.ivGift.playAnimation();
        }
    }

    @Override
    public final void scrollToTop() {
        // Local copy so the null check and the scroll use the same reference.
        FragmentDiscoverLayoutBinding binding = this.binding;
        if (binding != null) {
            NestedScrollView nestedScrollView = binding.scrollView;
            // Scrolls by the negative of the current offsets, landing at (0, 0); with scrollX 0
            // and scrollY 800 it scrolls by (0, -800).
            nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), 0 - nestedScrollView.getScrollY());
        }
    }

    public final void onTaskClick(@NotNull PaintingTaskBrief task, @NotNull String from, @Nullable LoadingView loadingView, @NotNull Function0 action) {
        // Done tasks open a non-cancelable detail dialog and run action at once with no ad; any
        // other status defers action behind a rewarded ad through PendingTaskAction.
        if (task.getExecuteStatus() == ExecuteStatus.Done) {
            TaskDetailDialogFragment dialog = TaskDetailDialogFragment.Companion.newInstance(task.getId(), null);
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), "task_detail_dialog");
            action.invoke();
        } else {
            PendingTaskAction pendingTaskAction = new PendingTaskAction(this, task, from, action);
            showRewardedAdThen(loadingView, this.exhibitionAdHelper, pendingTaskAction);
        }
    }

    public final void showRewardedAdThen(View loadingView, final AdPlacement billing, final Function0<Unit> callback) {
        // When the placement reports it cannot show, or ads are disabled globally, the callback
        // runs immediately instead of waiting on an ad.
        if (!billing.canShow(true) || !AdConfig.isAdEnabled) {
            callback.invoke();
            return;
        }
        FragmentActivity activity = getActivity();
        // Without an attached activity the method returns without loading an ad or invoking
        // callback.
        if (activity == null) {
            return;
        }
        // One flag shared by ShowLoadingRunnable, AdLoadCallback and AdDismissCallback; the
        // callbacks clear it, so a loading view scheduled 200 ms out stays hidden if the ad failed
        // or closed first.
        LoadingFlag flag = new LoadingFlag();
        flag.visible = true;

        if (loadingView != null) {
            // loadingView must be null or a LoadingView, because it is cast before being handed to
            // the runnable and the load callback.
            loadingView.postDelayed(new ShowLoadingRunnable(flag, (LoadingView) loadingView), 200L);
        }
        // AdLoadCallback shows the ad once loaded and passes callback on to AdDismissCallback, so
        // callback runs only after dismissal; a load failure shows a toast and callback is not
        // run.
        billing.load(activity, new AdLoadCallback(billing, activity, flag, (LoadingView) loadingView, callback));
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_layout, container, false);
        // Holds the id checked last, so when a lookup fails the exception below names exactly that
        // view.
        int missingId;
        // Each required child is looked up in turn; the first missing one breaks out of this block
        // to the throw at the end, otherwise the block returns the root.
        bind:
        {
            missingId = R.id.iv_claim;
            ImageView ivClaim = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_claim);
            if (ivClaim == null) {
                break bind;
            }
            missingId = R.id.iv_gift;
            LottieAnimationView ivGift = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.iv_gift);
            if (ivGift == null) {
                break bind;
            }
            missingId = R.id.iv_lucky_flop_header;
            // Several views are only checked for presence and are not kept in the binding.
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_lucky_flop_header) == null) {
                break bind;
            }
            missingId = R.id.iv_lucky_flop_title;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_lucky_flop_title) == null) {
                break bind;
            }
            missingId = R.id.iv_mystery_reward;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_mystery_reward) == null) {
                break bind;
            }
            missingId = R.id.iv_mystery_reward_title;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_mystery_reward_title) == null) {
                break bind;
            }
            missingId = R.id.iv_pumpkin;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_pumpkin) == null) {
                break bind;
            }
            missingId = R.id.iv_shadow;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_shadow) == null) {
                break bind;
            }
            missingId = R.id.iv_top_bg;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_top_bg) == null) {
                break bind;
            }
            missingId = R.id.iv_top_title;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_top_title) == null) {
                break bind;
            }
            missingId = R.id.iv_watch_ad;
            ImageView ivWatchAd = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_watch_ad);
            if (ivWatchAd == null) {
                break bind;
            }
            missingId = R.id.ll_lucky_flop;
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_lucky_flop) == null) {
                break bind;
            }
            missingId = R.id.loading;
            LoadingView loading = (LoadingView) ViewBindings.findChildViewById(view, R.id.loading);
            if (loading == null) {
                break bind;
            }
            missingId = R.id.rv_exhibition;
            GalleryRecyclerView rvExhibition = (GalleryRecyclerView) ViewBindings.findChildViewById(view, R.id.rv_exhibition);
            if (rvExhibition == null) {
                break bind;
            }
            missingId = R.id.rv_lucky_flop;
            RecyclerView rvLuckyFlop = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_lucky_flop);
            if (rvLuckyFlop == null) {
                break bind;
            }
            missingId = R.id.scroll_view;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.scroll_view);
            if (scrollView == null) {
                break bind;
            }
            missingId = R.id.tv_count;
            RobotoBlackTextView tvCount = (RobotoBlackTextView) ViewBindings.findChildViewById(view, R.id.tv_count);
            if (tvCount == null) {
                break bind;
            }
            missingId = R.id.tv_count_tips;
            AppCompatTextView tvCountTips = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_count_tips);
            if (tvCountTips == null) {
                break bind;
            }
            missingId = R.id.tv_pumpkin_count;
            TextView tvPumpkinCount = (TextView) ViewBindings.findChildViewById(view, R.id.tv_pumpkin_count);
            if (tvPumpkinCount == null) {
                break bind;
            }
            missingId = R.id.tv_tip;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_tip) == null) {
                break bind;
            }

            // The inflated root must be a FrameLayout; it becomes the binding root and supplies
            // the context for the claim-button toasts.
            FrameLayout root = (FrameLayout) view;
            this.binding = new FragmentDiscoverLayoutBinding(root, ivClaim, ivGift, ivWatchAd, loading, rvExhibition,
                    rvLuckyFlop, scrollView, tvCount, tvCountTips, tvPumpkinCount);
            GalleryRecyclerView.SpaceDecoration decoration = new GalleryRecyclerView.SpaceDecoration();
            // 5 dp spacing between carousel items and none at the edges; the selected item is
            // drawn at 0.89 scale.
            decoration.itemSpace = (int) DensityUtils.dpToPx(5.0F);
            decoration.edgeSpace = 0;
            binding.rvExhibition.setMSelectedScale(0.89F);
            binding.rvExhibition.addItemDecoration(decoration);
            binding.rvExhibition.setAdapter(getExhibitionAdapter());
            binding.rvLuckyFlop.setAdapter(getLuckyFlopAdapter());
            DiscoverViewModel viewModel = getDiscoverViewModel();
            // Starts loading discover data on the view model's scope; this runs on every view
            // creation, and the job is tied to the view model rather than the view.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadDiscoverDataTask(viewModel, null));
            binding.rvExhibition.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                    // newState 0 is RecyclerView.SCROLL_STATE_IDLE.
                    if (newState == 0) {
                        // Once scrolling stops, restyle the items left of, at and right of the current position
                        int size = getExhibitionAdapter().items.size();
                        // An empty list is treated as size 1 so the modulo below cannot divide by
                        // zero.
                        if (size == 0) {
                            size = 1;
                        }
                        int currentPosition = binding.rvExhibition.getCurrentPosition();
                        // Adapter positions map onto item indices by modulo; with 5 items and
                        // position 7 the middle is index 2, the left 1 and the right 3.
                        int middleIndex = currentPosition % size;
                        if (middleIndex >= 0) {
                            int leftIndex;
                            // At position 5 the middle index is 0, so the left neighbour wraps to
                            // index 4; at position 0 there is no wrap and left is index 0, which
                            // the middle styling below then overwrites.
                            if (middleIndex == 0) {
                                if (currentPosition == 0) {
                                    leftIndex = 0;
                                } else {
                                    leftIndex = size - 1;
                                }
                            } else {
                                leftIndex = middleIndex - 1;
                            }
                            getExhibitionAdapter().getItem(leftIndex).setForegroundResId(
                                    getExhibitionAdapter().getItem(leftIndex).getTaskInfo().isWallPaper()
                                            ? R.drawable.bg_wallpaper_item_left
                                            : R.drawable.bg_normal_item_left);
                            // Change notifications use adapter positions (current plus or minus
                            // one) while the items themselves are addressed by wrapped index.
                            getExhibitionAdapter().notifyItemChanged(currentPosition - 1);
                        }
                        getExhibitionAdapter().getItem(middleIndex).setForegroundResId(
                                getExhibitionAdapter().getItem(middleIndex).getTaskInfo().isWallPaper()
                                        ? R.drawable.bg_wallpaper_item_middle
                                        : R.drawable.bg_normal_item_middle);
                        getExhibitionAdapter().notifyItemChanged(currentPosition);
                        // The right neighbour is restyled only when the current position is not
                        // the adapter's last, and its index wraps too: middle 4 of 5 gives right
                        // 0.
                        if (currentPosition < getExhibitionAdapter().getItemCount() - 1) {
                            ExhibitionAdapter adapter = getExhibitionAdapter();
                            int rightIndex = (middleIndex + 1) % size;
                            adapter.getItem(rightIndex).setForegroundResId(
                                    getExhibitionAdapter().getItem(rightIndex).getTaskInfo().isWallPaper()
                                            ? R.drawable.bg_wallpaper_item_right
                                            : R.drawable.bg_normal_item_right);
                            getExhibitionAdapter().notifyItemChanged(currentPosition + 1);
                        }
                    }
                }
            });

            // Watch-ad button click: shows the lucky-flop placement with binding.loading as the
            // loading view, then runs WatchAdRewardAction; the click is logged whether or not an
            // ad is shown.
            final class WatchAdClickAction extends Lambda implements Function1 {
                WatchAdClickAction() {
                    super(1);
                }

                @Override
                public final Object invoke(Object o) {
                    showRewardedAdThen(binding.loading, luckyFlopAdHelper, new WatchAdRewardAction(DiscoverFragment.this));
                    Analytics.logEvent("Discover_Flop_AdButton_onClick");
                    return Unit.INSTANCE;
                }
            }
            ViewClickHelper.setOnClick(binding.ivWatchAd, new WatchAdClickAction());
            // Claim-button clicks go to RewardInfoClickListener, which reads the selected state
            // that refreshRewardState sets.
            ViewClickHelper.setOnClick(binding.ivClaim, new RewardInfoClickListener(root, this));
            return binding.getRoot();
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // Thrown when the layout lacks a required view, naming its resource entry from missingId.
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both ad placements are destroyed with the view, and the binding is nulled so posted
        // updates such as refreshRewardState bail out.
        this.exhibitionAdHelper.destroy();
        this.luckyFlopAdHelper.destroy();
        this.binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isForeground tracks whether the fragment is resumed: true in onResume, false in onPause.
        this.exhibitionAdHelper.isForeground = false;
        this.luckyFlopAdHelper.isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent("Discover_Page_onCreate");
        this.exhibitionAdHelper.isForeground = true;
        this.luckyFlopAdHelper.isForeground = true;
        // Syncs the store only if its lazy has already been created, so resuming does not force
        // the store to initialize.
        if (DataCenter.storeLazy.isInitialized()) {
            ((DataCenter.Store) DataCenter.storeLazy.getValue()).getSyncHelper().sync();
        }
        // A non-negative position is refreshed once and then reset to -1 so later resumes do not
        // repeat it.
        int i = this.pendingItemPosition;
        if (i >= 0) {
            getLuckyFlopAdapter().notifyItemChanged(i);
            this.pendingItemPosition = -1;
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Reacts to each flipCount value by switching the header between count mode and watch-ad
        // mode, then applies any pending flip.
        final class FlipResultObserver extends Lambda implements Function1 {
            FlipResultObserver() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                Long count = (Long) o;
                updateTips:
                {
                    // Watch-ad mode is chosen only when no flips remain and at least one card is
                    // still unflipped; with count 0 and every card flipped the header falls
                    // through to count mode with the flip tip.
                    if (count <= 0L) {
                        List<PaintingTaskBrief> tasks = getLuckyFlopAdapter().items;
                        int unflippedCount = 0;
                        for (PaintingTaskBrief task : tasks) {
                            if (!task.getFlipped()) {
                                unflippedCount++;
                            }
                        }
                        if (unflippedCount != 0) {
                            // No flips left but cards remain: offer the watch-ad button instead of the count
                            binding.tvCount.setTextColor(0);
                            binding.ivWatchAd.setVisibility(View.VISIBLE);
                            Context activity = getActivity();
                            binding.tvCountTips.setText(activity != null
                                    ? activity.getString(R.string.discover_lucky_flop_watch_ad_tips)
                                    : null);
                            Analytics.logEvent("Discover_Flop_AdButton_onCreate");
                            // Leaves the block so the count-mode updates are skipped, while the
                            // pending-flip handling after it still runs.
                            break updateTips;
                        }
                    }
                    Context context = getContext();
                    // Without a context the count falls back to the color value -65536.
                    binding.tvCount.setTextColor(context != null
                            ? context.getColor(R.color.discover_lucky_flop_header_count)
                            : -65536);
                    binding.tvCount.setText(String.valueOf(count));
                    long configuredTimes = FirebaseRemoteConfigManager.getInstance().getLong("Discover_Flop_Times", 3L);
                    // Remote config Discover_Flop_Times, defaulting to 3; zero or negative values
                    // also become 3, so the tip always gets a positive number.
                    int flopTimes = (int) (configuredTimes > 0L ? configuredTimes : 3L);
                    String tips;
                    // A positive count shows the rare-pictures tip formatted with flopTimes;
                    // otherwise the flip tip. The tip stays null when no activity or resources are
                    // available.
                    if (count > 0L) {
                        Context activity = getActivity();
                        if (activity != null) {
                            Resources resources = activity.getResources();
                            if (resources != null) {
                                tips = resources.getString(R.string.discover_lucky_flop_get_rare_pics_count_tips,
                                        Integer.valueOf(flopTimes));
                            } else {
                                tips = null;
                            }
                        } else {
                            tips = null;
                        }
                    } else {
                        Context activity = getActivity();
                        if (activity != null) {
                            tips = activity.getString(R.string.discover_lucky_flop_flip_tip);
                        } else {
                            tips = null;
                        }
                    }
                    binding.tvCountTips.setText(tips);
                    binding.ivWatchAd.setVisibility(View.GONE);
                }
                // Runs after either header mode: the pending task is marked flipped, its row is
                // redrawn if it is still in the list, and the field is cleared.
                PaintingTaskBrief task = pendingFlipTask;
                if (task != null) {
                    task.setFlipped(true);
                    int indexOf = getLuckyFlopAdapter().items.indexOf(task);
                    if (indexOf >= 0) {
                        getLuckyFlopAdapter().notifyItemChanged(indexOf);
                    }
                    pendingFlipTask = null;
                }
                return Unit.INSTANCE;
            }
        }

        // Each exhibition list is posted to the carousel so the adapter update runs on the view's
        // message queue, then the lucky-flop list is requested, so lucky-flop loading follows
        // every exhibition emission.
        final class TasksObserver extends Lambda implements Function1 {
            TasksObserver() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                List list = (List) o;
                binding.rvExhibition.post(new ListUpdateRunnable(11, DiscoverFragment.this, list));
                getDiscoverViewModel().loadLuckyFlopList(false);
                return Unit.INSTANCE;
            }
        }

        // Handles luckyFlopList: it replaces the card items, then subscribes to the store's
        // task-list and reward-state data.
        final class ExhibitionObserver extends Lambda implements Function1 {
            ExhibitionObserver() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                List list = (List) o;
                getLuckyFlopAdapter().setItems(list);
                LiveData taskListData = ((DataCenter.Store) DataCenter.storeLazy.getValue()).getTaskListData();
                // removeObservers on this owner drops every earlier subscription first, so
                // repeated lucky-flop emissions leave one observer each instead of stacking.
                taskListData.removeObservers(getViewLifecycleOwner());
                taskListData.observe(getViewLifecycleOwner(), new ObserverWrapper(new ExhibitionStateObserver(DiscoverFragment.this)));
                LiveData rewardData = ((DataCenter.Store) DataCenter.storeLazy.getValue()).getRewardState().liveData;
                rewardData.removeObservers(getViewLifecycleOwner());
                rewardData.observe(getViewLifecycleOwner(), new ObserverWrapper(new LuckyFlopStateObserver(DiscoverFragment.this)));
                Long flipCount = (Long) getDiscoverViewModel().flipCount.getValue();
                // A null or zero flip count asks the view model to refresh it.
                if ((flipCount == null ? Long.valueOf(0L) : flipCount).longValue() == 0L) {
                    getDiscoverViewModel().refreshFlipCount(0);
                }
                Analytics.logEvent("Discover_Page_Flop_onCreate");
                return Unit.INSTANCE;
            }
        }

        // Observers are bound to the view lifecycle so they stop with onDestroyView; LiveData
        // hands its latest value to a newly active observer, so registering luckyFlopList after
        // requesting the exhibition load still receives results.
        getDiscoverViewModel().flipCount.observe(getViewLifecycleOwner(), new ObserverWrapper(new FlipResultObserver()));
        getDiscoverViewModel().exhibitionList.observe(getViewLifecycleOwner(), new ObserverWrapper(new TasksObserver()));
        getDiscoverViewModel().loadExhibitionList(false);
        getDiscoverViewModel().luckyFlopList.observe(getViewLifecycleOwner(), new ObserverWrapper(new ExhibitionObserver()));
    }
}
