/*
 * newInstance puts each page's type into its arguments. onViewCreated attaches a shared painting
 * list adapter to the grid and observes the progress table. Each emission runs load on one
 * background thread, which builds the page's briefs from the resource and progress tables and
 * posts them to the main thread for the adapter. Taps reach openTask through the adapter's action
 * listener, and scrolls reach scrollCallback. onDestroyView clears the view fields, so the posted
 * update first checks adapter for null.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.TaskRepository;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.ResourceState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page of My Work: the user's own pictures from the database, as a grid. Page 0 lists the
 * started pictures, 1 the finished ones, 2 the collected ones; 3 (uploads) has no source here.
 * A tap opens the picture's window (TaskDetailDialogFragment).
 */
public final class LocalTaskListFragment extends Fragment {

    public static final int TYPE_IN_PROGRESS = 0;
    public static final int TYPE_DONE = 1;
    public static final int TYPE_COLLECTION = 2;
    public static final int TYPE_UPLOAD = 3;

    /** Told when the list scrolls, so My Work can show or hide its scroll-to-top button. */
    public interface ScrollCallback {
        void onScrolled();
    }

    /**
     * One thread for all pages, so loads run one at a time in arrival order and their results are
     * posted in that same order.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    public RecyclerView recyclerView;
    public PaintingTaskListAdapter adapter;
    public ScrollCallback scrollCallback;

    public static LocalTaskListFragment newInstance(int type) {
        LocalTaskListFragment fragment = new LocalTaskListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public int getType() {
        // A fragment made without newInstance falls back to the started pictures.
        return getArguments() != null ? getArguments().getInt("type") : TYPE_IN_PROGRESS;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_painting_task_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new PaintingTaskListAdapter(requireContext(), false, true, false, true, false, 2,
                false, 0, getViewLifecycleOwner(), false, false, false, "my_work", true);
        adapter.taskActionListener = new PaintingTaskListAdapter.TaskActionListener() {
            @Override
            public void onTaskClick(int src, @NonNull PaintingTaskBrief brief) {
                openTask(brief);
            }
        };
        recyclerView.setLayoutManager(adapter.createLayoutManager(adapter, false, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                // Called for every scroll step, however small.
                if (scrollCallback != null) scrollCallback.onScrolled();
            }
        });
        // Every change of the progress table (a picture painted, restarted or deleted) lists again.
        AppDataBase.Companion.getDatabase().getExecuteStateDao().observeAll()
                .observe(getViewLifecycleOwner(), rows -> load(rows));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a load finishing after the view is gone finds adapter null and drops its
        // result.
        recyclerView = null;
        adapter = null;
    }

    /** Opens the picture's window: share and save a finished picture, continue an unfinished one. */
    public void openTask(PaintingTaskBrief brief) {
        // A tap that arrives after the fragment is detached is ignored, since there is then no
        // parent manager to show the window in.
        if (!isAdded()) return;
        TaskDetailDialogFragment.newInstance(brief.getId(), brief)
                .show(getParentFragmentManager(), "task_detail_dialog");
    }

    private void load(List<ExecuteState> rows) {
        // The type is read here, on the main thread, and captured by the background task.
        final int type = getType();
        final Context context = requireContext().getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            List<PaintingTaskBrief> briefs = new ArrayList<>();
            // Collected pictures come from the resource table, each with its progress looked up in
            // rows; a collected picture never started gets None.
            if (type == TYPE_COLLECTION) {
                for (ResourceState resource : AppDataBase.Companion.getDatabase().getResourceDao().getCollected()) {
                    briefs.add(toBrief(resource.id, resource, findStatus(rows, resource.id)));
                }
            } else if (type != TYPE_UPLOAD) {
                // Rows are filtered by status name: a row with "Done" joins page 1, one with
                // "Processing" joins page 0, and any other status joins neither.
                ExecuteStatus wanted = type == TYPE_DONE ? ExecuteStatus.Done : ExecuteStatus.Processing;
                for (ExecuteState row : rows) {
                    if (!wanted.name().equals(row.status)) continue;
                    // One resource lookup per matching row; it may be null, and toBrief then uses
                    // the repository's brief or leaves only the id.
                    ResourceState resource = AppDataBase.Companion.getDatabase().getResourceDao().get(row.taskId);
                    briefs.add(toBrief(row.taskId, resource, wanted));
                }
            }
            // Back on the main thread, where the adapter is updated.
            main.post(() -> {
                if (adapter != null) adapter.updateTaskList(briefs);
            });
        });
    }

    private static ExecuteStatus findStatus(List<ExecuteState> rows, String id) {
        for (ExecuteState row : rows) {
            // The first row for the id wins; its status string must be an ExecuteStatus name, or
            // valueOf throws.
            if (row.taskId.equals(id)) return ExecuteStatus.valueOf(row.status);
        }
        return ExecuteStatus.None;
    }

    /** The picture's brief from the server lists, else from its resource_status record. */
    private static PaintingTaskBrief toBrief(String id, @Nullable ResourceState resource, ExecuteStatus status) {
        // A brief found in the repository is used as it is; the resource row fills only a new
        // brief, and only its title, preview and task type.
        PaintingTaskBrief brief = TaskRepository.findBrief(id);
        if (brief == null) {
            brief = new PaintingTaskBrief(id);
            if (resource != null) {
                brief.title = resource.title;
                brief.preview = resource.preview;
                brief.taskType = resource.taskType;
            }
        }
        // Set on both paths, so the status this page computed replaces whatever the found brief
        // carried.
        brief.executeStatus = status;
        return brief;
    }
}
