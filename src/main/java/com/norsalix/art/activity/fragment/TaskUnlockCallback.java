/*
 * Handles confirmation from the diamond dialog by spending diamonds through the list fragment's
 * wallet. If that succeeds, it saves the unlock of the task brief on an I/O thread and delivers
 * completion on the main thread to an ActivityObserver. Otherwise it shows an
 * insufficient-diamonds toast. The fragment, position, brief and activity are captured when the
 * callback is built.
 */
package com.norsalix.art.activity.fragment;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.ActivityObserver;
import com.ixvonix.lib.DiamondViewModel;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.PaintingTaskBrief;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import io.reactivex.rxjava3.internal.operators.completable.CompletableObserveOn;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class TaskUnlockCallback implements DiamondConfirmDialogFragment.OnConfirmListener {

    public final PaintingTaskListFragment fragment;
    public final int position;
    public final PaintingTaskBrief brief;
    public final FragmentActivity activity;

    public TaskUnlockCallback(PaintingTaskListFragment fragment, int position, PaintingTaskBrief brief, FragmentActivity activity) {
        this.fragment = fragment;
        this.position = position;
        this.brief = brief;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The wallet is read from the fragment when the user confirms, not when the callback is
        // built.
        DiamondViewModel diamondWallet = fragment.diamondViewModel;
        // Unlock runs only when the wallet exists and consume succeeds. A null wallet is treated
        // like too few diamonds and shows the toast.
        if (diamondWallet != null && diamondWallet.consume(position)) {
            final PaintingTaskListFragment fragment = this.fragment;
            final PaintingTaskBrief brief = this.brief;
            // The observer uses the fragment's current activity; the captured activity is used
            // only for the toast.
            FragmentActivity paintingTaskActivity = fragment.getActivity();

            if (null != paintingTaskActivity) {
                CompletableOnSubscribe unlockAction = emitter -> {
                    // saveUnlock runs inside the emitter, and completion is signalled only after
                    // it returns.
                    fragment.saveUnlock(brief);
                    emitter.onComplete();
                };
                // subscribeOn puts saveUnlock on an I/O scheduler thread, and the observeOn
                // wrapper delivers the result on the Android main thread.
                Completable completable = new CompletableCreate(unlockAction).subscribeOn(Schedulers.io());
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                new CompletableObserveOn(completable, mainScheduler).subscribe(new ActivityObserver(paintingTaskActivity));
            }
        } else {
            Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
        }
    }

}
