/*
 * Drives a tabbed screen of works. onViewCreated finds the views, builds a ViewPager of list pages
 * under four tab headers, and wires an optional account/sync header, an achievement badge strip, a
 * scroll-to-top button and a floating ad-ticket counter to their view models. Page changes pass
 * through onPageSelected into selectTab and updateScrollToTopButton, while list pages report
 * scrolls back through the adapter's scrollCallback. Sync progress is shown by making one header
 * layout visible and hiding the rest. The view fields are assigned only in onViewCreated, so the
 * other methods expect it to have run first.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixvonix.lib.AccountClickListener;
import com.ixvonix.lib.AccountInfo;
import com.ixvonix.lib.AccountSyncObserver;
import com.ixvonix.lib.AchievementAdapter;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.AdTicketViewModelFactory;
import com.ixvonix.lib.AppState;
import com.ixvonix.lib.BaseTabFragment;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.CountObserver;
import com.ixvonix.lib.CountViewModel;
import com.ixvonix.lib.CountViewModelFactory;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.LogInButtonListener;
import com.ixvonix.lib.LoginStartCallback;
import com.ixvonix.lib.MonthlyPlanClickListener;
import com.ixvonix.lib.MyWorkClickListener;
import com.ixvonix.lib.MyWorkIndexClickListener;
import com.ixvonix.lib.MyWorkViewModel;
import com.ixvonix.lib.MyWorkViewModelFactory;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.PreferenceStore;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.ResourceLookup;
import com.ixvonix.lib.SettingsClickListener;
import com.ixvonix.lib.StartButtonListener;
import com.ixvonix.lib.SyncObserver;
import com.ixvonix.lib.SyncStartCallback;
import com.ixvonix.lib.SyncViewModel;
import com.ixvonix.lib.SyncViewModelFactory;
import com.ixvonix.lib.TabClickListener;
import com.ixvonix.lib.TabLabelView;
import com.ixvonix.lib.TypefaceHelper;
import kotlin.Unit;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.ExploreIconClick;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.view.CustomViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.ixvonix.lib.DebugFlags;
import kotlin.jvm.internal.Intrinsics;

/**
 * The tab views, pager, settings icon, top views and scroll-to-top button are used without null
 * checks once onViewCreated has run. The sync-header fields are assigned only when
 * PreferenceStore.isSyncEnabled() was true at that time, which is why every method touching them
 * checks for null first.
 */
public final class MyWorkFragment extends BaseTabFragment {

    public static final String TAG = MyWorkFragment.class.getSimpleName();
    public MyWorkViewModel model;
    /**
     * Taken from the activity's ViewModelProvider rather than the fragment's, so its scope is the
     * activity's. It is assigned only when FeatureFlags.enableAdTicket is set.
     */
    public AdTicketViewModel adTicketViewModel;

    public MyWorkPagerAdapter  pagerAdapter;
    public ViewPager           pager;
    public ConstraintLayout    clTabInProgress, clTabDone, clTabCollection, clTabUpload;
    public AppCompatTextView   tvTabInProgressLabel, tvTabDoneLabel, tvTabDoneCount, tvTabCollectionLabel, tvTabUploadLabel;
    public AppCompatImageView  ivSettings;
    public View                vTopView;
    public AppCompatImageView  ivNew;
    public ViewGroup           containerLayout;
    public AppCompatImageView  ivScrollToTop;
    public AppCompatTextView   tvFloatingAdTicketCount;
    public CardView            floatingAdTicketCard;

    /**
     * Optional outside hook that is passed each highlight change reported by the pager adapter
     * before this fragment updates its own views; it may stay null.
     */
    public Function1<? super Boolean, Unit> pageScrollListener;
    public boolean pageScrollEnabled;

    public View               vTopSpace;
    public View               widgetView;
    public View               notHighlightArea;
    public View               notHighlightAreaTab;
    public AppCompatImageView ivAccountImage;
    public LinearLayout       llNotLogIn;
    public AppCompatTextView  tvNotLogInDescription;
    public AppCompatTextView  tvClickToSync;
    public LinearLayout       layoutSyncing;
    public AppCompatTextView  tvSyncingAccountName;
    public AppCompatTextView  tvSyncingDescription;
    public ConstraintLayout   clLogInSynced;
    public AppCompatTextView  tvSyncedAccountName;
    public AppCompatTextView  tvSyncedFinishedPictures;
    public AppCompatTextView  tvSyncedFinishedPicturesValue;
    public AppCompatTextView  tvSyncedBadgeCount;  // Achievement Count
    public AppCompatTextView  tvSyncedBadgeCountValue;  // Achievement Count
    public AppCompatTextView  tvSyncedLastSyncTime;
    public AppCompatTextView  tvSyncedLastSyncTimeValue;
    public LinearLayout       llLogInLoggingOut;
    public AppCompatTextView  tvLoggingOutAccountName;
    /**
     * Fragment-scoped and created only when sync is enabled; its loginState and syncState supply
     * the LiveData observed for the header.
     */
    public SyncViewModel      syncViewModel;

    public ConstraintLayout   clAchievementBadgeList;
    public AppCompatTextView  tvAchievementTitle;
    public RecyclerView       rvAchievementBadge;
    public AchievementAdapter achievementAdapter;
    public AppCompatImageView ivAchievementMore;

    /**
     * Static so that callbacks holding only the fragment can start a sync; if the fragment is no
     * longer attached to an activity, nothing happens. DeviceInfoCallback passes true for a forced
     * sync and false for a normal one.
     */
    public static void startSync(final MyWorkFragment fragment, final boolean forceSync) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            PreferenceStore.startSync(activity, new SyncStartCallback(activity, fragment), forceSync);
        }
    }

    /**
     * Same attachment guard as startSync: a fragment with no activity starts no login.
     */
    public static void startLogin(final MyWorkFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            PreferenceStore.startLogin(activity, new LoginStartCallback(activity, fragment));
        }
    }

    /**
     * Reads the selected flag that selectTab has just set, so the style applied here always
     * matches the new selection only if setSelected ran first.
     */
    public static void updateTabLabel(final TabLabelView tabLabel) {
        if (tabLabel.isSelected()) {
            tabLabel.applySelectedStyle();
        } else {
            tabLabel.applyUnselectedStyle();
        }
    }



    @Override
    public final void scrollToTop() {
        // Both fields are null until onViewCreated runs, so a call made earlier does nothing.
        if (pagerAdapter == null || ivScrollToTop == null) return;

        // The current page is checked against both list fragment types, and whichever matches has
        // its list jumped straight to position 0 without smooth scrolling.
        Fragment fragment = pagerAdapter.getFragment(pager.getCurrentItem());
        LocalTaskListFragment localTaskListFragment = (fragment instanceof LocalTaskListFragment) ? (LocalTaskListFragment) fragment : null;
        if (localTaskListFragment != null
                && localTaskListFragment.recyclerView != null)
            localTaskListFragment.recyclerView.scrollToPosition(0);

        fragment = pagerAdapter.getFragment(pager.getCurrentItem());
        PaintingTaskListFragment paintingTaskListFragment = (fragment instanceof PaintingTaskListFragment) ? (PaintingTaskListFragment) fragment : null;
        if (paintingTaskListFragment != null
                && paintingTaskListFragment.recyclerView != null)
            paintingTaskListFragment.recyclerView.scrollToPosition(0);


        // The list is now at its top, so the button is hidden directly instead of waiting for a
        // scroll callback to re-evaluate it.
        ivScrollToTop.setVisibility(View.GONE);
    }

    /**
     * Index 0 to 3 means in progress, done, collection and upload. Any other value leaves every
     * tab unselected. For example, selectTab(1) selects only the done tab container and its label.
     */
    public final void selectTab(final int selectedIndex) {
        clTabInProgress.setSelected(selectedIndex == 0);
        clTabDone      .setSelected(selectedIndex == 1);
        clTabCollection.setSelected(selectedIndex == 2);
        clTabUpload    .setSelected(selectedIndex == 3);

        tvTabInProgressLabel .setSelected(selectedIndex == 0);
        tvTabDoneLabel       .setSelected(selectedIndex == 1);
        tvTabCollectionLabel .setSelected(selectedIndex == 2);
        tvTabUploadLabel     .setSelected(selectedIndex == 3);

        if (tvTabInProgressLabel  instanceof TabLabelView) updateTabLabel((TabLabelView) tvTabInProgressLabel);
        if (tvTabDoneLabel        instanceof TabLabelView) updateTabLabel((TabLabelView) tvTabDoneLabel);
        if (tvTabDoneCount        instanceof TabLabelView) updateTabLabel((TabLabelView) tvTabDoneCount);
        if (tvTabCollectionLabel  instanceof TabLabelView) updateTabLabel((TabLabelView) tvTabCollectionLabel);
        if (tvTabUploadLabel      instanceof TabLabelView) updateTabLabel((TabLabelView) tvTabUploadLabel);

        // The typeface switch applies only under the new tab style flag. For example, selectTab(2)
        // makes the collection label bold and resets the other three to the default style.
        if ((Boolean) PlatformFlags.newTabStyleFlag.getValue()) {
            setTabTypeface(tvTabInProgressLabel,  0 == selectedIndex);
            setTabTypeface(tvTabDoneLabel,        1 == selectedIndex);
            setTabTypeface(tvTabCollectionLabel,  2 == selectedIndex);
            setTabTypeface(tvTabUploadLabel,      3 == selectedIndex);
        }
    }

    /**
     * A selected tab gets a medium Roboto font loaded through TypefaceHelper on tablet or legacy
     * platforms, and the system bold typeface elsewhere. An unselected tab is rebuilt from
     * MineTabDefaultStyle.
     */
    public final void setTabTypeface(final AppCompatTextView tabView, final boolean selected) {
        if (selected) {
            final Typeface boldTypeface;
            if (PlatformFlags.isTablet() || PlatformFlags.isLegacy()) {
                Context context = tabView.getContext();
                boldTypeface = TypefaceHelper.getTypeface(context, "Roboto-Medium.ttf");
            } else {
                boldTypeface = Typeface.DEFAULT_BOLD;
            }
            tabView.setTypeface(boldTypeface);

        } else {
            // Restore the default tab style's font family and text style
            Context context = getContext();
            // A detached fragment has no context to read the style from, so the tab keeps its
            // current typeface.
            if (context == null) return;

            TypedArray typedArray = context.obtainStyledAttributes(R.style.MineTabDefaultStyle, androidx.appcompat.R.styleable.TextAppearance);
            if (typedArray != null) {
                final String fontFamily = typedArray.getString(10);
                final int textStyle = typedArray.getInt(2, 0);
                // If the style sets no font family, getString yields null and Typeface.create
                // falls back to the default family with the given style; the TypedArray is
                // recycled only after both values are read.
                Typeface tf = Typeface.create(fontFamily, textStyle);
                tabView.setTypeface(tf);
                typedArray.recycle();
            }
        }
    }

    /**
     * Despite its name, this switches the header to the not-logged-in layout: llNotLogIn is shown
     * and the syncing, synced and logging-out layouts are hidden. The early return makes repeated
     * calls cheap and logs the analytics event once per switch into this state.
     */
    public final void showSyncingState() {
        boolean alreadyShown = llNotLogIn != null && llNotLogIn.getVisibility() == View.VISIBLE;
        if (alreadyShown) return;

        loadAccountAvatar();

        if (tvSyncingAccountName != null) tvSyncingAccountName.setText("");
        if (tvSyncedAccountName  != null) tvSyncedAccountName .setText("");
        // Resets the syncing text with a count of 0 so stale progress is not shown the next time
        // the syncing layout appears.
        if (tvSyncingDescription != null) tvSyncingDescription.setText(getString(R.string.log_in_syncing, 0));

        if (llNotLogIn     != null) llNotLogIn    .setVisibility(View.VISIBLE);
        if (layoutSyncing  != null) layoutSyncing .setVisibility(View.INVISIBLE);
        if (clLogInSynced  != null) clLogInSynced .setVisibility(View.INVISIBLE);
        if (llLogInLoggingOut != null) llLogInLoggingOut.setVisibility(View.INVISIBLE);
        if (tvClickToSync != null) tvClickToSync.setVisibility(View.GONE);

        // Used without a null check because it is one of the tab views that onViewCreated always
        // looks up.
        tvTabDoneCount.setVisibility(View.VISIBLE);
        Analytics.logEvent("Login_MyWorkButton_onCreate");
    }

    /**
     * Does nothing when the fragment is detached. The last-sync time is written before the
     * visibility check, so repeated calls while the synced layout is already visible still refresh
     * it. Loading the avatar, setting the account name and swapping the layouts happen only on the
     * first switch into this state.
     */
    public final void showSyncedState(final String lastSyncTime) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (tvSyncedLastSyncTimeValue  != null) tvSyncedLastSyncTimeValue .setText(lastSyncTime);

        boolean alreadySynced = clLogInSynced != null && clLogInSynced.getVisibility() == View.VISIBLE;
        if (alreadySynced) return;

        loadAccountAvatar();

        String accountName = AccountInfo.getAccountName(activity);
        if (tvSyncedAccountName != null) tvSyncedAccountName.setText(accountName);

        if (llNotLogIn        != null) llNotLogIn.setVisibility(View.INVISIBLE);
        if (layoutSyncing     != null) layoutSyncing.setVisibility(View.INVISIBLE);
        if (clLogInSynced     != null) clLogInSynced.setVisibility(View.VISIBLE);
        if (llLogInLoggingOut != null) llLogInLoggingOut.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the photo of the last signed-in Google account into a circular crop. When there is no
     * account, or it has no photo URL, Glide's fallback drawable img_account is shown instead. The
     * method is skipped when the avatar view was never looked up, which happens when sync is
     * disabled, and when ActivityRouter.isContextValid rejects the activity.
     */
    public final void loadAccountAvatar() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (ivAccountImage == null || !ActivityRouter.isContextValid(activity)) return;

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        Glide.with(activity)
                .load(lastSignedInAccount != null ? lastSignedInAccount.getPhotoUrl() : null)
                .circleCrop()
                .fallback(R.drawable.img_account)
                .into(ivAccountImage);
    }

    public final void updateScrollToTopButton(final boolean bypassScrollCheck) {
        // The scroll offset must exceed this threshold before the button appears. On small screens
        // it is the pager's height, elsewhere 0. For example, with a 1200 px pager on a small
        // screen, an offset of 800 keeps the button hidden and 1300 shows it; on other screens any
        // offset above 0 shows it.
        int firstItemHeight = 0;
        if (PlatformFlags.isSmallScreen()) {
            firstItemHeight = pager.getHeight();
        }

        Fragment fragment = pagerAdapter.getFragment(pager.getCurrentItem());
        LocalTaskListFragment localTaskListFragment = (fragment instanceof LocalTaskListFragment) ? (LocalTaskListFragment) fragment : null;
        boolean isVisible = false;
        if (localTaskListFragment != null) {
            if (localTaskListFragment.recyclerView != null
                    && localTaskListFragment.recyclerView.getVisibility() == View.VISIBLE
                    && localTaskListFragment.recyclerView.computeVerticalScrollOffset() > firstItemHeight
                    )
                isVisible = true;
        } else {
            // The painting list is checked only when the current page is not a
            // LocalTaskListFragment. A page that is neither type, or whose list is not visible,
            // leaves the button hidden.
            fragment = pagerAdapter.getFragment(pager.getCurrentItem());
            PaintingTaskListFragment paintingTaskListFragment = (fragment instanceof PaintingTaskListFragment) ? (PaintingTaskListFragment) fragment : null;
            if (paintingTaskListFragment != null
                    && paintingTaskListFragment.recyclerView != null
                    && paintingTaskListFragment.recyclerView.getVisibility() == View.VISIBLE
                    && paintingTaskListFragment.recyclerView.computeVerticalScrollOffset() > firstItemHeight
                    )
                isVisible = true;
        }

        // The button and ivNew swap places: when one is shown, the other is hidden.
        if (isVisible) {
            if (ivNew != null) ivNew.setVisibility(View.GONE);
            ivScrollToTop.setVisibility(View.VISIBLE);

            // onPageSelected passes true here and the list scroll callback passes false. Page
            // indexes 0 to 2 get a page name, and any other index, such as the upload tab at 3, is
            // logged with an empty name.
            if (bypassScrollCheck || ivScrollToTop.getVisibility() != View.VISIBLE) {
                String pageName = "";
                int pageIndex = pager.getCurrentItem();
                switch (pageIndex) {
                    case 0:
                        pageName = "in progress";
                        break;
                    case 1:
                        pageName = "achieve";
                        break;
                    case 2:
                        pageName = "collect";
                        break;
                }
                Analytics.logEvent(
                        BundleUtils.of("page", pageName),
                        "ScrollToTop_Button_show"
                );
            }
        } else {
            if (ivNew != null) ivNew.setVisibility(View.VISIBLE);
            ivScrollToTop.setVisibility(View.GONE);
        }
    }

    /**
     * Only request code 9000 with RESULT_OK leads to any work, and only while sync is enabled. The
     * state is set to "SYNCING" before the device check starts; DeviceInfoCallback then replaces
     * it through login, sync or "FAILED". Every other code or result is ignored.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            if (PreferenceStore.isSyncEnabled()) {
                PreferenceStore.setSyncState(activity, "SYNCING");

                PreferenceStore.SyncCallback syncCallback = new DeviceInfoCallback(activity, this);
                PreferenceStore.checkDeviceInfo(activity, syncCallback);
            }
        } else if (requestCode == 9002 && resultCode == Activity.RESULT_OK) {
            // No action is taken for this result.
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_local_task_list_container, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The adapter is detached from the pager before the base class tears down the view.
        pager.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The session refresh runs before the activity check, so it happens even if the fragment
        // is detached.
        AppState.INSTANCE.getSession().refresh();

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // The widget visibility is read again on every resume so a change to prefIsOpenWidgetPage
        // made elsewhere takes effect. A value of true hides the widget, while false or an unset
        // preference shows it.
        if (widgetView != null) {
            boolean isOpenWidgetPage = PreferenceUtils.getBoolean(activity, "prefIsOpenWidgetPage", false);
            widgetView.setVisibility(isOpenWidgetPage ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The badge-list impression is logged only when achievements are enabled.
        if (FeatureFlags.enableAchievement) {
            Analytics.logEvent("MyWorks_Honor_show");
        }
    }

    @Override
    public final void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        containerLayout = view.findViewById(R.id.cl_container);

        // The widget view is looked up by name at run time because its id may not exist in every
        // build. getIdentifier returns 0 when the name is not found, and widgetView then stays
        // null.
        if (PlatformFlags.isWidgetSupported()) {
            int resourceIdReceivedView = view.getResources().getIdentifier("view_widget", "id", activity.getPackageName());
            if (resourceIdReceivedView != 0) {
                widgetView = view.findViewById(resourceIdReceivedView);
                if (widgetView != null) {
                    boolean isOpenWidgetPage = PreferenceUtils.getBoolean(activity, "prefIsOpenWidgetPage", false);
                    widgetView.setVisibility(isOpenWidgetPage ? View.GONE : View.VISIBLE);
                }
            }
        }

        pager = view.findViewById(R.id.pager);
        // The child fragment manager is used so the list pages are nested under this fragment's
        // lifecycle.
        pagerAdapter = new MyWorkPagerAdapter(activity, getChildFragmentManager());
        // When a page reports a highlight, the outside hook is told first. With true, both
        // not-highlight areas are shown and swiping is disabled on a CustomViewPager; with false,
        // they are hidden and swiping is enabled again.
        pagerAdapter.highlightListener = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean highlighted) {
                if (pageScrollListener != null) pageScrollListener.invoke(highlighted);
                boolean isScrollEnabled = !highlighted;
                if (notHighlightArea != null) notHighlightArea.setVisibility(highlighted ? View.VISIBLE : View.GONE);
                if (notHighlightAreaTab != null) notHighlightAreaTab.setVisibility(highlighted ? View.VISIBLE : View.GONE);
                if (pager instanceof CustomViewPager) ((CustomViewPager) pager).setPageScrollEnabled(isScrollEnabled);
                return Unit.INSTANCE;
            }
        };
        // Each scroll in a list page re-evaluates the scroll-to-top button without the bypass
        // flag.
        LocalTaskListFragment.ScrollCallback scrollCallbackListener = new LocalTaskListFragment.ScrollCallback() {
            @Override
            public void onScrolled() {
                updateScrollToTopButton(false);

            }
        };

        // Both adapter hooks are set before the adapter is attached to the pager.
        pagerAdapter.scrollCallback = scrollCallbackListener;
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(final int state) {
            }

            @Override
            public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(final int position) {
                selectTab(position);
                updateScrollToTopButton(true);
                String pageName = "";
                switch (position) {
                    case 0:
                        pageName = "_InprogressPage";
                        break;
                    case 1:
                        pageName = "_AchievePage";
                        break;
                    case 2:
                        pageName = "_CollectPage";
                        break;
                }
                if (position == 2) {
                    Analytics.logEvent("MyWorks_CollectPage_onCreate");
                } else {
                    Analytics.logEvent("MyWorks" + pageName + "_show");
                }
            }
        });

        clTabInProgress = view.findViewById(R.id.tab_in_progress);
        notHighlightArea = view.findViewById(R.id.not_highlight_area);
        // This tab overlay is looked up by name and may be null, so the highlight listener checks
        // it before use.
        notHighlightAreaTab = ResourceLookup.findIdentifiedView(activity, getResources(), "not_highlight_area_tab", "id", view);
        clTabDone       = view.findViewById(R.id.tab_done);
        clTabCollection = view.findViewById(R.id.tab_collection);
        clTabUpload     = view.findViewById(R.id.tab_upload);
        clTabInProgress .setOnClickListener(new TabClickListener(this, 4));
        clTabDone       .setOnClickListener(new MyWorkIndexClickListener(this, 1));
        // The collection tab is hidden when the flag is off, but it still receives its click
        // listener below.
        if (!FeatureFlags.showCollectionTab) {
            clTabCollection.setVisibility(View.GONE);
        }
        clTabCollection .setOnClickListener(new MyWorkClickListener(this, 1));
        clTabUpload     .setOnClickListener(new MonthlyPlanClickListener(this, 29));

        tvTabInProgressLabel  = view.findViewById(R.id.tab_in_progress_label);
        tvTabDoneLabel        = view.findViewById(R.id.tab_done_label);
        tvTabDoneCount        = view.findViewById(R.id.tab_done_count);
        tvTabCollectionLabel  = view.findViewById(R.id.tab_collection_label);
        tvTabUploadLabel      = view.findViewById(R.id.tab_upload_label);
        tvTabCollectionLabel  .setVisibility(FeatureFlags.showCollectionTab ? View.VISIBLE : View.GONE);
        tvTabDoneCount        .setText("0");
        // Page 0 is already current, so ViewPager reports no selection for this call. The tab
        // state and the in-progress impression are therefore applied directly.
        pager.setCurrentItem(0, false);
        selectTab(0);

        Analytics.logEvent("MyWorks_InprogressPage_show");

        ivSettings = view.findViewById(R.id.iv_settings);
        ivSettings.setOnClickListener(new SettingsClickListener(activity, 1));

        vTopView = view.findViewById(R.id.top_view);
        vTopSpace = view.findViewById(R.id.top_space);
        // vTopSpace is always removed here. vTopView stays VISIBLE unless topViewFlag is on; then
        // it is GONE on notch or foldable devices and INVISIBLE elsewhere, which keeps its space
        // in the layout.
        vTopSpace.setVisibility(View.GONE);
        int topSpaceVisible = View.VISIBLE;
        if ((Boolean)PlatformFlags.topViewFlag.getValue()) {
            topSpaceVisible = PlatformFlags.isNotchDevice() || PlatformFlags.isFoldable() ? View.GONE : View.INVISIBLE;
        }
        vTopView.setVisibility(topSpaceVisible);

        // The whole account header is wired only when sync is enabled. Otherwise these fields stay
        // null and the sync-state methods skip them.
        if (PreferenceStore.isSyncEnabled()) {
            ivAccountImage = view.findViewById(R.id.iv_account_image);
            if (ivAccountImage != null) {
                ivAccountImage.setOnClickListener(new AccountClickListener(activity, 0));
            }

            tvClickToSync = view.findViewById(R.id.tv_click_to_sync);

            llNotLogIn           = view.findViewById(R.id.ll_not_log_in);
            View tvLogInButton   = view.findViewById(R.id.tv_log_in_button);
            if (tvLogInButton != null) {
                tvLogInButton.setOnClickListener(new LogInButtonListener(3, this, activity));
            }
            tvNotLogInDescription = view.findViewById(R.id.tv_not_log_in_description);

            layoutSyncing          = view.findViewById(R.id.ll_log_in_syncing);
            tvSyncingAccountName   = view.findViewById(R.id.tv_syncing_account_name);
            tvSyncingDescription   = view.findViewById(R.id.tv_syncing_description);
            if (tvSyncingDescription != null) {
                tvSyncingDescription.setText(getString(R.string.log_in_syncing, 0));
            }

            clLogInSynced                 = view.findViewById(R.id.cl_log_in_synced);
            tvSyncedAccountName           = view.findViewById(R.id.tv_synced_account_name);
            tvSyncedFinishedPictures      = view.findViewById(R.id.tv_synced_finished_pictures);
            tvSyncedFinishedPicturesValue = view.findViewById(R.id.tv_synced_finished_pictures_value);
            tvSyncedBadgeCount            = view.findViewById(R.id.tv_synced_badge_count);
            tvSyncedBadgeCountValue       = view.findViewById(R.id.tv_synced_badge_count_value);

            // The badge count is hidden when achievements are off or on Huawei; below, the
            // last-sync time is also hidden on Huawei.
            if (!FeatureFlags.enableAchievement || PlatformFlags.isHuawei()) {
                if (tvSyncedBadgeCount != null) {
                    tvSyncedBadgeCount.setVisibility(View.GONE);
                }

                if (tvSyncedBadgeCountValue != null) {
                    tvSyncedBadgeCountValue.setVisibility(View.GONE);
                }
            }

            tvSyncedLastSyncTime          = view.findViewById(R.id.tv_synced_last_sync_time);
            tvSyncedLastSyncTimeValue     = view.findViewById(R.id.tv_synced_last_sync_time_value);

            if (PlatformFlags.isHuawei()) {
                if (tvSyncedLastSyncTime != null) {
                    tvSyncedLastSyncTime.setVisibility(View.GONE);
                }

                if (tvSyncedLastSyncTimeValue != null) {
                    tvSyncedLastSyncTimeValue.setVisibility(View.GONE);
                }
            }

            llLogInLoggingOut      = view.findViewById(R.id.ll_log_in_logging_out);
            tvLoggingOutAccountName= view.findViewById(R.id.tv_logging_out_account_name);

            SyncViewModelFactory syncFactory = new SyncViewModelFactory(activity.getApplication());
            // The view model comes from the fragment's own store, while the observers are tied to
            // the view lifecycle, so they stop when the view is destroyed and are added again when
            // it is recreated.
            syncViewModel = new ViewModelProvider(getViewModelStore(), syncFactory).get(SyncViewModel.class);
            // The current values of loginState and syncState are themselves LiveData, and these
            // inner objects are what get observed; each is skipped when null.
            MutableLiveData loginStateData = (MutableLiveData) syncViewModel.loginState.getValue();
            if (loginStateData != null) {
                loginStateData.observe(getViewLifecycleOwner(), new AccountSyncObserver(3, activity, this));
            }
            if (syncViewModel != null) {
                MutableLiveData syncStateData = (MutableLiveData) syncViewModel.syncState.getValue();
                if (syncStateData != null) {
                    syncStateData.observe(getViewLifecycleOwner(), new SyncObserver(this, 1));
                }
            }
        }

        clAchievementBadgeList = view.findViewById(R.id.cl_achievement_badge_list);
        // The badge list is hidden on foldables or when achievements are off, but its click
        // listener and adapter are still set up.
        if (PlatformFlags.isFoldable() || !FeatureFlags.enableAchievement) {
            if (clAchievementBadgeList != null) clAchievementBadgeList.setVisibility(View.GONE);
        }
        if (clAchievementBadgeList != null) {
            clAchievementBadgeList.setOnClickListener(new ExploreIconClick(9, this, activity));
        }
        achievementAdapter = new AchievementAdapter(activity);
        achievementAdapter.clickCallback = new AchievementClickCallback(activity, this);

        rvAchievementBadge = view.findViewById(R.id.rv_achievement_badge);
        if (rvAchievementBadge != null) {
            rvAchievementBadge.setAdapter(achievementAdapter);
        }
        if (rvAchievementBadge != null) {
            // A grid with a span count of 1 in horizontal orientation lays the badges out as a
            // single scrolling row.
            LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvAchievementBadge.setLayoutManager(layoutManager);
        }

        tvAchievementTitle = view.findViewById(R.id.tv_achievement_title);
        ivAchievementMore = view.findViewById(R.id.iv_achievement_more);
        if (ivAchievementMore != null) {
            ivAchievementMore.setOnClickListener(new MyWorkIndexClickListener(this, 0));
        }

        // This view must exist in the layout, because scrollToTop and updateScrollToTopButton use
        // it after their own checks without testing it for null.
        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top);
        ivScrollToTop.setOnClickListener(new MyWorkClickListener(this, 0));

        // The count view is looked up by name and may be absent. The card is taken only when the
        // count's direct parent is a CardView, otherwise it stays null.
        tvFloatingAdTicketCount = (AppCompatTextView)ResourceLookup.findIdentifiedView(activity, getResources(), "tv_floating_ad_ticket_count", "id", view);
        ViewParent floatingAdTicketParent = tvFloatingAdTicketCount != null ? tvFloatingAdTicketCount.getParent() : null;
        floatingAdTicketCard = floatingAdTicketParent instanceof CardView ? (CardView) floatingAdTicketParent : null;

        ivNew = view.findViewById(R.id.iv_new);
        if (ivNew != null) {
            ivNew.setOnClickListener(new StartButtonListener(10, this, activity));
        }

        MyWorkViewModelFactory factory = new MyWorkViewModelFactory(activity.getApplication(), 1);
        model = new ViewModelProvider(getViewModelStore(), factory).get(MyWorkViewModel.class);

        model.getStatus().observe(getViewLifecycleOwner(), new SyncObserver(this, 0));

        CountViewModelFactory countViewModelFactory = new CountViewModelFactory(activity.getApplication());
        CountViewModel countViewModel = new ViewModelProvider(getViewModelStore(), countViewModelFactory).get(CountViewModel.class);
        ((LiveData) countViewModel.countData.getValue()).observe(getViewLifecycleOwner(), new CountObserver(this, 6));

        if (FeatureFlags.enableAdTicket) {
            AdTicketViewModelFactory adTicketViewModelFactory = new AdTicketViewModelFactory(activity.getApplication());
            // Activity scope lets this fragment share the ticket count and visible state with
            // other users of the same activity.
            adTicketViewModel = new ViewModelProvider(activity, adTicketViewModelFactory).get(AdTicketViewModel.class);
            // The count is shown with the multiply_n text. The card and the count appear only when
            // the count is above 0 and visibleState is not true; a null visibleState counts as not
            // true. For example, 3 tickets with visibleState false shows them, while 0 tickets or
            // visibleState true hides them.
            adTicketViewModel.ticketCount.observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer o) {
                    if (tvFloatingAdTicketCount != null) tvFloatingAdTicketCount.setText(getString(R.string.multiply_n, o));
                    if (floatingAdTicketCard != null) floatingAdTicketCard.setVisibility(o > 0 && !Intrinsics.areEqual(adTicketViewModel.visibleState.getValue(), true) ? View.VISIBLE : View.GONE);
                    if (tvFloatingAdTicketCount != null) tvFloatingAdTicketCount.setVisibility(o > 0 && !Intrinsics.areEqual(adTicketViewModel.visibleState.getValue(), true) ? View.VISIBLE : View.GONE);
                    return Unit.INSTANCE;
                }
            }));

            // Applies the same rule when visibleState changes: the views are shown only when the
            // flag is false and the current ticket count is non-null and above 0.
            adTicketViewModel.visibleState.observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean invisible) {
                    if (tvFloatingAdTicketCount != null) tvFloatingAdTicketCount.setVisibility(!invisible && (Integer) adTicketViewModel.ticketCount.getValue() != null && (Integer) adTicketViewModel.ticketCount.getValue() > 0 ? View.VISIBLE : View.GONE);
                    if (floatingAdTicketCard != null) floatingAdTicketCard.setVisibility(!invisible && (Integer) adTicketViewModel.ticketCount.getValue() != null && (Integer) adTicketViewModel.ticketCount.getValue() > 0 ? View.VISIBLE : View.GONE);
                    return Unit.INSTANCE;
                }
            }));
        } else {
            if (tvFloatingAdTicketCount != null) tvFloatingAdTicketCount.setVisibility(View.GONE);
            if (floatingAdTicketCard != null) floatingAdTicketCard.setVisibility(View.GONE);
        }

        // getInt returns 0 when the key is missing, so page 0 is kept. A different index, for
        // example 2, triggers onPageSelected, which selects the collection tab and logs its event.
        Bundle arguments = getArguments();
        if (arguments != null) {
            int index = Integer.valueOf(arguments.getInt("key_move_to_subpage_int"));
            pager.setCurrentItem(index, false);
        }

        // When DebugFlags.enabled is set, the backgrounds, images and colours below are applied
        // in code on top of the layout's values.
        if (DebugFlags.enabled) {
            DebugFlags.prepare();
            vTopSpace.setBackgroundResource(R.color.top_space_bg);
            DebugFlags.prepare();
            ivSettings.setBackgroundResource(R.drawable.icon_settings);
            DebugFlags.prepare();
            pager.setBackgroundResource(R.color.local_task_list_container_bg);
            AppCompatImageView ivBgMyWorkTabBar = view.findViewById(R.id.iv_bg_my_work_tab_bar);
            if (ivBgMyWorkTabBar != null) {
                DebugFlags.prepare();
                ivBgMyWorkTabBar.setBackgroundResource(R.drawable.bg_my_work_tab_bar);
            }
            AppCompatImageView ivTopViewTitle = view.findViewById(R.id.iv_top_view_title);
            if (ivTopViewTitle != null) {
                DebugFlags.prepare();
                ivTopViewTitle.setImageResource(R.drawable.img_my_work_top_view_title);
            }

            DebugFlags.prepare();
            ivSettings.setImageResource(R.drawable.icon_settings);
            if (containerLayout != null) {
                DebugFlags.prepare();
                containerLayout.setBackgroundResource(R.drawable.module_fragment_bg);
            }
            DebugFlags.prepare();
            vTopView.setBackgroundResource(R.drawable.bg_my_work_top_view);
            if (clAchievementBadgeList != null) {
                DebugFlags.prepare();
                clAchievementBadgeList.setBackgroundResource(R.drawable.bg_my_work_top_view_achievement_list);
            }
            if (tvAchievementTitle != null) {
                DebugFlags.prepare();
                tvAchievementTitle.setTextColor(getResources().getColor(R.color.my_work_achievement_list_title));
            }
            if (tvNotLogInDescription != null) {
                DebugFlags.prepare();
                tvNotLogInDescription.setTextColor(getResources().getColor(R.color.log_in_name_text_color));
            }
            if (ivAchievementMore != null) {
                DebugFlags.prepare();
                ivAchievementMore.setImageResource(R.drawable.ic_achievement_more);
            }
            DebugFlags.prepare();
            tvTabDoneCount.setBackgroundResource(R.drawable.bg_my_work_tab_done_count);
            DebugFlags.prepare();
            clTabInProgress.setBackgroundResource(R.drawable.my_work_tab_indicator);
            clTabDone      .setBackgroundResource(R.drawable.my_work_tab_indicator);
            clTabCollection.setBackgroundResource(R.drawable.my_work_tab_indicator);
            clTabUpload    .setBackgroundResource(R.drawable.my_work_tab_indicator);

            DebugFlags.prepare();
            // A color state list is used so the label colors can follow the selected flag that
            // selectTab sets.
            ColorStateList colorStateList = ContextCompat.getColorStateList(activity, R.color.my_work_tab_text_color);
            tvTabInProgressLabel .setTextColor(colorStateList);
            tvTabDoneLabel       .setTextColor(colorStateList);
            tvTabDoneCount       .setTextColor(colorStateList);
            tvTabCollectionLabel .setTextColor(colorStateList);
            tvTabUploadLabel     .setTextColor(colorStateList);

            DebugFlags.prepare();
            int colorLogInName = getResources().getColor(R.color.log_in_name_text_color);
            DebugFlags.prepare();
            int colorLogInValue = getResources().getColor(R.color.log_in_value_text_color);
            DebugFlags.prepare();
            getResources().getColor(R.color.not_log_in_name_text_color);
            if (tvSyncingAccountName         != null) tvSyncingAccountName        .setTextColor(colorLogInName);
            if (tvSyncingDescription         != null) tvSyncingDescription        .setTextColor(colorLogInName);
            if (tvSyncedAccountName          != null) tvSyncedAccountName         .setTextColor(colorLogInName);
            if (tvSyncedFinishedPictures     != null) tvSyncedFinishedPictures    .setTextColor(colorLogInName);
            if (tvSyncedFinishedPicturesValue!= null) tvSyncedFinishedPicturesValue.setTextColor(colorLogInValue);
            if (tvSyncedBadgeCount != null) tvSyncedBadgeCount.setTextColor(colorLogInName);
            if (tvSyncedBadgeCountValue != null) tvSyncedBadgeCountValue.setTextColor(colorLogInValue);
            if (tvSyncedLastSyncTime         != null) tvSyncedLastSyncTime        .setTextColor(colorLogInName);
            if (tvSyncedLastSyncTimeValue    != null) tvSyncedLastSyncTimeValue   .setTextColor(colorLogInValue);
            if (tvLoggingOutAccountName      != null) tvLoggingOutAccountName     .setTextColor(colorLogInName);

            ((AppCompatTextView) view.findViewById(R.id.tv_logging_out_description))
                    .setTextColor(colorLogInName);
        }

        // This runs last, so on Huawei legacy devices the collection and upload tabs stay hidden
        // whatever the earlier flag checks set.
        if (PlatformFlags.isHuaweiLegacy()) {
            clTabCollection.setVisibility(View.GONE);
            clTabUpload.setVisibility(View.GONE);
        }
    }

}
