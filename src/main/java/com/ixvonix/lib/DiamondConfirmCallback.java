/*
 * Takes the price from the wallet on the main thread before any database work. Only after a
 * successful consume does it write a Gift row for the picture on an IO thread. Back on the main
 * thread it announces "type_unlock_task" and then runs the open action.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.widget.Toast;

import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.activity.fragment.DiamondConfirmDialogFragment;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A page's diamond confirm (the theme page's, and through its second constructor the daily badge tab's): spends the
 * price from the wallet, saves the picture as unlocked, then opens it; with too few diamonds, a toast and nothing spent.
 */
public final class DiamondConfirmCallback implements DiamondConfirmDialogFragment.OnConfirmListener {
    private final Activity activity;
    private final DiamondViewModel wallet;
    private final int price;
    private final PaintingTaskBrief brief;
    private final Runnable openTask;

    public DiamondConfirmCallback(ThemeDetailActivity activity, int price, PaintingTaskBrief brief) {
        // If the activity's diamondModel is still null here, onConfirm treats it as too few
        // diamonds and shows the toast.
        this(activity, activity.diamondModel, price, brief, () -> activity.openTask(brief, false));
    }

    public DiamondConfirmCallback(Activity activity, DiamondViewModel wallet, int price, PaintingTaskBrief brief, Runnable openTask) {
        this.activity = activity;
        this.wallet = wallet;
        this.price = price;
        this.brief = brief;
        this.openTask = openTask;
    }

    @Override
    public void onConfirm() {
        if (wallet == null || !wallet.consume(price)) {
            Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
            return;
        }
        // The diamonds are already taken when this save runs, so an error only shows the
        // unlock-fail toast and the wallet is not touched again.
        Completable.fromAction(() -> AppDataBase.getDatabase().getGiftDao().save(new Gift(brief.getId(), System.currentTimeMillis())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Sent before openTask runs; both happen on the main thread, after the Gift
                    // row is written.
                    PreferenceStore.notifyChanged(activity, "type_unlock_task");
                    openTask.run();
                }, error -> Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show());
    }
}
