package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme page's observers: 0 = the unlocked pictures (their tiles lose the price and lock); 1 = a notification
 * event, after which the theme's pictures are loaded again; 3 = the same event on the module page.
 */
public final class EventObserver implements Observer<Object> {
    private final ThemeDetailActivity activity;
    private ModuleDetailActivity module;
    private final int kind;

    public EventObserver(ThemeDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public EventObserver(ModuleDetailActivity module, int kind) {
        this((ThemeDetailActivity) null, kind);
        this.module = module;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (kind == 0 && value != null) {
            activity.unlockTasks = new ArrayList<>((List<UnlockTaskInfo>) value);
            activity.paintingTaskAdapter.updateUnlockTasks(activity.unlockTasks);
            activity.paintingTaskAdapter.notifyDataSetChanged();
        } else if (kind == 1 && value != null) {
            activity.taskModel.refresh();
        } else if (kind == 3 && value != null) {
            module.model.refresh();
        }
    }
}
