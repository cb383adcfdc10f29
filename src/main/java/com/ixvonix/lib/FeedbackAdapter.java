/*
 * Lists feedback reasons whose picked positions live in selectedItems. A picked reason that needs
 * details shows a text box, and its text is stored in details under that position. buildContent
 * turns the picked reasons and their details into text. itemListener is told after every toggle.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The feedback reasons: a tap picks or unpicks one; a picked reason that needs details shows a
 * text box, and what is typed there is kept per position.
 */
public final class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.Holder> {

    private final Context context;

    public FeedbackItemListener itemListener;

    /**
     * LinkedHashSet keeps pick order, so buildContent lists reasons in the order they were tapped.
     * Entries are positions, so replacing items leaves stale picks.
     */
    public final Set<Integer> selectedItems = new LinkedHashSet<>();

    public List<FeedbackReason> items = new ArrayList<>();

    /**
     * Text stays here after its reason is unpicked, and comes back if the reason is picked again.
     */
    public final Map<Integer, String> details = new HashMap<>();

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_feedback_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FeedbackReason reason = items.get(position);
        boolean picked = selectedItems.contains(position);
        holder.tvReason.setText(reason.textRes);
        holder.tvReason.setSelected(picked);
        // Reads the position at click time rather than capturing it, since the holder may have
        // been rebound. NO_POSITION (-1) is ignored by toggle.
        holder.tvReason.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        // Clearing bound before setText stops the watcher from storing the restored text under the
        // position this holder held before.
        holder.bound = -1;
        String text = details.get(position);
        holder.etDetail.setText(text == null ? "" : text);
        holder.bound = position;
        holder.etDetail.setVisibility(picked && reason.needsDetail ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void toggle(int position) {
        if (position < 0) return;
        // remove returns false when the position was not picked, so a single call flips the state.
        if (!selectedItems.remove(position)) selectedItems.add(position);
        // Rebinding also shows or hides the detail box for the new state.
        notifyItemChanged(position);
        if (itemListener != null) itemListener.onSelectionChanged(this);
    }

    /** The mail body: each picked reason's text, with its details on the next line when typed. */
    public String buildContent(Context ctx) {
        StringBuilder sb = new StringBuilder();
        for (int position : selectedItems) {
            sb.append(ctx.getString(items.get(position).textRes)).append('\n');
            String text = details.get(position);
            // Details are trimmed, and blank ones are skipped. For example, picks 2 then 0, with "
            // slow " typed for 2, give "reason2\nslow\nreason0\n".
            if (text != null && !text.trim().isEmpty()) sb.append(text.trim()).append('\n');
        }
        return sb.toString();
    }

    public final class Holder extends RecyclerView.ViewHolder {
        final TextView tvReason;
        final EditText etDetail;
        /**
         * The position whose detail text this holder's watcher writes; -1 while rebinding.
         */
        int bound = -1;

        Holder(View itemView) {
            super(itemView);
            tvReason = itemView.findViewById(R.id.tv_reason);
            etDetail = itemView.findViewById(R.id.et_detail);
            etDetail.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void afterTextChanged(Editable s) {
                    if (bound >= 0) details.put(bound, s.toString());
                }
            });
        }
    }
}
