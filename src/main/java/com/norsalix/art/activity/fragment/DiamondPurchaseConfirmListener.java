/*
 * Handles the confirm button of the diamond purchase dialog for one ranking entry. It asks the
 * fragment's diamond view model to consume the stored index. If that succeeds, it runs the image
 * purchase work on a background thread, delivers the result to an ImagePurchaseObserver on the
 * main thread, and logs an analytics event with the card id. Otherwise a long toast reports
 * insufficient diamonds. All inputs are fixed at construction, and onConfirm needs the fragment's
 * diamondViewModel to be set beforehand.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.MultiCallable;
import android.widget.Toast;
import com.ixvonix.lib.DiamondViewModel;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.PaintingTaskBrief;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable;
import io.reactivex.rxjava3.internal.operators.single.SingleObserveOn;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class DiamondPurchaseConfirmListener implements DiamondConfirmDialogFragment.OnConfirmListener {

    public final RankingFragment fragment;
    public final int index;
    public final RankingFragment.TaskClickListener listener;
    public final PaintingTaskBrief brief;
    public final FragmentActivity activity;

    public DiamondPurchaseConfirmListener(RankingFragment fragment, int i, RankingFragment.TaskClickListener o, PaintingTaskBrief brief,
            FragmentActivity activity) {
        this.fragment = fragment;
        this.index = i;
        this.listener = o;
        this.brief = brief;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        DiamondViewModel diamondViewModel = fragment.diamondViewModel;
        // A null view model means the property is read before it was set. The Kotlin intrinsic
        // always throws here, so the throw null below is never reached.
        if (diamondViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diamondViewModel");
            throw null;
        }
        // Only a true result from consume starts the purchase; false leads straight to the
        // insufficient-diamond toast.
        if (diamondViewModel.consume(index)) {
            RankingFragment.TaskClickListener clickListener = listener;
            PaintingTaskBrief taskBrief = brief;
            RankingFragment outer = clickListener.this$0;
            MultiCallable action = new MultiCallable(11, outer, taskBrief);
            // subscribeOn moves the callable's work onto the IO scheduler. The observeOn wrapper
            // below then hands the result back on the main thread, where the observer's UI updates
            // run.
            Single single = new SingleFromCallable(action).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            new SingleObserveOn(single, scheduler).subscribe(new ImagePurchaseObserver(clickListener.this$0, taskBrief));
            Bundle bundle = new Bundle();
            bundle.putString("cardName", brief.getId());
            // This event is logged as soon as the purchase is started, before the asynchronous
            // result arrives, so it is recorded whether that work later succeeds or fails.
            Analytics.logEvent(bundle, "Ranking_ImagePurchase_onCreate");
        } else {
            Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
        }
    }
}
