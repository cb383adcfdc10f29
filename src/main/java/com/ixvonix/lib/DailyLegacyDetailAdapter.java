/*
 * Feeds a RecyclerView from a flat list of PaintingTaskBrief, where each position is one of three
 * rows. A today card (type 1) appears only at position 0 when its date is the current day; a month
 * header (type 2) is task type 1000; everything else is a date label (type 3). updateTaskList
 * replaces the list and rebinds all rows. Month headers read expandedMonths and dayCounts, both
 * keyed by a Pair of year and month strings, on every bind. Listeners are handed to holders when
 * they are created, so set them before rows are first created.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ItemLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class DailyLegacyDetailAdapter extends PaintingTaskListAdapter {
    @NotNull
    public final Context context;
    /**
     * Backing list of PaintingTaskBrief in display order; positions index it directly, and header
     * rows are entries like any other.
     */
    @NotNull
    public final ArrayList briefs;
    /**
     * Returned by getTaskActionListener and passed to today and date-label holders at creation; a
     * later change reaches only holders created afterwards.
     */
    @Nullable
    public PaintingTaskListAdapter.TaskActionListener itemListener;
    /**
     * Given to each MonthViewHolder at creation; changing it later does not reach month rows that
     * already exist.
     */
    @Nullable
    public MonthToggleListener monthToggleListener;
    /**
     * Months drawn expanded, as a Pair of the year and month strings split from getDate. Keys
     * compare as strings, so "03" and "3" are different months. A change shows on the next bind of
     * that header.
     */
    @NotNull
    public LinkedHashSet expandedMonths;
    /**
     * Done counts per month, using the same Pair keys as expandedMonths; a month with no entry
     * shows "0".
     */
    @NotNull
    public LinkedHashMap dayCounts;

    public interface MonthToggleListener {
        void onMonthToggled(@NotNull String year, @NotNull String month, boolean expanded);
    }

    public DailyLegacyDetailAdapter(@NotNull FragmentActivity context) {
        super(context, false, false, false, false, true, 0, false, 0, null, false, false, false, null, false, 30724);
        this.context = context;
        this.briefs = new ArrayList();
        this.expandedMonths = new LinkedHashSet();
        this.dayCounts = new LinkedHashMap();
    }

    @Override
    public final int getItemCount() {
        // Counts every entry, headers included.
        return this.briefs.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Only position 0 can become the today card; every other position goes straight to the
        // task-type check.
        boolean isToday = false;
        if (position == 0) {
            PaintingTaskBrief brief = getTaskAt(0);
            if (brief != null) {
                String dateYearStr = brief.getDateYear();
                if (dateYearStr != null) {
                    // Year, month and day are parsed as decimal ints, so a non-numeric part throws
                    // NumberFormatException here; a null part leaves isToday false.
                    int dateYear = Integer.parseInt(dateYearStr);
                    String dateMonthStr = brief.getDateMonth();
                    if (dateMonthStr != null) {
                        int dateMonth = Integer.parseInt(dateMonthStr);
                        String dateDayStr = brief.getDateDay();
                        if (dateDayStr != null) {
                            int dateDay = Integer.parseInt(dateDayStr);
                            Calendar today = Calendar.getInstance();
                            // Calendar.MONTH is zero-based, hence the +1: a brief month of "1"
                            // matches MONTH 0. The comparison uses the device's default time zone.
                            isToday = (dateYear == today.get(Calendar.YEAR) && dateMonth == today.get(Calendar.MONTH) + 1 && dateDay == today.get(Calendar.DAY_OF_MONTH));
                        }
                    }
                }
            }
            if (isToday) {
                return 1; // Today layout
            }
        }
        PaintingTaskBrief brief = getTaskAt(position);
        // A position 0 brief that is not today also lands here; a missing brief gives type 3.
        return (brief != null && brief.getTaskType() == 1000) ? 2 : 3; // Month (2) or Date label (3)
    }

    @Override
    @Nullable
    public final PaintingTaskListAdapter.TaskActionListener getTaskActionListener() {
        return this.itemListener;
    }

    @Override
    @Nullable
    public final PaintingTaskBrief getTaskAt(int position) {
        // Out-of-range positions yield null instead of throwing, which is why every caller checks
        // for null.
        try {
            return (PaintingTaskBrief) briefs.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public final void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "viewHolder");
        // The base class binds first; the branches below then fill the type-specific views.
        super.onBindViewHolder(holder, position);
        if (holder instanceof TodayViewHolder) {
            PaintingTaskBrief item = getTaskAt(position);
            if (item != null) {
                TodayViewHolder todayHolder = (TodayViewHolder) holder;
                // The date must split on "-" into at least year, month and day; fewer parts throw
                // IndexOutOfBoundsException at get(1) or get(2).
                List dateParts = StringUtils.split(item.getDate(), new String[]{"-"});
                String monthStr = (String) dateParts.get(1);
                String dayStr = (String) dateParts.get(2);
                // The month number picks from the month string array at index month - 1, so "1"
                // gives the first name; a value below 1 or beyond the array throws.
                String monthName = todayHolder.itemView.getContext().getResources()
                        .getStringArray(com.paint.color.by.number.coloring.pages.pixel.art.R.array.month)[Integer.parseInt(monthStr) - 1];
                todayHolder.monthText.setText(monthName);
                todayHolder.dayText.setText(dayStr);
                // Requested size is the view width capped at 512, or 512 before layout: width 0
                // gives 512, 800 gives 512, and 300 gives 300. The same value is used for both
                // sides.
                int requestedSize = todayHolder.previewImage.getWidth() > 0 ? Math.min(todayHolder.previewImage.getWidth(), 512) : 512;
                // Skips the image request when isContextValid rejects the view's context.
                if (ActivityRouter.isContextValid(todayHolder.previewImage.getContext())) {
                    Glide.with(todayHolder.previewImage.getContext())
                            .load(item.getPreview(false, false))
                            .addListener(new TodayPreviewListener(todayHolder))
                            .override(requestedSize, requestedSize)
                            .into(todayHolder.previewImage);
                }
                todayHolder.itemView.setOnClickListener(new ExploreTextClick(17, todayHolder, item));
                // Done shows 100, Processing shows the stored percentage, and any other status
                // shows 0.
                if (item.getExecuteStatus() == ExecuteStatus.Done) {
                    todayHolder.bindProgress(100, item.getJigsawPiecesResId(), item.getJigsawIsRotate());
                } else if (item.getExecuteStatus() == ExecuteStatus.Processing) {
                    todayHolder.bindProgress(item.getPercentage(), item.getJigsawPiecesResId(), item.getJigsawIsRotate());
                } else {
                    todayHolder.bindProgress(0, item.getJigsawPiecesResId(), item.getJigsawIsRotate());
                }
            }
        } else if (holder instanceof MonthViewHolder) {
            PaintingTaskBrief item = getTaskAt(position);
            if (item != null) {
                String monthKey = item.getDate();
                if (monthKey != null) {
                    // The first two dash-separated parts of the date serve as year and month for
                    // every lookup below.
                    List dateParts = StringUtils.split(monthKey, new String[]{"-"});
                    String yearStr = (String) dateParts.get(0);
                    String monthStr = (String) dateParts.get(1);
                    MonthViewHolder monthHolder = (MonthViewHolder) holder;
                    Intrinsics.checkNotNullParameter(yearStr, "year");
                    Intrinsics.checkNotNullParameter(monthStr, "month");
                    String monthName = monthHolder.itemView.getContext().getResources()
                            .getStringArray(com.paint.color.by.number.coloring.pages.pixel.art.R.array.month)[Integer.parseInt(monthStr) - 1];
                    monthHolder.monthText.setText(monthName);
                    monthHolder.yearText.setText(yearStr);
                    // Year text appears only on headers whose month string is exactly "12".
                    monthHolder.yearText.setVisibility(Intrinsics.areEqual(monthStr, "12") ? View.VISIBLE : View.GONE);
                    Calendar calendar = Calendar.getInstance();
                    // Setting the calendar to day 1 of that month lets getActualMaximum return the
                    // month's length, shown as "/" plus the count: month "2" gives "/29" in a leap
                    // year and "/28" otherwise.
                    calendar.set(Integer.parseInt(yearStr), Integer.parseInt(monthStr) - 1, 1);
                    monthHolder.dayCountText.setText(new StringBuilder().append('/').append(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).toString());
                    monthHolder.itemView.setOnClickListener(new MonthHeaderClickListener(1, monthHolder, yearStr, monthStr));
                    // Recomputed on every bind because holders are recycled across months; the
                    // arrow icon follows the same flag.
                    monthHolder.expanded = this.expandedMonths.contains(new Pair<>(yearStr, monthStr));
                    monthHolder.arrowImage.setImageResource(monthHolder.expanded
                            ? com.paint.color.by.number.coloring.pages.pixel.art.R.drawable.ic_daily_legacy_up
                            : com.paint.color.by.number.coloring.pages.pixel.art.R.drawable.ic_daily_legacy_down);
                    // A fresh Pair matches a stored key holding the same two strings, since Pair
                    // compares by value.
                    Integer count = (Integer) this.dayCounts.get(new Pair<>(yearStr, monthStr));
                    monthHolder.progressDoneText.setVisibility(View.VISIBLE);
                    // No entry means nothing is done yet, shown as "0"; the text is made visible
                    // in both cases.
                    monthHolder.progressDoneText.setText(count != null ? count.toString() : "0");
                }
            }
        } else if (holder instanceof DateLabelViewHolder) {
            PaintingTaskBrief item = getTaskAt(position);
            DateLabelViewHolder dateHolder = (DateLabelViewHolder) holder;
            // The label hides for a missing brief, a null day or a blank day; otherwise it shows
            // the day text as stored.
            String day = item != null ? item.getDateDay() : null;
            if (day == null) {
                dateHolder.dateLabel.setVisibility(View.GONE);
            } else if (!StringUtils.isBlank(day)) {
                dateHolder.dateLabel.setText(day);
                dateHolder.dateLabel.setVisibility(View.VISIBLE);
            } else {
                dateHolder.dateLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @NotNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Any type other than 1 or 2 inflates the date-label layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context)
                    .inflate(com.paint.color.by.number.coloring.pages.pixel.art.R.layout.layout_daily_legacy_detail_today, parent, false);
            PaintingTaskListAdapter.TaskActionListener listener = this.itemListener;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            // The listener is captured at this point; see itemListener.
            viewHolder = new TodayViewHolder(view, listener);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(this.context)
                    .inflate(com.paint.color.by.number.coloring.pages.pixel.art.R.layout.layout_daily_legacy_detail_month, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            // The toggle listener is captured here as well, so a later change to
            // monthToggleListener skips this holder.
            viewHolder = new MonthViewHolder(view, this.monthToggleListener);
        } else {
            View view = LayoutInflater.from(this.context)
                    .inflate(com.paint.color.by.number.coloring.pages.pixel.art.R.layout.layout_daily_legacy_detail_item, parent, false);
            PaintingTaskListAdapter.TaskActionListener listener = this.itemListener;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            viewHolder = new DateLabelViewHolder(view, listener);
        }
        return viewHolder;
    }

    @Override
    public final void updateTaskList(@NotNull List<PaintingTaskBrief> originList) {
        Intrinsics.checkNotNullParameter(originList, "originList");
        // Copies the entries into briefs, so later changes to originList are not seen until the
        // next call. notifyDataSetChanged then rebinds every row, reapplying expandedMonths and
        // dayCounts.
        this.briefs.clear();
        this.briefs.addAll(originList);
        notifyDataSetChanged();
    }

    @Override
    public final boolean isTabletLayout() {
        // Always false here, whatever the device.
        return false;
    }

    public static final class DateLabelViewHolder extends PaintingTaskListAdapter.PaintingTaskViewHolder {
        @NotNull
        public final AppCompatTextView dateLabel;

        public DateLabelViewHolder(@NotNull View itemView, @Nullable PaintingTaskListAdapter.TaskActionListener listener) {
            // Passes the listener and 0 to the base holder, which decides how they are used.
            super(itemView, listener, 0);
            View findViewById = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_date_label);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_date_label)");
            this.dateLabel = (AppCompatTextView) findViewById;
        }
    }

    public static final class MonthViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final AppCompatTextView monthText;
        @NotNull
        public final AppCompatTextView yearText;
        @NotNull
        public final AppCompatTextView progressDoneText;
        @NotNull
        public final AppCompatTextView dayCountText;
        @NotNull
        public final AppCompatImageView arrowImage;
        /**
         * Set on every bind from expandedMonths; it is not kept across rebinds.
         */
        public boolean expanded;
        @Nullable
        public final MonthToggleListener monthListener;

        public MonthViewHolder(@NotNull View view, @Nullable MonthToggleListener listener) {
            super(view);
            this.monthListener = listener;
            View findViewById = view.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_month);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_month)");
            this.monthText = (AppCompatTextView) findViewById;
            View findViewById2 = view.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_year);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_year)");
            this.yearText = (AppCompatTextView) findViewById2;
            View findViewById3 = view.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_progress_done);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_progress_done)");
            this.progressDoneText = (AppCompatTextView) findViewById3;
            View findViewById4 = view.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_day_count);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.tv_day_count)");
            this.dayCountText = (AppCompatTextView) findViewById4;
            View findViewById5 = view.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_arrow);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.iv_arrow)");
            this.arrowImage = (AppCompatImageView) findViewById5;
        }
    }

    public static final class TodayViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final TextView monthText;
        @NotNull
        public final TextView dayText;
        @NotNull
        public final AppCompatImageView maskImage;
        @NotNull
        public final AppCompatImageView progressLabel;
        @NotNull
        public final AppCompatImageView doneLabel;
        @NotNull
        public final ImageView previewImage;
        @NotNull
        public final ItemLoadingView loadingView;
        @Nullable
        public final PaintingTaskListAdapter.TaskActionListener itemListener;
        /**
         * Holds at most one wave animator per holder. When progressLabel is a ProgressImageView2,
         * bindProgress cancels it at the start of each call, before any new one starts.
         */
        @Nullable
        private ObjectAnimator runningWaveAnimator;

        public TodayViewHolder(@NotNull View itemView, @Nullable PaintingTaskListAdapter.TaskActionListener listener) {
            super(itemView);
            this.itemListener = listener;
            View findViewById = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.animation_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.animation_view)");
            this.loadingView = (ItemLoadingView) findViewById;
            View findViewById2 = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_preview);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.iv_preview)");
            this.previewImage = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_month);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_month)");
            this.monthText = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_day);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.tv_day)");
            this.dayText = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_done_label);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.iv_done_label)");
            this.doneLabel = (AppCompatImageView) findViewById5;
            View findViewById6 = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_progress_label);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.iv_progress_label)");
            this.progressLabel = (AppCompatImageView) findViewById6;
            View findViewById7 = itemView.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_mask);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "itemView.findViewById(R.id.iv_mask)");
            this.maskImage = (AppCompatImageView) findViewById7;
        }

        @SuppressLint({"ObjectAnimatorBinding"})
        public final void bindProgress(int progress, int iconRes, boolean isRotate) {
            // In jigsaw style the done label shows only at 100 or more; outside it, the label also
            // shows below 100 when it is a ProgressImageView2. Example: not jigsaw, progress 40,
            // and a ProgressImageView2 label shows 40. Jigsaw at 100 and not suppressed shows
            // iconRes.
            if (progress >= 100 || !PlatformFlags.isJigsawStyle()) {
                if (progress < 100 && !(this.doneLabel instanceof ProgressImageView2)) {
                    this.doneLabel.setVisibility(View.GONE);
                } else {
                    this.doneLabel.setVisibility(View.VISIBLE);
                    // Suppressed jigsaw style is drawn like the plain style, as a progress value
                    // rather than an icon.
                    if (!PlatformFlags.isJigsawStyle() || PlatformFlags.isJigsawStyleSuppressed()) {
                        ProgressImageView2 doneProgress = this.doneLabel instanceof ProgressImageView2 ? (ProgressImageView2) this.doneLabel : null;
                        if (doneProgress != null) {
                            doneProgress.setProgress(progress);
                        }
                    } else {
                        this.doneLabel.setImageResource(iconRes);
                    }
                }
            } else {
                this.doneLabel.setVisibility(View.GONE);
            }

            ProgressImageView2 progressView = this.progressLabel instanceof ProgressImageView2 ? (ProgressImageView2) this.progressLabel : null;
            if (progressView != null) {
                // Cancelling first means a row rebound from 50 to 100, or to a non-jigsaw state,
                // stops its old wave.
                if (this.runningWaveAnimator != null) {
                    this.runningWaveAnimator.cancel();
                    this.runningWaveAnimator = null;
                }
                // The progress label shows only strictly between 0 and 100; both 0 and 100 hide
                // it.
                if (progress < 100 && progress > 0) {
                    progressView.setProgress(progress);
                    progressView.setVisibility(View.VISIBLE);
                    if (PlatformFlags.isJigsawStyle()) {
                        // Every bind in jigsaw style replaces the holder's endless animator. The property
                        // name is resolved by reflection at runtime, which is why the lint check
                        // is suppressed.
                        ObjectAnimator waveAnimator = ObjectAnimator.ofFloat(this.progressLabel, "waveShiftRatio", new float[]{0.0f, 1.0f});
                        waveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        waveAnimator.setDuration(1000L);
                        waveAnimator.setInterpolator(new LinearInterpolator());
                        waveAnimator.start();
                        this.runningWaveAnimator = waveAnimator;
                        this.progressLabel.setImageResource(iconRes);
                    }
                } else {
                    progressView.setVisibility(View.GONE);
                }
            }

            // Outside jigsaw style, or when it is suppressed, the mask keeps whatever visibility
            // and image it already had.
            if (PlatformFlags.isJigsawStyle() && !PlatformFlags.isJigsawStyleSuppressed()) {
                if (isRotate) {
                    this.maskImage.setVisibility(View.VISIBLE);
                    // Done art at 100 or more, in-progress art below that.
                    if (progress >= 100) {
                        this.maskImage.setImageResource(com.paint.color.by.number.coloring.pages.pixel.art.R.drawable.img_jigsaw_done_rotate);
                    } else {
                        this.maskImage.setImageResource(com.paint.color.by.number.coloring.pages.pixel.art.R.drawable.img_jigsaw_progress_rotate);
                    }
                } else {
                    this.maskImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
