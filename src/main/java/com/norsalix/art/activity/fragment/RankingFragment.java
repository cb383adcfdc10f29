package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.DiamondViewModel;
import com.ixvonix.lib.DiamondViewModelFactory;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.RankingViewModel;
import com.ixvonix.lib.ResultStatus;
import com.ixvonix.lib.SharedViewModel;
import com.ixvonix.lib.SharedViewModelFactory;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking list: the pictures of the game server's ranking (RankingViewModel's rankingData, the most liked
 * first, the first three with their rank tag). A free or unlocked picture opens for painting; a
 * diamond-priced locked one asks in DiamondConfirmDialogFragment first, and the confirm goes through
 * DiamondPurchaseConfirmListener.
 */
public final class RankingFragment extends Fragment {

    /** The local diamond wallet a purchase spends from (DiamondPurchaseConfirmListener reads it). */
    public DiamondViewModel diamondViewModel;
    public RankingViewModel rankingViewModel;
    public PaintingTaskListAdapter adapter;
    /** The pictures unlocked so far, on any screen. */
    public List<UnlockTaskInfo> unlockTasks = new ArrayList<>();
    public final TaskClickListener taskClickListener = new TaskClickListener(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_painting_task_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        diamondViewModel = new ViewModelProvider(activity, new DiamondViewModelFactory(activity.getApplication())).get(DiamondViewModel.class);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        // Top-rank tags on, from "ranking"; the other arguments are the adapter's defaults.
        adapter = new PaintingTaskListAdapter(requireContext(), false, true, true, true, FeatureFlags.enableCollect,
                DeviceUtils.isTablet(activity) ? 4 : 2, false, 0, getViewLifecycleOwner(), false, false, true, "ranking",
                !PlatformFlags.isTouchDisabledFlavor());
        adapter.taskActionListener = taskClickListener;
        list.setLayoutManager(adapter.createLayoutManager(adapter, false, false));
        list.setAdapter(adapter);
        rankingViewModel = new RankingViewModel();
        rankingViewModel.rankingData.observe(getViewLifecycleOwner(), result -> {
            if (result != null && result.status == ResultStatus.SUCCESS && result.data != null) {
                adapter.updateTaskList(result.data.getList());
            }
        });
        new ViewModelProvider(activity, new SharedViewModelFactory(activity.getApplication())).get(SharedViewModel.class)
                .getData().observe(getViewLifecycleOwner(), unlocked -> {
                    unlockTasks = unlocked != null ? unlocked : new ArrayList<>();
                    adapter.updateUnlockTasks(unlockTasks);
                });
    }

    private boolean isUnlocked(PaintingTaskBrief task) {
        for (UnlockTaskInfo info : unlockTasks) {
            if (info.taskId.equals(task.getId())) return true;
        }
        return false;
    }

    /** A tapped picture: a diamond-priced one not yet unlocked asks for its diamonds; any other opens. */
    public void onTaskTouch(TaskClickListener listener, PaintingTaskBrief task) {
        if (task.getDiamondPrice() > 0 && !isUnlocked(task)) {
            int price = task.getDiamondPrice();
            DiamondConfirmDialogFragment dialog = DiamondConfirmDialogFragment.newInstance(price);
            dialog.setListener(new DiamondPurchaseConfirmListener(this, price, listener, task, requireActivity()));
            dialog.show(getChildFragmentManager(), "diamond_confirm");
        } else {
            openTask(task);
        }
    }

    public void openTask(PaintingTaskBrief task) {
        Context context = getContext();
        if (context == null) return;
        startActivity(PaintingTaskActivity.createIntent(context, task, "ranking", "", "", "", "", "", "", ""));
    }

    /** The list's task clicks, handed to the fragment they belong to. */
    public static final class TaskClickListener implements PaintingTaskListAdapter.TaskActionListener {
        /** The fragment (named as DiamondPurchaseConfirmListener reads it). */
        public final RankingFragment this$0;

        public TaskClickListener(RankingFragment fragment) {
            this.this$0 = fragment;
        }

        @Override
        public void onTaskClick(int src, @NonNull PaintingTaskBrief paintingTaskBrief) {
            this$0.onTaskTouch(this, paintingTaskBrief);
        }
    }
}
