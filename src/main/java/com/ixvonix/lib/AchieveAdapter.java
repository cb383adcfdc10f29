/*
 * Binds each achievement given to setData into a plain centred TextView built in code. The text is
 * the title, then the progress capped at the target, with the badge or the default icon drawn
 * above it. finishedCount is shared by every row, and setting it does not notify, so a new count
 * shows only after the rows are bound again.
 */
package com.ixvonix.lib;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.model.ItemDailyAchieveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's achievement shelf: each achievement with its badge once reached (finished, or
 * [finishedCount] stamps at its target), else its default picture, and the stamps towards it.
 */
public final class AchieveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FragmentManager fragmentManager;
    public int finishedCount;
    private List<ItemDailyAchieveInfo> data = new ArrayList<>();

    public AchieveAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Keeps the caller's list itself and redraws all rows, so later edits to that list show only
     * on the next rebind.
     */
    public void setData(List<ItemDailyAchieveInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // These values are pixels, not dp.
        view.setPadding(8, 8, 8, 8);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemDailyAchieveInfo info = data.get(position);
        // A row counts as reached when it is marked finished or the shared count meets its target.
        // For example, a count of 7 against a target of 5 is reached, and the text reads 5/5
        // because of the min below.
        boolean reached = info.isFinished() || finishedCount >= info.getTarget();
        TextView view = (TextView) holder.itemView;
        view.setText(info.getTitle() + "\n" + Math.min(finishedCount, info.getTarget()) + "/" + info.getTarget());
        // The icon goes in the top slot, above the two-line text.
        view.setCompoundDrawablesWithIntrinsicBounds(0, reached ? info.getBadgeResId() : info.getDefaultIconResId(), 0, 0);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
