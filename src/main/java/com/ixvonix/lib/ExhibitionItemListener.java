package com.ixvonix.lib;

import android.os.Bundle;

import com.norsalix.art.activity.fragment.DiscoverFragment;
import com.norsalix.art.activity.fragment.LuckyFlopDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * A tapped Discover item, by kind. 10: an exhibition picture opens (a finished one at once, the
 * others after a rewarded ad). 13: a lucky-flop card: a turned card opens the same way, an unturned
 * one is turned in the lucky-flop dialog (which spends the flip) while flips are left.
 */
public final class ExhibitionItemListener extends Lambda implements Function1 {

    public final int kind;
    public final AdapterBase adapter;
    public final DiscoverFragment fragment;

    public ExhibitionItemListener(int kind, AdapterBase adapter, DiscoverFragment fragment) {
        super(1);
        this.kind = kind;
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        final int position = (Integer) o;
        if (kind == 10) {
            PaintingTaskBrief task = ((ExhibitionAdapter) adapter).getItem(position).getTaskInfo();
            fragment.onTaskClick(task, "discover_exhibition", fragment.binding.loading, () -> Unit.INSTANCE);
            return Unit.INSTANCE;
        }
        PaintingTaskBrief task = ((LuckyFlopAdapter) adapter).items.get(position);
        if (task.getFlipped()) {
            fragment.onTaskClick(task, "discover_lucky_flop", fragment.binding.loading, () -> {
                fragment.pendingItemPosition = position;
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }
        Long count = fragment.getDiscoverViewModel().flipCount.getValue();
        if (count != null && count > 0L && fragment.pendingFlipTask == null) {
            fragment.pendingFlipTask = task;
            Bundle args = new Bundle();
            args.putSerializable("taskInfo", task);
            LuckyFlopDialogFragment dialog = new LuckyFlopDialogFragment();
            dialog.setArguments(args);
            dialog.show(fragment.getChildFragmentManager(), "lucky_flop");
        }
        return Unit.INSTANCE;
    }
}
