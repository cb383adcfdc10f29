/*
 * Extends the painting-task list adapter to show one badge quest: a header row at position 0,
 * followed by the inherited task rows, each shifted down by one. The listener and questData fields
 * are set from outside. The listener is read when view holders are created, and questData is read
 * at bind time, so both must be in place before rows can show quest content. The header binds
 * artwork, progress, lock state and two reward buttons from questData. Task rows finish their
 * binding in a coroutine on the IO dispatcher.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlin.jvm.internal.Intrinsics;

public final class BadgeQuestDetailAdapter extends PaintingTaskListAdapter {

    /**
     * Passed into the header holder when that holder is created, so it must be assigned before the
     * header row's holder is made; reassigning it later does not reach an existing header holder.
     */
    @Nullable
    public BadgeQuestListener listener;

    /**
     * While null, both the header and the task branches of onBindViewHolder skip their
     * quest-specific binding and keep what the superclass bound.
     */
    @Nullable
    public BadgeQuestData questData;
    /**
     * Handed unchanged to the header view holder at creation.
     */
    public final boolean headerEnabled;
    /**
     * Set to true by the only constructor and returned from isTabletLayout.
     */
    public final boolean loadMoreEnabled;
    @NotNull
    public final Context adapterContext;

    /**
     * Reports the loadMoreEnabled flag, which is always true for instances built by this class's
     * constructor.
     */
    @Override
    public final boolean isTabletLayout() {
        return loadMoreEnabled;
    }

    /**
     * Forwards fixed configuration values to the superclass along with the caller's context and
     * lifecycle owner; headerEnabled is kept only for the header holder.
     */
    public BadgeQuestDetailAdapter(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner, boolean headerEnabled) {
        super(context, false, true, true, true, false, 0, false, 0,
                lifecycleOwner, false, false, false, null, true, 12704);
        this.adapterContext = context;
        this.headerEnabled = headerEnabled;
        this.loadMoreEnabled = true;
    }

    // One extra row for the header at position 0
    @Override
    public final int getItemCount() {
        // For example, 10 tasks give 11 rows, positions 0 to 10, and an empty task list still
        // yields the single header row.
        return super.getItemCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 27 is mapped by onCreateViewHolder to the header layout; every other position keeps
        // the superclass's type.
        return position == 0 ? 27 : super.getItemViewType(position);
    }

    @Override
    @NotNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Types 2 and 3 share the badge quest task layout; type 3 selects item style 1 and type 2
        // selects style 0.
        switch (viewType) {
            case 2:
            case 3:
                LayoutInflater inflater = LayoutInflater.from(adapterContext);
                int layoutResId = R.layout.layout_badge_quest_task_item;

                View view = inflater.inflate(layoutResId, parent, false);
                int itemStyle = viewType == 3 ? 1 : 0;

                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                // The task action listener is captured at creation, so each holder keeps the
                // listener that was set when it was built.
                PaintingTaskListAdapter.TaskActionListener taskActionListener = this.taskActionListener;
                return new BadgeQuestTaskViewHolder(view, taskActionListener, itemStyle);
        }

        if (viewType == 27) {
            LayoutInflater inflater = LayoutInflater.from(adapterContext);
            int layoutResId = R.layout.layout_badge_quest_detail_header;
            View view = inflater.inflate(layoutResId, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            boolean headerEnabledInstance = this.headerEnabled;
            BadgeQuestListener listenerInstance = this.listener;
            return new BadgeQuestHeaderViewHolder(view, headerEnabledInstance, listenerInstance);
        }

        // Any other view type falls back to the superclass's holders.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The superclass binds first, so the header and task branches below overwrite or add to
        // its result.
        super.onBindViewHolder(viewHolder, position);

        if (viewHolder instanceof BadgeQuestHeaderViewHolder) {
            BadgeQuestData questData1 = this.questData;
            if (questData1 != null) {
                BadgeQuestHeaderViewHolder headerHolder = (BadgeQuestHeaderViewHolder) viewHolder;
                headerHolder.questId = questData1.questId;
                // Image loading is skipped when ActivityRouter.isContextValid rejects the holder's
                // context, while the text and progress below are still bound.
                if (ActivityRouter.isContextValid(headerHolder.itemView.getContext())) {
                    // The same image URL feeds both the badge view and its shadow view.
                    Glide.with(headerHolder.itemView.getContext()).load(questData1.imageUrl).into(headerHolder.badgeImage);
                    Glide.with(headerHolder.itemView.getContext()).load(questData1.imageUrl).into(headerHolder.badgeShadowImage);
                }
                headerHolder.titleView.setText(questData1.title);
                headerHolder.descriptionView.setText(questData1.description);
                int completedCount = questData1.getCompletedCount();
                int totalCount = questData1.getTotalCount();
                // Max is set before progress so the progress value is not clamped to an older,
                // smaller maximum. For example, 3 of 5 tasks done gives a bar at 3/5, a count of 3
                // and the over_n text with 5.
                headerHolder.progressBar.setMax(totalCount);
                headerHolder.progressBar.setProgress(completedCount);
                headerHolder.completedCountView.setText(String.valueOf(completedCount));
                headerHolder.totalCountView.setText(headerHolder.itemView.getContext()
                        .getString(R.string.over_n, Integer.valueOf(totalCount)));
                // The completion colour is applied only when highlighting is on and every task is
                // done.
                if (AppFeatures.isHighlightEnabled() && completedCount == totalCount) {
                    TextView totalCountView = headerHolder.totalCountView;
                    Context context = headerHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    totalCountView.setTextColor(ResourceColors.get(R.color.badge_quest_detail_complete_text_color, context));
                }
                boolean completed = questData1.isCompleted();
                // 8 is View.GONE and 0 is View.VISIBLE, so the lock hides once the quest is
                // completed.
                headerHolder.lockView.setVisibility(completed ? 8 : 0);
                View rewardLabelView = headerHolder.rewardLabelView;
                if (rewardLabelView != null) {
                    rewardLabelView.setVisibility(View.VISIBLE);
                }
                View rewardPanelView = headerHolder.rewardPanelView;
                if (rewardPanelView != null) {
                    rewardPanelView.setVisibility(View.VISIBLE);
                }
                // A reward can be claimed only once the quest is completed and it was not claimed yet
                if (questData1.firstRewardAmount > 0) {
                    // For example, a completed quest with firstRewardClaimed equal to 0 enables
                    // the button, icon and text; any non-zero claim flag leaves them shown but
                    // disabled.
                    boolean claimable = completed && questData1.firstRewardClaimed == 0;
                    headerHolder.firstRewardButton.setVisibility(View.VISIBLE);
                    headerHolder.firstRewardButton.setEnabled(claimable);
                    headerHolder.firstRewardIcon.setEnabled(claimable);
                    headerHolder.firstRewardText.setEnabled(claimable);
                    headerHolder.firstRewardText.setText(headerHolder.itemView.getContext()
                            .getString(R.string.multiply_n, Integer.valueOf(questData1.firstRewardAmount)));
                    // The click handler is attached only in the claimable case.
                    if (claimable) {
                        headerHolder.firstRewardButton.setOnClickListener(new MultiActionClickListener(19, headerHolder, questData1));
                    }
                } else {
                    headerHolder.firstRewardButton.setVisibility(View.GONE);
                }
                // The second reward follows the same rules with its own amount and claim flag; a
                // zero or negative amount hides its button.
                if (questData1.secondRewardAmount > 0) {
                    boolean claimable = completed && questData1.secondRewardClaimed == 0;
                    headerHolder.secondRewardButton.setVisibility(View.VISIBLE);
                    headerHolder.secondRewardButton.setEnabled(claimable);
                    headerHolder.secondRewardIcon.setEnabled(claimable);
                    headerHolder.secondRewardText.setEnabled(claimable);
                    headerHolder.secondRewardText.setText(headerHolder.itemView.getContext()
                            .getString(R.string.multiply_n, Integer.valueOf(questData1.secondRewardAmount)));
                    if (claimable) {
                        headerHolder.secondRewardButton.setOnClickListener(new MultiActionHandler(15, headerHolder, questData1));
                    }
                } else {
                    headerHolder.secondRewardButton.setVisibility(View.GONE);
                }
                View otherBadgeView = headerHolder.otherBadgeView;
                Intrinsics.checkNotNullExpressionValue(otherBadgeView, "otherBadgeView");
                // The view is revealed and the show event is logged only on the change from not
                // visible to visible, so rebinding a header whose view is already visible does not
                // log again.
                if (otherBadgeView.getVisibility() != 0 && headerHolder.showOtherBadge) {
                    View badgeView = headerHolder.otherBadgeView;
                    Intrinsics.checkNotNullExpressionValue(badgeView, "otherBadgeView");
                    badgeView.setVisibility(View.VISIBLE);
                    Analytics.logEvent("ViewOtherBadgeTask_Show");
                }
                // The click listener is set on every bind, whether or not the view is visible.
                headerHolder.otherBadgeView.setOnClickListener(new HeaderClickListener(headerHolder, 1));
            }
            return;
        }

        if (viewHolder instanceof BadgeQuestTaskViewHolder) {
            BadgeQuestData questData1 = this.questData;
            if (questData1 != null) {
                BadgeQuestTaskViewHolder taskHolder = (BadgeQuestTaskViewHolder) viewHolder;
                // getTaskAt subtracts one, so the row at position 1 maps to the first task.
                PaintingTaskBrief task = getTaskAt(position);
                if (task != null) {
                    BindTaskItemBlock block = new BindTaskItemBlock(questData1, task, taskHolder, null);
                    // Each bind launches a new coroutine in a fresh Job-backed scope on the IO
                    // dispatcher; the block receives the quest, the task and the holder, and the
                    // rest of the row's binding happens there.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null)),
                            Dispatchers.getIO(), CoroutineStart.DEFAULT, block);
                }
            }
        }
    }

    // Positions are shifted by one because of the header row
    @Override
    @Nullable
    public final PaintingTaskBrief getTaskAt(int position) {
        // Adapter position 0, the header, is therefore passed on as -1.
        return super.getTaskAt(position - 1);
    }

    @Override
    public final void updateTaskList(@NotNull List<PaintingTaskBrief> originList) {
        Intrinsics.checkNotNullParameter(originList, "originList");
        // After the superclass handles the new list, the whole adapter is redrawn, including the
        // header row.
        super.updateTaskList(originList);
        this.notifyDataSetChanged();
    }

    /**
     * Callbacks handed to the header view holder when it is created.
     */
    public interface BadgeQuestListener {
        void onRefresh();
        void onLoadMore();
        void onDismiss();
        void onTaskClick(int position);
        void onTaskLongClick(int position);
    }
}
