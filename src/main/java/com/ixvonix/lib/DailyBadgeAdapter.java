package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.HashSet;

/**
 * The daily badge tab's grid: today's picture across the full width (view type 0), the earlier days below. A tile
 * shows its picture, its day, a lock until it is unlocked with pumpkins, and its badge, lit or dark. A tap on the
 * picture goes to the listener's onTaskClick(Point, brief), a tap on the badge to onBadgeClick. Tiles of the
 * placeholder briefs (no picture yet) take no taps.
 */
public final class DailyBadgeAdapter extends PaintingTaskListAdapter {
    public final Context context;
    /** The pictures unlocked with pumpkins ("prefHalloweenDailyUnlockTaskIdSet"). */
    public HashSet<String> unlockTaskIds;
    /** The badges lit ("prefHalloweenDailyLightBadgeIdSet"). */
    public HashSet<String> lightBadgeIds;

    public DailyBadgeAdapter(FragmentActivity activity) {
        super(activity, false, true, true, true, false, 2, false, 0, null, false, false, false, null, true);
        this.context = activity;
        this.unlockTaskIds = PreferenceUtils.getStringSet(activity, "prefHalloweenDailyUnlockTaskIdSet");
        this.lightBadgeIds = PreferenceUtils.getStringSet(activity, "prefHalloweenDailyLightBadgeIdSet");
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : VIEW_TYPE_ITEM_MAIN;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_badge_task, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaintingTaskBrief brief = getTaskAt(position);
        if (brief == null) {
            return;
        }
        brief.setUnlockDailyBadge(brief.isUnlockDailyBadge() || unlockTaskIds.contains(brief.getId()));
        brief.setLightBadge(brief.isLightBadge() || lightBadgeIds.contains(brief.getReferenceBadgeKey()));
        View item = holder.itemView;
        ImageView preview = item.findViewById(R.id.iv_preview);
        ImageView badge = item.findViewById(R.id.iv_badge);
        ((TextView) item.findViewById(R.id.tv_date)).setText(brief.getDate());
        boolean open = brief.isUnlockDailyBadge() || brief.getExecuteStatus() == ExecuteStatus.Done;
        item.findViewById(R.id.iv_lock).setVisibility(open ? View.GONE : View.VISIBLE);
        badge.setVisibility(brief.isDailyBadgeTask() ? View.VISIBLE : View.GONE);
        if (brief.getPreview() == null) {
            preview.setImageDrawable(null);
            preview.setOnClickListener(null);
            badge.setOnClickListener(null);
            return;
        }
        Glide.with(preview).load(brief.getPreview()).into(preview);
        if (brief.isDailyBadgeTask()) {
            Glide.with(badge).load(brief.isLightBadge() ? brief.getDailyBadgeLightUrl() : brief.getDailyBadgeDarkUrl())
                    .placeholder(R.drawable.ui_placeholder_icon).into(badge);
        }
        preview.setOnClickListener(v -> {
            TaskActionListener listener = currentActionListener();
            if (listener != null) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                listener.onTaskClick(new Point(location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2), brief);
            }
        });
        badge.setOnClickListener(v -> {
            TaskActionListener listener = currentActionListener();
            if (listener != null) {
                listener.onBadgeClick(brief);
            }
        });
    }
}
