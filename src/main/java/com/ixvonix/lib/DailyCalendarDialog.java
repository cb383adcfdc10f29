/*
 * Shows a bottom-sheet calendar of daily painting tasks that runs from a start month up to today,
 * and sends a tapped date on to the parent fragment. onViewCreated does all the wiring. It sets
 * the CalendarView's range and icons, jumps to an optional preselected date, and, depending on
 * platform flags, observes task LiveData to fill a stamp count and an achievement list. A picked
 * date with a finished task opens DailyImageDialog. An unfinished one is reported to the parent's
 * item listener, and its date is kept in pendingDate until the parent's date LiveData emits and
 * scrollToDate selects it.
 */
package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.paintColor.calendarview.weiget.CalendarView;
import com.norsalix.art.activity.fragment.DailyImageDialog;
import com.norsalix.art.activity.fragment.PaintingSourceHolder;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.ItemDailyAchieveInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Daily challenge calendar dialog. allows you to select any date to come in.
 */
public final class DailyCalendarDialog extends BottomSheetDialogFragment {
    /**
     * Static flag shared by every instance; it is cleared when the dialog detaches.
     */
    public static boolean isShowing = false;
    /**
     * Stamp-count label found by resource name; it stays null when the layout lacks it or the
     * badge branch does not run.
     */
    @Nullable
    public AppCompatTextView badgeCountView;
    /**
     * Receives the chosen date; it is only assigned when the new-calendar flag is on, so the
     * choose callback checks it for null.
     */
    @Nullable
    public DateSelectListener pickListener;
    @Nullable
    public AppCompatTextView monthText;
    @Nullable
    public AppCompatImageView nextMonthButton;
    @Nullable
    public AppCompatImageView upMonthButton;
    /**
     * Year and zero-based Calendar.MONTH taken at construction; currentMonth seeds the first month
     * label.
     */
    public int currentYear;
    public int currentMonth;
    /**
     * First month in the dotted year.month form read by DateUtils.parse; null or empty falls back
     * to a default picked by a platform flag.
     */
    @Nullable
    public String startDate;
    /**
     * Optional date in yyyy-MM-dd form that the calendar should open on.
     */
    @Nullable
    public String selectedDate;
    @Nullable
    public AchieveAdapter achieveAdapter;
    /**
     * Today as year, one-based month and day; the pager listener compares index 1 with month + 1.
     */
    @NotNull
    public final int[] todayDate;
    /**
     * Date of a task already handed to the parent that still has to be selected on the calendar;
     * empty means nothing is pending.
     */
    @NotNull
    public String pendingDate;
    /**
     * Calendar captured at construction, used for the first month label and the year label.
     */
    public final Calendar calendar;

    {
        todayDate = DateUtils.today();
        calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        pendingDate = "";
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog so the dialog is built with this theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @NotNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the sheet do not dismiss it; the close icon calls dismiss instead.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bottom_calendar, container, false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        isShowing = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.logEvent("Daily_Calendar_onCreate");
        CalendarView calendar = view.findViewById(R.id.calendar);
        monthText = view.findViewById(R.id.tv_month);
        nextMonthButton = view.findViewById(R.id.iv_month_next);
        upMonthButton = view.findViewById(R.id.iv_month_up);
        // getDisplayName can return null, which is shown as an empty label.
        if (monthText != null) {
            Calendar monthCalendar = Calendar.getInstance();
            monthCalendar.set(Calendar.MONTH, currentMonth);
            String displayName = monthCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            monthText.setText(displayName == null ? "" : displayName);
        }
        // month is zero-based here, so month + 1 matches todayDate[1]. Next is hidden only on the
        // last page when that page is today's month. Previous is hidden on page 0, the start
        // month.
        calendar.setOnPagerChangeListener((year, month, currentItem, pageSize) -> {
            if (monthText != null) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.MONTH, month);
                monthText.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
            }
            if (year == todayDate[0] && month + 1 == todayDate[1] && currentItem == pageSize - 1) {
                view.findViewById(R.id.iv_month_next).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.iv_month_next).setVisibility(View.VISIBLE);
            }
            if (currentItem == 0) {
                view.findViewById(R.id.iv_month_up).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.iv_month_up).setVisibility(View.VISIBLE);
            }
        });
        // When no start month was given, a platform flag chooses one of two fixed defaults.
        String startDateStr = (startDate == null || StringUtils.isEmpty(startDate)) ?
                (PlatformFlags.isNewCalendar() ? "2024.5" : "2023.1") :
                startDate;
        // The range ends today, formatted in the same dotted form DateUtils.parse reads.
        String endDateStr = TimeFormatter.format(System.currentTimeMillis(), "yyyy.M.d");
        calendar.startDate = DateUtils.parse(startDateStr);
        calendar.endDate = DateUtils.parse(endDateStr);
        calendar.attrs.startDate = calendar.startDate;
        // today keeps only year and month, while selectedDate gets the full year.month.day and is
        // set only when today lies inside the range.
        calendar.today = DateUtils.parse(todayDate[0] + "." + todayDate[1]);
        int[] todayArr = DateUtils.parse(
                todayDate[0] + "." + todayDate[1] + "." + todayDate[2]);
        calendar.attrs.selectedDate = calendar.isInRange(todayArr) ? todayArr : null;

        // Both branches supply three icons in the same slot order; the legacy and alt looks reuse
        // one background for the first and third slots.
        if (PlatformFlags.isLegacyCalendar() || PlatformFlags.isAltCalendar()) {
            calendar.setIcons(CollectionUtils.listOf(new Integer[]{
                    R.drawable.bg_calendar_date,
                    R.drawable.ic_finished,
                    R.drawable.bg_calendar_date
            }));
        } else {
            calendar.setIcons(CollectionUtils.listOf(new Integer[]{
                    R.drawable.ic_no_finished,
                    R.drawable.ic_finished,
                    R.drawable.ic_future
            }));
        }

        if (selectedDate != null && !StringUtils.isEmpty(selectedDate)) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            Date now = null;
            try {
                // If parsing fails, now stays null and time 0 is used, so the range check below
                // decides whether that date applies.
                now = new SimpleDateFormat("yyyy-MM-dd")
                        .parse(selectedDate);
            } catch (Exception ignore) {

            }
            c.setTimeInMillis(now == null ? 0L : now.getTime());
            // Calendar months are zero-based, hence the + 1 to match the calendar's one-based
            // arrays.
            int[] ymd = new int[]{
                    c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DATE),
            };

            if (calendar.isInRange(ymd)) {
                int mixYear = calendar.startDate[0];
                int year = ymd[0];
                int mixMonth = calendar.startDate[1];
                int month = ymd[1];
                int day = ymd[2];
                // The page index counts months from the start month. Example: start at month 3,
                // target in month 2 of the next year gives (1) * 12 + 2 - 3 = 11.
                int currentPosition = (year - mixYear) * 12 + month - mixMonth;
                // clickedDate holds the page in slot 0 and the day in slot 1; a fixed calendar
                // keeps its page slot.
                if (!calendar.attrs.fixed && day != 0) {
                    calendar.clickedDate[0] = currentPosition;
                }
                calendar.clickedDate[1] = day == 0 ? calendar.clickedDate[1] : day;
                // If that page is already current, it is redrawn so the new clicked day shows;
                // otherwise the calendar jumps there without animation.
                if (currentPosition == calendar.currentPosition) {
                    calendar.refreshCalendar(currentPosition);
                } else {
                    calendar.setCurrentItem(currentPosition, false);
                }
            }
        }
        // Both outcomes log the same analytics event; only onChoose forwards the date to
        // pickListener.
        calendar.setOnSingleChooseListener(new SingleChooseListener() {

            @Override
            public void onChoose(@Nullable CalendarDay item) {
                Bundle params = BundleUtils.of("button", "Date");
                Analytics.logEvent(params, "Daily_Calendar_GuideDialog_onClick");
                if (pickListener != null) {
                    pickListener.onDateSelected(item);
                }
            }

            @Override
            public void onCancel() {
                Bundle params = BundleUtils.of("button", "Date");
                Analytics.logEvent(params, "Daily_Calendar_GuideDialog_onClick");
            }
        });
        calendar.getSingleDate();

        if (nextMonthButton != null) {
            // The paging buttons only move the calendar in single-selection mode.
            nextMonthButton.setOnClickListener(v -> {
                if (calendar.isSingle()) {
                    calendar.toNext();
                }
            });
        }
        if (upMonthButton != null) {
            upMonthButton.setOnClickListener(v -> {
                if (calendar.isSingle()) {
                    calendar.toPre();
                }
            });
        }
        View imageView = view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(v -> dismiss());
        TextView yearText = view.findViewById(R.id.tv_year);
        // this.calendar is the field Calendar, not the local CalendarView; the year label is set
        // once here and the pager listener never changes it.
        yearText.setText(String.valueOf(this.calendar.get(Calendar.YEAR)));

        if (PlatformFlags.isBadgeEnabled() || PlatformFlags.isNewCalendar() || PlatformFlags.isLegacyCalendar() || PlatformFlags.isAltCalendar()) {
            calendar.setItemViewLoadListener(((year, month, day, holder) -> {

            }));
            Activity parentActivity = getActivity();
            // Without an activity the method returns here, which skips the new-calendar setup and
            // the sheet expansion below.
            if (parentActivity == null) {
                return;
            }
            // Looked up by name at runtime, so a layout without tv_badge_count leaves the field
            // null.
            badgeCountView = view.findViewById(view.getContext().getResources().getIdentifier("tv_badge_count", "id", view.getContext().getPackageName()));
            Application application = parentActivity.getApplication();

            // The ViewModel is scoped to this fragment, so it lasts as long as the dialog fragment
            // does.
            LiveData taskLiveData = new ViewModelProvider(this,
                    new AppViewModelFactory(application, 1))
                    .get(DailyTaskViewModel.class)
                    .getTaskData();

            // Shows the number of collected stamps once the task list has loaded.
            final class BadgeCountUpdater extends Lambda implements Function1 {
                BadgeCountUpdater() {
                    super(1);
                }

                @Override
                public Object invoke(Object value) {
                    ResultWrapper resultWrapper = (ResultWrapper) value;
                    // Only SUCCESS results update the UI; a null value or any other status changes
                    // nothing.
                    if ((resultWrapper != null ? resultWrapper.status : null) == ResultStatus.SUCCESS) {
                        PaintingTaskBriefList taskList = (PaintingTaskBriefList) resultWrapper.data;
                        int finishCount = 0;
                        List<PaintingTaskBrief> displayList;
                        // finishCount counts tasks whose date is non-empty. For example, dates of
                        // set, empty and set give 2. The < 0 test catches int overflow after the
                        // increment.
                        if (taskList != null && (displayList = taskList.getDisplayList()) != null && !displayList.isEmpty()) {
                            for (Iterator<PaintingTaskBrief> iterator = displayList.iterator(); iterator.hasNext(); ) {
                                PaintingTaskBrief task = iterator.next();
                                if (!Intrinsics.areEqual(task.getDate(), "") && ++finishCount < 0) {
                                    CollectionUtils.throwIndexOverflow();
                                }
                            }
                        }

                        // The string resource holds HTML, rendered in legacy mode so its tags
                        // style the count.
                        String countText = getResources().getString(R.string.daily_betty_badge_count_tips, String.valueOf(finishCount));

                        Spanned s = HtmlCompat.fromHtml(countText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        TextView badgeCount = badgeCountView;
                        if (badgeCount != null) {
                            badgeCount.setText(s);
                        }
                        // The adapter is only created in the new-calendar branch, so it can be
                        // null here.
                        AchieveAdapter achieveAdapter = DailyCalendarDialog.this.achieveAdapter;
                        if (achieveAdapter != null) {
                            achieveAdapter.finishedCount = finishCount;
                            achieveAdapter.notifyDataSetChanged();
                        }
                    }

                    return kotlin.Unit.INSTANCE;
                }
            }
            // LiveData only delivers to a started owner, so the first value arrives after
            // onViewCreated returns, when the achievement adapter below is already stored.
            taskLiveData.observe(getViewLifecycleOwner(), new FunctionObserver(new BadgeCountUpdater()));
        }
        if (PlatformFlags.isNewCalendar()) {
            Analytics.logEvent("Daily_Calendar_GuideDialog_onCreate");
            // Looked up by name; if the list view is missing, the achievement shelf is skipped but
            // date handling below still runs.
            RecyclerView rvShelf = view.findViewById(view.getContext().getResources().getIdentifier("rv_achieve", "id", view.getContext().getPackageName()));
            if (rvShelf != null) {
                FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(this);
                // The ViewModel store comes from this fragment through FragmentOwnerProvider and
                // ViewModelStoreProvider.
                ViewModelLazy viewModelLazy = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AchieveViewModel.class), new ViewModelStoreProvider(ownerProducer), null);
                FragmentManager childFragmentManager = this.getChildFragmentManager();
                AchieveAdapter achieveAdapter = new AchieveAdapter(childFragmentManager);
                AchieveViewModel achieveViewModel = (AchieveViewModel) viewModelLazy.getValue();
                ArrayList listData = new ArrayList();
                // Six tiers, each with a seventh argument that matches the stamp count in its
                // description: 3, 7, 15, 30, 50 and 80.
                listData.add(new ItemDailyAchieveInfo("Betty Beginner", "Collect 3 Betty stamps", R.drawable.img_betty_beginner_default, R.drawable.img_betty_beginner, R.drawable.img_betty_beginner_badge, 0, 3, false));
                listData.add(new ItemDailyAchieveInfo("Betty Enthusiast", "Collect 7 Betty stamps", R.drawable.img_betty_enthusiast_default, R.drawable.img_betty_enthusiast, R.drawable.img_betty_enthusiast_badge, 0, 7, false));
                listData.add(new ItemDailyAchieveInfo("Retro Aficionado", "Collect 15 Betty stamps", R.drawable.img_retro_aficionado_default, R.drawable.img_retro_aficionado, R.drawable.img_retro_aficionado_badge, 0, 15, false));
                listData.add(new ItemDailyAchieveInfo("Vintage Virtuoso", "Collect 30 Betty stamps", R.drawable.img_vintage_virtuoso_default, R.drawable.img_vintage_virtuoso, R.drawable.img_vintage_virtuoso_badge, 0, 30, false));
                listData.add(new ItemDailyAchieveInfo("Golden Age Guru", "Collect 50 Betty stamps", R.drawable.img_golden_age_guru_default, R.drawable.img_golden_age_guru, R.drawable.img_golden_age_guru_badge, 0, 50, false));
                listData.add(new ItemDailyAchieveInfo("Betty Legend", "Collect 80 Betty stamps", R.drawable.img_betty_legend_default, R.drawable.img_betty_legend, R.drawable.img_betty_legend_badge, 0, 80, false));

                Iterator iterator = listData.iterator();
                while(iterator.hasNext()){
                    ItemDailyAchieveInfo caseInfo = (ItemDailyAchieveInfo) iterator.next();
                    // The finished state is read from preferences keyed by title, so renaming a
                    // title loses its stored state.
                    boolean isFinished = PreferenceUtils.getBoolean("prefDailyAchieveBadgeStatus_" + caseInfo.getTitle(), false);
                    caseInfo.setFinished(isFinished);
                }

                achieveAdapter.setData(listData);
                // Kept in the field so the badge updater can push finishCount into it.
                this.achieveAdapter = achieveAdapter;
                rvShelf.setAdapter(achieveAdapter);
            }

            Fragment parentFragment = this.getParentFragment();
            if (parentFragment != null) {
                DateSource dateControl = (DateSource)FragmentHelper.find(DateSource.class, parentFragment);
                if (dateControl != null) {
                    // The pending date is only applied when the parent exposes a date source with
                    // LiveData.
                    LiveData streamOfDate = dateControl.getDateLiveData();
                    if (streamOfDate != null) {
                        // Selects the pending date in the calendar whenever the date data changes.
                        final class PendingDateScroller extends Lambda implements Function1 {
                            PendingDateScroller() {
                                super(1);
                            }

                            @Override
                            public Object invoke(Object value) {
                                // Each pending date is applied once and then cleared, so later
                                // emissions do nothing until a new date is set.
                                if (!StringUtils.isEmpty(pendingDate)) {
                                    scrollToDate(calendar, pendingDate);
                                    pendingDate = "";
                                }

                                return kotlin.Unit.INSTANCE;
                            }
                        }
                        // Observed with the view lifecycle owner, like the badge count.
                        streamOfDate.observe(getViewLifecycleOwner(), new FunctionObserver(new PendingDateScroller()));
                    }
                }
            }

            // A task matches the picked day by date and must also have a non-empty id; without the
            // parent's task list nothing happens.
            this.pickListener = (item) -> {
                Fragment parentFragment1 = this.getParentFragment();
                ArrayList<PaintingTaskBrief> taskList = null;
                if (parentFragment1 instanceof PaintingSourceHolder) {
                    taskList = ((PaintingSourceHolder) parentFragment1).getTaskList();
                }

                if (taskList != null) {
                    List<PaintingTaskBrief> list = taskList;

                    PaintingTaskBrief task = null;
                    for (PaintingTaskBrief value : list) {
                        if (Intrinsics.areEqual(value.getDate(), item.getDate()) && !StringUtils.isEmpty(value.getId())) {
                            task = value;
                            break;
                        }
                    }
                    if (task != null) {
                        // A finished day opens the image dialog and passes the first unfinished
                        // task with an id as latestTaskInfo; that value is null when there is no
                        // such task.
                        if (task.getExecuteStatus() == ExecuteStatus.Done) {
                            int pos = DailyImageDialog.defaultPosition;

                            PaintingTaskBrief selected = null;
                            for (PaintingTaskBrief value : taskList) {
                                if (value.getExecuteStatus() != ExecuteStatus.Done && !StringUtils.isEmpty(value.getId())) {
                                    selected = value;
                                    break;
                                }
                            }

                            DailyImageDialog imageDialog = new DailyImageDialog();
                            Bundle args = new Bundle();
                            args.putSerializable("latestTaskInfo", selected);

                            imageDialog.setArguments(args);
                            // A task picked in the image dialog comes back through
                            // DailyTaskSelectListener, which sets pendingDate and notifies the
                            // parent's item listener.
                            imageDialog.selectListener = new DailyTaskSelectListener(this, taskList);

                            FragmentManager childFragmentManager = this.getChildFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                            imageDialog.show(childFragmentManager, "DailyImageDialog");
                        } else {
                            // For an unfinished day, its date is kept for scrollToDate, and the
                            // task is sent with its list index to the parent's item listener.
                            this.pendingDate = task.getDate();
                            Fragment parentFragment3 = this.getParentFragment();
                            PaintingSourceHolder painting = null;
                            if (parentFragment3 instanceof PaintingSourceHolder) {
                                painting = (PaintingSourceHolder) parentFragment3;
                            }

                            if (painting != null) {
                                PaintingSourceHolder.ItemListener listener = painting.itemListener;
                                if (listener != null) {
                                    int pos = taskList.indexOf(task);
                                    listener.onItemSelected(pos, task);
                                }
                            }

                        }

                    }
                }
            };
        }

        ViewParent viewParent = view.getParent();
        View parent = null;
        if (viewParent instanceof View) {
            parent = (View) viewParent;
        }
        if (parent != null) {
            // 3 is BottomSheetBehavior's expanded state, so the sheet opens fully.
            BottomSheetBehavior.from(parent).setState(3);
        }
    }


    /**
     * Searches month pages from the highest index down to 0 and handles only the first page whose
     * date list matches. Within that page, the selection is cleared and the equal day is selected.
     * The loop stops on that page even when no day ends up selected.
     */
    private static void scrollToDate(CalendarView calendarView, String targetDate) {
        for(int pageMonth = calendarView.pagerAdapter.pageCount - 1; pageMonth >= 0; --pageMonth) {
            MonthPage monthPage = calendarView.pagerAdapter.pages.get(pageMonth);
            if (monthPage != null) {
                List<CalendarDay> dayList = monthPage.getDateList();
                if (dayList != null && !dayList.isEmpty() && dayList.stream().filter(new DateMatchPredicate(targetDate, 1)).findFirst().isPresent()) {
                    dayList = monthPage.dayList;
                    if (dayList != null && !dayList.isEmpty() && monthPage.gridView != null) {
                        Optional<CalendarDay> targetDay = monthPage.dayList.stream().filter(new DateEqualsPredicate(targetDate, 2)).findFirst();
                        if (targetDay.isPresent()) {
                            CalendarDay day = targetDay.get();
                            int targetDayIndex = monthPage.dayList.indexOf(day);
                            if (targetDayIndex >= 0) {
                                monthPage.clearSelection();
                                // The dayList index is also used as the child index, so the page's
                                // child views must follow dayList order.
                                monthPage.selectDay(day, monthPage.getChildAt(targetDayIndex), 0, false);
                            }
                        }
                    }
                    break;
                }
            }
        }


    }
}
