package com.ixvonix.lib;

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
 * The theme page's diamond confirm: spends the price from the wallet, saves the picture as unlocked, then opens it;
 * with too few diamonds, a toast and nothing spent.
 */
public final class DiamondConfirmCallback implements DiamondConfirmDialogFragment.OnConfirmListener {
    private final ThemeDetailActivity activity;
    private final int price;
    private final PaintingTaskBrief brief;

    public DiamondConfirmCallback(ThemeDetailActivity activity, int price, PaintingTaskBrief brief) {
        this.activity = activity;
        this.price = price;
        this.brief = brief;
    }

    @Override
    public void onConfirm() {
        DiamondViewModel wallet = activity.diamondModel;
        if (wallet == null || !wallet.consume(price)) {
            Toast.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show();
            return;
        }
        Completable.fromAction(() -> AppDataBase.getDatabase().getGiftDao().save(new Gift(brief.getId(), System.currentTimeMillis())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    PreferenceStore.notifyChanged(activity, "type_unlock_task");
                    activity.openTask(brief, false);
                }, error -> Toast.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show());
    }
}
