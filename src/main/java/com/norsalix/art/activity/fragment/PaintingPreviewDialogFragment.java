/*
 * Shows a long-press preview as a non-cancelable dialog: a bubble placed next to a pressed
 * painting thumbnail, a two-column grid of recommended paintings fed by a view model, and an
 * optional collect icon. The static launcher either builds a new dialog or reuses the one in
 * sInstance, setting anchor, task, bitmap size and callback before views exist or repositioning
 * the bubbles if they do. onViewCreated binds views, reads the screen size, wires the grid and
 * posts placement work, and placeBubbleAbove/placeBubbleBelow read these shared fields. Grid
 * actions go through itemListener to the outer callback, and onDismiss clears sInstance and runs a
 * dismiss action.
 */
package com.norsalix.art.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BubbleLayoutRunnable;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.CollectTouchListener;
import com.ixvonix.lib.ConsumeClickListener;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.Function0;
import com.ixvonix.lib.GiftClickListener;
import com.ixvonix.lib.GridSpacingItemDecoration;
import com.ixvonix.lib.OutsideClickListener;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.ProductViewModel;
import com.ixvonix.lib.RecommendListObserver;
import com.ixvonix.lib.TaskAdapterFactory;
import com.ixvonix.lib.TitleSetupRunnable;
import kotlin.Unit;
import com.ixvonix.lib.ViewModelFactory2;
import com.ixvonix.lib.DialogWindowUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ItemClickCollectView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Only one dialog is kept at a time, through sInstance. Fields set before show() (anchorXY, task,
 * bitmap size, callback) are read later, once onViewCreated has bound the views.
 */
public final class PaintingPreviewDialogFragment extends BaseDialogFragment {

    static {
        // Creates a launcher instance and throws it away. The launcher exposes only static
        // methods, so nothing from this object is kept.
        new LongPressHintDialogLauncher();
    }

    public static final String TAG = PaintingPreviewDialogFragment.class.getSimpleName();
    /**
     * The dialog now on screen. showOrUpdate sets it, and it is cleared on dismiss or on a grid
     * click. A second long press updates this dialog instead of stacking a new one.
     */
    public static @Nullable PaintingPreviewDialogFragment sInstance = null;
    // Swallows every touch on the list while the overlay is shown
    public static RecyclerView.OnItemTouchListener sTouchListener = new RecyclerView.OnItemTouchListener() {
        // Returning true sends every gesture to onTouchEvent below, which does nothing, so the
        // list's items never get taps or scrolls while this listener is attached by toggleOverlay.
        @Override
        public boolean onInterceptTouchEvent(@NotNull RecyclerView rv, @NotNull MotionEvent e) {
            Intrinsics.checkNotNullParameter(rv, "rv");
            Intrinsics.checkNotNullParameter(e, "e");
            return true;
        }

        @Override
        public void onTouchEvent(@NotNull RecyclerView rv, @NotNull MotionEvent e) {
            Intrinsics.checkNotNullParameter(rv, "rv");
            Intrinsics.checkNotNullParameter(e, "e");
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Boxed so that null means bindTask has not run yet. onViewCreated skips the whole
     * collect-icon setup while this is null.
     */
    @Nullable
    public Boolean collectFlag;
    @Nullable
    public PaintingTaskListAdapter.TaskActionListener callback;
    public ConstraintLayout containerLayout;
    public ConstraintLayout longPressHintLayout;
    public ConstraintLayout outsideLayout;
    public View tvGetView;
    public View block;
    public View blockBottom;
    public ImageView collectIcon;
    public ImageView lineIcon;
    public View titleView;
    public RecyclerView recommendList;
    public ItemClickCollectView collectView;
    public ProgressBar loadingBar;
    /**
     * Run on every dismiss. If it is still null when the dialog is dismissed, onDismiss creates a
     * default action and stores it here.
     */
    @Nullable
    public Lambda dismissAction;
    /**
     * Thumbnail size from setBitmapSize. Both placement methods add half of it to the anchor so
     * the bubble lines up with the thumbnail's centre.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Display size in pixels, filled in onViewCreated. It is zero until then, and placeBubbleAbove
     * compares against it when choosing a quadrant and clamping.
     */
    public int screenWidth;
    public int screenHeight;
    @Nullable
    public PaintingTaskBrief task;
    public int position;
    @NotNull
    public int[] anchorXY = new int[2];
    /**
     * Smallest y that placeBubbleAbove allows when the bubble sits in the upper half of the
     * screen. onViewCreated resets it to 200.
     */
    public int topLimit = 200;
    @NotNull
    public final PaintingTaskListAdapter.TaskActionListener itemListener = new PaintingTaskListAdapter.TaskActionListener() {
        @Override
        public void onRetry() {
            PaintingTaskListAdapter.TaskActionListener listener = PaintingPreviewDialogFragment.this.callback;
            if (listener != null) {
                listener.onRetry();
            }
        }

        @Override
        public void onDrag(float x, float y) {
            PaintingTaskListAdapter.TaskActionListener listener = PaintingPreviewDialogFragment.this.callback;
            if (listener != null) {
                listener.onDrag(x, y);
            }
        }

        @Override
        public void onTaskLongPress(@NotNull Point point, @NotNull PaintingTaskBrief brief) {
            // Long presses inside the grid go to the adapter's default touch handler, not to
            // callback.
            PaintingTaskListAdapter.TaskActionListener.DefaultTaskActions.defaultTaskTouch(brief, point);
        }

        @Override
        public void onTaskClick(int position, @NotNull PaintingTaskBrief task) {
            Intrinsics.checkNotNullParameter(task, "task");
            PaintingTaskListAdapter.TaskActionListener listener = PaintingPreviewDialogFragment.this.callback;
            if (listener != null) {
                listener.onTaskClick(position, task);
            }
            // Two events are logged: one keyed by the clicked recommended card, and one keyed by
            // the dialog's own task if a task is bound.
            Bundle bundle = new Bundle();
            bundle.putString("cardName", task.getId());
            bundle.putString("from", "longpress");
            Analytics.logEvent(bundle, "RecommendList_Image_onClick");
            PaintingTaskBrief current = PaintingPreviewDialogFragment.this.task;
            if (current != null) {
                Bundle pressBundle = new Bundle();
                pressBundle.putString("cardName", current.getId());
                Analytics.logEvent(pressBundle, "ListLongPress_Image_onClick");
            }
            // sInstance is cleared before dismissing, so a showOrUpdate arriving during dismissal
            // builds a fresh dialog instead of updating this one.
            sInstance = null;
            dismissAllowingStateLoss();
        }

        @Override
        public void onClear() {
            PaintingTaskListAdapter.TaskActionListener listener = PaintingPreviewDialogFragment.this.callback;
            if (listener != null) {
                listener.onClear();
            }
        }

        @Override
        public void onTaskPlay(int position, @NotNull PaintingTaskBrief task) {
            Intrinsics.checkNotNullParameter(task, "task");
            PaintingTaskListAdapter.TaskActionListener listener = PaintingPreviewDialogFragment.this.callback;
            if (listener != null) {
                listener.onTaskPlay(position, task);
            }
        }

        // This handler and the ones after it through onTaskDetail do nothing (onTaskUnlock only
        // checks its argument). Overlay, share, refresh, unlock, hide, load-more and detail events
        // from the grid stop here.
        @Override
        public void onToggleOverlay(boolean show, @Nullable View anchor, @Nullable View content) {
        }

        @Override
        public void onShareImage(@NotNull int[] location, @NotNull PaintingTaskBrief brief, int position, boolean collectFlag,
                                @NotNull Bitmap bitmap, boolean hint) {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onTaskUnlock(@NotNull PaintingTaskBrief task, boolean selected) {
            Intrinsics.checkNotNullParameter(task, "task");
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onTaskDetail(@NotNull PaintingTaskBrief brief) {
        }
    };

    public static final class LongPressHintDialogLauncher {

        /**
         * Builds an unshown dialog with is_collect false. Task, bitmap size and callback are left
         * unset, and with no task onViewCreated skips the grid and collect setup.
         */
        public static PaintingPreviewDialogFragment newInstance(boolean hint) {
            final PaintingPreviewDialogFragment fragment = new PaintingPreviewDialogFragment();
            fragment.setCancelable(false);
            Bundle args = new Bundle();
            args.putBoolean("is_hint", hint);
            args.putBoolean("is_collect", false);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Only callback is null-checked here. When there is no current instance, all state is set
         * before show() because the fragment transaction commits later and onViewCreated reads
         * these fields at that time.
         */
        public static void showOrUpdate(@NotNull int[] anchorXY, @NotNull PaintingTaskBrief task, int position, boolean collectFlag, @NotNull Bitmap thumb, boolean hint,
                                        @NotNull PaintingTaskListAdapter.TaskActionListener callback, @NotNull LifecycleObserver lifecycleObserver, @NotNull FragmentManager fm, boolean isCollect) {
            Intrinsics.checkNotNullParameter(callback, "listener");
            PaintingPreviewDialogFragment dialogFragment = sInstance;
            if (dialogFragment == null) {
                dialogFragment = new PaintingPreviewDialogFragment();
                dialogFragment.setCancelable(false);
                Bundle args = new Bundle();
                args.putBoolean("is_hint", hint);
                args.putBoolean("is_collect", isCollect);
                dialogFragment.setArguments(args);
                dialogFragment.anchorXY = anchorXY;
                dialogFragment.bindTask(task, position, collectFlag);
                dialogFragment.setBitmapSize(thumb);
                dialogFragment.callback = callback;
                dialogFragment.getLifecycle().addObserver(lifecycleObserver);
                dialogFragment.show(fm, "");
            }
            else {
                // Update path: the view fields may already exist, so the bubbles are moved at once
                // to the new anchor. setBitmapSize must run first because both placement methods
                // use the new bitmap size. The null checks skip placement if onViewCreated has not
                // bound the layouts yet.
                dialogFragment.anchorXY = anchorXY;
                dialogFragment.bindTask(task, position, collectFlag);
                dialogFragment.setBitmapSize(thumb);
                dialogFragment.callback = callback;
                dialogFragment.getLifecycle().addObserver(lifecycleObserver);
                ConstraintLayout llLongPressHint = dialogFragment.longPressHintLayout;
                if (llLongPressHint != null) {
                    int[] anchorData = dialogFragment.anchorXY;
                    dialogFragment.placeBubbleBelow(anchorData[0], anchorData[1], llLongPressHint);
                }
                ConstraintLayout clContainer = dialogFragment.containerLayout;
                if (clContainer != null) {
                    int[] anchorData = dialogFragment.anchorXY;
                    dialogFragment.placeBubbleAbove(anchorData[0], anchorData[1], clContainer);
                }
            }

            // Both paths register the dialog, so the next call updates it.
            sInstance = dialogFragment;
        }

        /**
         * Moves clContainer into overlayLayout at the hint's size and position, or takes the
         * overlay down. Showing attaches sTouchListener to rvFinish to block the list and shows
         * outsideView. Hiding detaches the listener, hides outsideView and empties overlayLayout.
         * clContainer must not already have a parent, or ViewGroup.addView throws
         * IllegalStateException.
         */
        public static void toggleOverlay(boolean show, @Nullable View longPressHint, @Nullable View clContainer, @Nullable RecyclerView rvFinish, @Nullable View outsideView, @NotNull ViewGroup overlayLayout) {
            int width = 0;
            int height = 0;
            float x = 0;
            float y = 0;
            // Without a hint view, the size and position stay zero, so the container is added with
            // 0×0 params at the overlay's origin.
            if (longPressHint != null) {
                x = longPressHint.getX();
                y = longPressHint.getY();

                width = longPressHint.getWidth();
                height = longPressHint.getHeight();
            }

            if (show) {
                if (rvFinish != null) {
                    rvFinish.addOnItemTouchListener(PaintingPreviewDialogFragment.sTouchListener);
                }
                if (outsideView != null) {
                    outsideView.setVisibility(View.VISIBLE);
                }

                if (clContainer != null) {
                    overlayLayout.addView(clContainer);
                    ViewGroup.LayoutParams params = clContainer.getLayoutParams();
                    if (params != null) {
                        params.width = width;
                        params.height = height;
                    }

                    ViewGroup.MarginLayoutParams containerParams = null;
                    // The margins go on overlayLayout's own params, not on clContainer's, and only
                    // if its parent uses margin params. Example: a hint at x=40.6, y=300.2 gives
                    // leftMargin 40 and topMargin 300, because the cast truncates.
                    ViewGroup.LayoutParams layoutParams = overlayLayout.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        containerParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    }

                    if (containerParams != null) {
                        containerParams.leftMargin = (int) (0 + x);
                        containerParams.topMargin = (int) y;
                    }

                    // Layout is requested on both views so the new params and the added child take
                    // effect.
                    overlayLayout.requestLayout();
                    overlayLayout.invalidate();

                    clContainer.requestLayout();
                    clContainer.invalidate();

                }
            }
            else {
                if (rvFinish != null) {
                    rvFinish.removeOnItemTouchListener(PaintingPreviewDialogFragment.sTouchListener);
                }

                if (outsideView != null) {
                    outsideView.setVisibility(View.GONE);
                }

                // Everything in the overlay is removed, not only clContainer.
                overlayLayout.removeAllViews();
                overlayLayout.requestLayout();
                overlayLayout.invalidate();
            }
        }
    }

    /**
     * Only the dimensions are kept. The bitmap itself is not held.
     */
    public void setBitmapSize(@NotNull Bitmap thumb) {
        this.bitmapHeight = thumb.getHeight();
        this.bitmapWidth = thumb.getWidth();
    }

    public void bindTask(@NotNull PaintingTaskBrief task, int position, boolean collectFlag) {
        Intrinsics.checkNotNullParameter(task, "item");
        this.task = task;
        this.position = position;
        this.collectFlag = Boolean.valueOf(collectFlag);
    }

    /**
     * Positions target near the anchor's centre and picks one of four bubble backgrounds by the
     * screen quadrant the computed point falls in. block and blockBottom must already be bound, so
     * onViewCreated must have run. The target's own size comes from getWidth/getHeight, which are
     * zero before layout, and then the offsets vanish.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void placeBubbleAbove(float x, float y, ConstraintLayout target) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        int statusTop = visibleFrame.top;
        int statusLeft = visibleFrame.left;
        // Subtracting the visible frame's top-left turns screen coordinates into window
        // coordinates, taking off the status bar.
        x = x - statusLeft;
        y = y - statusTop;
        int srcWidth = target.getWidth();
        int srcHeight = target.getHeight();
        Resources resources = getResources();
        // Example: x=100, bitmapWidth=200, srcWidth=600 gives calX = 100 + 100 − 80 = 120. With
        // y=400, bitmapHeight=200 and srcHeight=450, calY = 400 + 100 − 18 = 482.
        float calX = x + (bitmapWidth*1.0f/2.0f) - ((0.8f*srcWidth)/6.0f);
        float calY = y + (bitmapHeight*1.0f/2.0f) - 0.6f*srcHeight/15.0f;
        // screenWidth / 2 is integer division. On a 1080×2000 screen the example above (120, 482)
        // lands top-left: the right edge is 720 ≤ 1080 so no shift, and 482 ≥ topLimit so y stays,
        // which picks img_longpress_1.
        if (calX < screenWidth / 2) {
            // Left-half case: if the bubble would run past the right edge, it is shifted left so
            // its right edge meets screenWidth.
            if (calX + srcWidth > screenWidth) {
                calX = calX - (calX + srcWidth - screenWidth);
            }

            if (calY < screenHeight / 2) {
                if (calY < topLimit) {
                    calY = topLimit;
                }
                block.setVisibility(View.VISIBLE);
                blockBottom.setVisibility(View.GONE);
                target.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.img_longpress_1, target.getContext().getTheme()));
            }
            else {
                // Lower half: the bubble is lifted by 6.2/7 of its height so it sits above the
                // anchor. Example: calY=1500, srcHeight=700 gives 880. Then its bottom is kept at
                // least 150 px above the screen bottom.
                calY = calY - 6.2f*srcHeight/7.0f;
                if (calY + srcHeight > screenHeight - 150) {
                    calY = screenHeight - 150 - srcHeight;
                }
                block.setVisibility(View.GONE);
                blockBottom.setVisibility(View.VISIBLE);
                target.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.img_longpress_3, target.getContext().getTheme()));
            }
        }
        else {
            // Right half: the bubble moves left by 0.7 of its width. This branch has no right-edge
            // clamp.
            calX = calX - (3.5f*srcWidth)/5.0f;
            if (calY < screenHeight / 2) {
                if (calY < topLimit) {
                    calY = topLimit;
                }
                block.setVisibility(View.VISIBLE);
                blockBottom.setVisibility(View.GONE);
                target.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.img_longpress_2, target.getContext().getTheme()));
            }
            else {
                calY = calY - 6.2f*srcHeight/7.0f;
                if (calY + srcHeight > screenHeight - 150) {
                    calY = screenHeight - 150 - srcHeight;
                }
                block.setVisibility(View.GONE);
                blockBottom.setVisibility(View.VISIBLE);
                target.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.img_longpress_4, target.getContext().getTheme()));
            }

        }
        target.setX(calX);
        target.setY(calY);
        target.invalidate();
    }

    /**
     * Simpler placement with fixed offsets and no clamping or quadrant choice. It always shows the
     * top block. Example: x=100, bitmapWidth=200, srcWidth=600 gives X = 100 + 100 − 140 = 60.
     */
    public void placeBubbleBelow(float x, float y, ConstraintLayout target) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int srcWidth = target.getWidth();
        int srcHeight = target.getHeight();
        Rect visibleFrame = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        int statusTop = visibleFrame.top;
        int statusLeft = visibleFrame.left;
        x = x - statusLeft;
        y = y - statusTop;
        target.setX(x + (bitmapWidth*1.0f/2.0f) - 1.4f*srcWidth/6.0f);
        target.setY(y + (bitmapHeight*1.0f/2.0f) - 1.3f*srcHeight/15.0f);
        block.setVisibility(View.VISIBLE);
        blockBottom.setVisibility(View.GONE);
        target.invalidate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with a transparent theme.
        setStyle(1, R.style.TransparentTheme);
        initDialog();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saved) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_highlight_image, container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DialogWindowUtils.setupWindow(window);
            }
        }
        return view;
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        // Cleared only if sInstance still points here, so a newer dialog registered by
        // showOrUpdate is not dropped.
        if (sInstance == this) {
            sInstance = null;
        }
        if (dismissAction == null) {
            // Reports an empty task to the callback once the dialog goes away
            final class DismissCallbackAction extends Lambda implements Function0 {
                DismissCallbackAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    PaintingTaskListAdapter.TaskActionListener listener = PaintingPreviewDialogFragment.this.callback;
                    if (listener != null) {
                        listener.onTaskUnlock(new PaintingTaskBrief(), false);
                    }
                    return Unit.INSTANCE;
                }
            }
            // Created once and stored, so later dismisses reuse the same action. Any action set
            // beforehand is kept and run instead.
            dismissAction = new DismissCallbackAction();
        }
        Lambda action = dismissAction;
        if (action != null) {
            ((Function0) action).invoke();
        }

    }

    /**
     * Binds every view, reads the display size, builds the recommendation grid, wires clicks,
     * posts the placement runnables and logs analytics. If the fragment is detached it returns
     * before binding anything, which leaves all view fields null.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Bundle args = getArguments();
        // With no arguments the dialog runs in non-hint mode.
        boolean isHint = args != null ? args.getBoolean("is_hint") : false;
        topLimit = 200;
        View vContainer = view.findViewById(R.id.cl_container);
        Intrinsics.checkNotNullExpressionValue(vContainer, "view.findViewById(R.id.cl_container)");
        containerLayout = (ConstraintLayout) vContainer;
        View vCollect = view.findViewById(R.id.collect_view);
        Intrinsics.checkNotNullExpressionValue(vCollect, "view.findViewById(R.id.collect_view)");
        collectView = (ItemClickCollectView) vCollect;

        View vLongPressHint = view.findViewById(R.id.cl_long_press_hint);
        Intrinsics.checkNotNullExpressionValue(vLongPressHint, "view.findViewById(R.id.cl_long_press_hint)");
        longPressHintLayout = (ConstraintLayout) vLongPressHint;

        View vLoading = view.findViewById(R.id.loading);
        Intrinsics.checkNotNullExpressionValue(vLoading, "view.findViewById(R.id.loading)");
        loadingBar = (ProgressBar) vLoading;

        View vTvGet = view.findViewById(R.id.tv_get);
        Intrinsics.checkNotNullExpressionValue(vTvGet, "view.findViewById(R.id.tv_get)");
        tvGetView = vTvGet;

        View vBlock = view.findViewById(R.id.block);
        Intrinsics.checkNotNullExpressionValue(vBlock, "view.findViewById(R.id.block)");
        block = vBlock;

        View vBlockBottom = view.findViewById(R.id.block_bottom);
        Intrinsics.checkNotNullExpressionValue(vBlockBottom, "view.findViewById(R.id.block_bottom)");
        blockBottom = vBlockBottom;

        // The uninitialized-property checks throw if a field is unset. Here each field was
        // assigned just above, so they pass.
        View tvGet = tvGetView;
        if (tvGetView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGet");
            throw null;
        }
        else {
            tvGet.setOnClickListener(new GiftClickListener(this, 1));
            View vOutside = view.findViewById(R.id.outside);
            Intrinsics.checkNotNullExpressionValue(vOutside, "view.findViewById(R.id.outside)");
            outsideLayout = (ConstraintLayout) vOutside;
            // INVISIBLE views still take part in layout, so the container gets a measured size
            // that placement later reads through getWidth. Outside hint mode the hint layout is
            // GONE and the title runnable is not posted.
            if (isHint) {
                ConstraintLayout layout = longPressHintLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clLongPressHint");
                    throw null;
                } else {
                    layout.setVisibility(View.INVISIBLE);
                    layout = containerLayout;
                    if (layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clContainer");
                        throw null;
                    } else {
                        layout.setVisibility(View.INVISIBLE);
                        view.post(new TitleSetupRunnable(this, 16));
                    }
                }
            } else {
                ConstraintLayout layout = longPressHintLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clLongPressHint");
                    throw null;
                } else {
                    layout.setVisibility(View.GONE);
                    layout = containerLayout;
                    if (layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clContainer");
                        throw null;
                    } else {
                        layout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            View ivCollect = view.findViewById(R.id.iv_collect);
            Intrinsics.checkNotNullExpressionValue(ivCollect, "view.findViewById(R.id.iv_collect)");
            collectIcon = (ImageView) ivCollect;
            View vIvLine = view.findViewById(R.id.line);
            Intrinsics.checkNotNullExpressionValue(vIvLine, "view.findViewById(R.id.line)");
            lineIcon = (ImageView) vIvLine;

            View vTitle = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(vTitle, "view.findViewById(R.id.title)");
            titleView = vTitle;

            View vRecommendList = view.findViewById(R.id.rv_finish_with_recommend_list);
            Intrinsics.checkNotNullExpressionValue(vRecommendList, "view.findViewById(R.id.r…nish_with_recommend_list)");
            recommendList = (RecyclerView) vRecommendList;
            // Pixel size of the default display, which placeBubbleAbove uses for its quadrant
            // tests and clamps.
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            this.screenWidth = outMetrics.widthPixels;
            this.screenHeight = outMetrics.heightPixels;

            // The grid is set up only when a task with a non-null id is bound and the activity is
            // still attached.
            PaintingTaskBrief localTask = task;
            if (localTask != null) {
                String cardId = localTask.getId();
                if (cardId != null) {
                    FragmentActivity parentActivity = getActivity();
                    if (parentActivity != null) {
                        Application application = parentActivity.getApplication();
                        Intrinsics.checkNotNullExpressionValue(application, "parentActivity.application");
                        ViewModelFactory2 factory = new ViewModelFactory2(application, "", "recommend", false);

                        // Scoped to this fragment, so the view model lasts as long as the dialog.
                        ProductViewModel viewModel = new ViewModelProvider(this, factory).get(ProductViewModel.class);
                        Context applicationContext = parentActivity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "parentActivity.applicationContext");
                        PaintingTaskListAdapter adapter = TaskAdapterFactory.create(applicationContext, 0, null, false);
                        // Clicks in the grid go through itemListener, which forwards them and
                        // dismisses this dialog.
                        adapter.taskActionListener = itemListener;
                        RecyclerView recyclerView = recommendList;
                        if (recommendList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rvFinishWithRecommendTaskList");
                            throw null;
                        }

                        LinearLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);
                        // Orientation 1 is RecyclerView.VERTICAL, so the grid has two columns and
                        // scrolls down.
                        layoutManager.setOrientation(1);
                        recyclerView.setLayoutManager(layoutManager);
                        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, -14, -6);
                        recyclerView.addItemDecoration(itemDecoration);
                        recyclerView.setAdapter(adapter);
                        // The list is fetched for this card's id and observed with the fragment as
                        // lifecycle owner. Results reach the adapter through the observer.
                        viewModel.getRecommendList(cardId).observe(this, new RecommendListObserver(2, adapter, this));
                    }
                }
            }

            View clickTarget = outsideLayout;
            if (outsideLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("outside");
                throw null;
            } else {
                // A click on the outside layer goes to OutsideClickListener with this dialog.
                clickTarget.setOnClickListener(new OutsideClickListener(this, 2));
                clickTarget = containerLayout;
                if (containerLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clContainer");
                    throw null;
                } else {
                    // Setting a click listener makes the container clickable, so taps on the
                    // bubble are taken by it rather than passed to the views beneath.
                    clickTarget.setOnClickListener(new ConsumeClickListener(1));
                    // Posted so it runs after this method returns, once the hierarchy is attached
                    // and laid out and the bubble sizes are known.
                    view.post(new BubbleLayoutRunnable(2, this, isHint));
                    PaintingTaskBrief currentTask = task;
                    if (currentTask != null) {
                        // If collectFlag is null (bindTask never ran), the collect setup is
                        // skipped, but the dialog analytics below are still logged for the task.
                        Boolean flag = collectFlag;
                        if (flag != null) {
                            boolean collectFlagValue = flag;
                            int itemPosition = position;
                            FragmentActivity hostActivity = getActivity();
                            if (hostActivity != null) {
                                // The collect UI shows only when the feature flag is on, the task
                                // is not Done, and either the platform is not limited or
                                // collectFlag is true. Example: on a limited platform with
                                // collectFlag false it is hidden; with collectFlag true it shows
                                // unless the task is Done.
                                if (FeatureFlags.enableCollect && (!PlatformFlags.isLimited() || collectFlagValue) && currentTask.getExecuteStatus() != ExecuteStatus.Done) {

                                    ImageView icon = collectIcon;
                                    if (collectIcon == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("ivCollect");
                                        throw null;
                                    }

                                    icon.setVisibility(View.VISIBLE);
                                    View title = titleView;
                                    if (titleView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                                        throw null;
                                    }

                                    title.setVisibility(View.VISIBLE);
                                    ImageView line = lineIcon;
                                    if (lineIcon == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("ivLine");
                                        throw null;
                                    }

                                    line.setVisibility(View.VISIBLE);
                                    // A value of 0 shows the inactive icon, and any other value
                                    // shows the active one.
                                    if (currentTask.isCollect() == 0) {
                                        icon = collectIcon;
                                        if (collectIcon == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("ivCollect");
                                            throw null;
                                        }
                                        icon.setImageResource(R.drawable.ic_collect_inactivated);
                                    }
                                    else {
                                        icon = collectIcon;
                                        if (collectIcon == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("ivCollect");
                                            throw null;
                                        }
                                        icon.setImageResource(R.drawable.ic_collect_activated);
                                    }

                                    View collectTarget = collectIcon;
                                    if (collectIcon == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("ivCollect");
                                        throw null;
                                    }
                                    // The touch handler gets the task, its list position and the
                                    // host activity.
                                    collectTarget.setOnTouchListener(new CollectTouchListener(this, currentTask, itemPosition, hostActivity));
                                }
                                else {
                                    ImageView icon = collectIcon;
                                    if (collectIcon == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("ivCollect");
                                        throw null;
                                    }

                                    icon.setVisibility(View.GONE);
                                    View title = titleView;
                                    if (titleView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                                        throw null;
                                    }

                                    title.setVisibility(View.GONE);
                                    ImageView line = lineIcon;
                                    if (lineIcon == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("ivLine");
                                        throw null;
                                    }

                                    // The line becomes INVISIBLE, not GONE, so it still keeps its
                                    // space while the icon and title collapse.
                                    line.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        Bundle dialogBundle = new Bundle();
                        dialogBundle.putString("cardName", currentTask.getId());
                        // Logged once per view creation, only when a task is bound.
                        Analytics.logEvent(dialogBundle, "ListLongPress_Dialog_onCreate");
                    }

                    // Logged whether or not a task is bound.
                    Bundle fromBundle = BundleUtils.of("from", "longpress");
                    Analytics.logEvent(fromBundle, "RecommendList_onCreate");
                }
            }
        }
    }
}
