/*
 * Handles each paged-list result for the daily badge screen. On success with data, it installs a
 * fresh grid layout manager, submits the list to the adapter and stops the refresh spinner; other
 * statuses or null data change nothing. It shows a one-time toast when the badge saved by
 * openTaskDetail becomes unlocked. When the fragment was opened with open_today_task, it takes the
 * first task and either scrolls to it or opens it through the pumpkin and unlock paths, then
 * removes the argument.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvonix.lib.DailyBadgeAdapter;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.ResultWrapper;
import com.ixvonix.lib.ScrollToTaskRunnable;
import com.ixvonix.lib.ResultStatus;
import android.widget.Toast;
import com.ixvonix.lib.TodayTaskViewModel;
import kotlin.Unit;
import com.norsalix.art.model.PaintingTaskBrief;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PagedTaskListObserver extends Lambda implements Function1 {
    public final FragmentActivity activity;
    public final DailyBadgeFragment fragment;

    @Override
    public final Object invoke(Object value) {
        ResultWrapper result = (ResultWrapper) value;
        if (result.status == ResultStatus.SUCCESS) {
            PagedList pagedList = (PagedList) result.data;
            if (pagedList != null) {
                FragmentActivity parentActivity = this.activity;
                DailyBadgeFragment this$0 = this.fragment;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this$0.getContext(), DeviceUtils.isTablet(this$0.getContext()) ? 4 : 2);
                gridLayoutManager.setOrientation(1);
                // Checked on every result, so the toast appears on the first result after the
                // badge is unlocked. Clearing the key stops it from repeating.
                if (this$0.pendingBadgeKey.length() > 0 && this$0.getBadgeViewModel().isBadgeUnlocked(this$0.pendingBadgeKey)) {
                    String tips = parentActivity.getResources()
                            .getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.unlock_badge_success_tips);
                    Toast.makeText(parentActivity, tips, Toast.LENGTH_LONG).show();
                    this$0.pendingBadgeKey = "";
                }

                // The layout manager is rebuilt for each result, with two or four columns and
                // BadgeSpanSizeLookup.
                gridLayoutManager.setSpanSizeLookup(new BadgeSpanSizeLookup(this$0));
                this$0.binding.rvPaintList.setLayoutManager(gridLayoutManager);
                PaintingTaskListAdapter listAdapter = this$0.adapter;
                if (listAdapter != null) {
                    listAdapter.submitList(pagedList);
                }

                Bundle arguments = this$0.getArguments();
                // Acts only on a non-empty snapshot. If the snapshot is empty the argument stays,
                // so a later non-empty result can still open the task.
                if ((arguments != null ? arguments.getBoolean("open_today_task", false) : false) && !pagedList.snapshot().isEmpty()) {
                    this$0.todayTaskViewModel.getValue();
                    PaintingTaskBrief currentBrief = TodayTaskViewModel.getFirstTask(pagedList.snapshot());
                    // Daily badge tasks are scrolled to, not opened. The index must be below the
                    // adapter's item count, so -1 or an index past the end is ignored.
                    if (currentBrief.isDailyBadgeTask()) {
                        int indexOf = pagedList.indexOf(currentBrief);
                        PaintingTaskListAdapter countAdapter = this$0.adapter;
                        int itemCount = countAdapter != null ? countAdapter.getItemCount() : 0;
                        if (indexOf >= 0 && indexOf < itemCount) {
                            this$0.binding.rvPaintList.post(new ScrollToTaskRunnable(this$0, indexOf, 3));
                        }
                    } else if (Intrinsics.areEqual(PaintingSourceHolder.currentSource, "push")) {
                        if (!currentBrief.isUnlockDailyBadge()) {
                            Number pumpkins = (Long) this$0.getPumpkinRewardViewModel().pumpkinCount.getValue();
                            if (pumpkins == null) {
                                pumpkins = 0L;
                            }
                            if (pumpkins.longValue() >= 300L) {
                                this$0.getPumpkinRewardViewModel().unlockWithPumpkins(parentActivity, currentBrief.getId());
                                this$0.getPumpkinRewardViewModel().refreshPumpkinCount(parentActivity);
                                DailyBadgeAdapter badgeAdapter = this$0.adapter;
                                if (badgeAdapter != null) {
                                    badgeAdapter.unlockTaskIds = PreferenceUtils.getStringSet(badgeAdapter.context,
                                            "prefHalloweenDailyUnlockTaskIdSet");
                                }
                                DailyBadgeFragment.refreshBadgeBrief(this$0, currentBrief);
                            } else {
                                DailyBadgeFragment.showPumpkinLowDialog(this$0, parentActivity);
                            }
                        } else {
                            DailyBadgeFragment.refreshBadgeBrief(this$0, currentBrief);
                        }
                    } else {
                        // Any other source opens the task directly through refreshBadgeBrief.
                        DailyBadgeFragment.refreshBadgeBrief(this$0, currentBrief);
                    }

                    Bundle openArguments = this$0.getArguments();
                    if (openArguments != null) {
                        // Removing the flag limits the auto-open to one time for this argument
                        // bundle.
                        openArguments.remove("open_today_task");
                    }
                }

                // Reached only for a successful result with a non-null list, so only such a result
                // stops the spinner.
                this$0.binding.refreshLayout.setRefreshing(false);
            }
        }

        return Unit.INSTANCE;
    }

    public PagedTaskListObserver(FragmentActivity activity, DailyBadgeFragment fragment) {
        super(1);
        this.activity = activity;
        this.fragment = fragment;
    }
}
