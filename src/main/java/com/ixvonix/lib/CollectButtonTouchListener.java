/*
 * Handles touches on a painting task's collect button. When the finger lifts, it flips the task's
 * collect flag and writes the new value on an IO thread, with the result going to
 * CollectResultObserver on the main thread. It also updates the icon and the in-memory brief at
 * once, notifies the holder's action listener, and logs an analytics event naming the page that
 * shows the list.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.os.BundleKt;
import kotlin.TuplesKt;

import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.PaintingTaskBrief;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction;
import io.reactivex.rxjava3.internal.operators.completable.CompletableObserveOn;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class CollectButtonTouchListener implements View.OnTouchListener {
    public final PaintingTaskListAdapter.PaintingTaskViewHolder holder;
    public final PaintingTaskBrief item;
    public final int page;

    public CollectButtonTouchListener(PaintingTaskListAdapter.PaintingTaskViewHolder paintingTaskViewHolder, PaintingTaskBrief paintingTaskBrief, int i) {
        this.holder = paintingTaskViewHolder;
        this.item = paintingTaskBrief;
        this.page = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PaintingTaskListAdapter.PaintingTaskViewHolder paintingTaskViewHolder = this.holder;
        PaintingTaskBrief paintingTaskBrief = this.item;
        int i = this.page;
        Intrinsics.checkNotNullParameter(paintingTaskViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(paintingTaskBrief, "$item");
        // Only action 1, MotionEvent.ACTION_UP, does anything here; down and move events skip this
        // block but are still consumed by the return value.
        if (motionEvent.getAction() == 1) {
            int[] iArr = {0, 0};
            // The button's window position is read before anything changes, for the onDrag call
            // made when the task becomes collected.
            paintingTaskViewHolder.getCollectView().getLocationInWindow(iArr);
            // Flips between 0 and 1: a task at 0 becomes 1, and one at 1 becomes 0.
            int isCollect = (paintingTaskBrief.isCollect() + 1) % 2;
            // Nothing waits for the stored update: the model and icon below change at once, before
            // the background write finishes.
            Completable completable = new CompletableFromAction(new UpdateCollectAction(paintingTaskBrief, isCollect, 1)).subscribeOn(Schedulers.io());
            Scheduler mainThread = AndroidSchedulers.mainThread();
            new CompletableObserveOn(completable, mainThread).subscribe(new CollectResultObserver(paintingTaskViewHolder));
            paintingTaskBrief.setCollect(isCollect);
            // The value is read again after setCollect, so this branch follows the new value.
            if (paintingTaskBrief.isCollect() == 0) {
                paintingTaskViewHolder.getCollectView().setImageResource(R.drawable.ic_collect_inactivated);
            } else {
                paintingTaskViewHolder.getCollectView().setImageResource(R.drawable.ic_collect_activated);
                PaintingTaskListAdapter.TaskActionListener taskActionListener = paintingTaskViewHolder.getActionListener();
                if (taskActionListener != null) {
                    taskActionListener.onDrag(iArr[0], iArr[1]);
                }
            }
            PaintingTaskListAdapter.TaskActionListener taskActionListener2 = paintingTaskViewHolder.getActionListener();
            if (taskActionListener2 != null) {
                boolean z = true;
                // onTaskUnlock receives true only when the new value is 1.
                if (isCollect != 1) {
                    z = false;
                }
                taskActionListener2.onTaskUnlock(paintingTaskBrief, z);
            }
            // Page 0 logs "gallery", 1 logs "daily", and any other value logs "mywork".
            String str = i != 0 ? i != 1 ? "mywork" : "daily" : "gallery";
            String str2 = paintingTaskBrief.isCollect() == 0 ? "cancel" : "collect";
            Analytics.logEvent(BundleKt.bundleOf(TuplesKt.to("page", str), TuplesKt.to("type", str2)), "Collect_Button_onClick");
        }
        // Returning true consumes every touch event, so the view does no further handling of it,
        // such as click callbacks.
        return true;
    }
}
