/*
 * Rewarded ad callback for unlocking a special card. Load results, show, reward and close are each
 * logged as events. A reward sets the shared state flag and has the adapter update the card's
 * item. On close, the loading state is cleared, another unlock ad is requested, and the card is
 * unlocked only if the flag was set.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import kotlin.TuplesKt;
import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import kotlin.jvm.internal.Ref.BooleanRef;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.UnlockAdTracker;
import com.norsalix.art.ad.AdManager;
import com.norsalix.art.model.DailyItem;
import com.norsalix.art.model.PaintingTaskBrief;

import org.jetbrains.annotations.Nullable;

public final class SpecialCardAdCallback extends com.ixvonix.lib.AdManager.AdCallback {

    public final SpecialCardFragment owner;

    public final Activity activity;

    /**
     * Set in onRewarded and read in onDismissed, so the unlock is applied when the ad closes
     * rather than at the moment of reward.
     */
    public final BooleanRef state;

    public final PaintingTaskBrief brief;

    public final DailyItem dailyItem;

    public final SpecialCardFragment.CardAdapter callback;

    public SpecialCardAdCallback(SpecialCardFragment ow, FragmentActivity ac, BooleanRef st,
            PaintingTaskBrief pb, DailyItem item, SpecialCardFragment.CardAdapter cb) {
        owner = ow;
        activity = ac;
        state = st;
        brief = pb;
        dailyItem = item;
        callback = cb;
    }

    @Override
    public void onLoadFailed(@Nullable String msg) {
        Analytics.logEvent(BundleKt.bundleOf(TuplesKt.to("result", "fail"),
                TuplesKt.to("adType", "admob")), "RV_SpecialCard_Request");
    }

    @Override
    public void onLoaded(@Nullable Object data) {
        Analytics.logEvent(BundleKt.bundleOf(TuplesKt.to("result", "success"),
                TuplesKt.to("adType", "admob")), "RV_SpecialCard_Request");
    }

    @Override
    public void onRewarded(int code, @Nullable String msg) {
        state.element = true;

        final String taskId = brief.getId();
        // The adapter item is updated at reward time, before unlockCard runs on close.
        callback.updateItem(taskId, false);
        Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Finish");
    }

    @Override
    public void onDismissed() {
        SpecialCardFragment.setLoading(owner, false);
        // A new unlock ad is requested on every close, whether or not a reward was earned.
        AdManager.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations);
        Bundle logParams = BundleUtils.of("adType", "admob");
        // Without a reward, closing only logs an event and the card stays locked.
        if (state.element) {
            UnlockAdTracker.onAdWatched("ad_special_card");
            owner.unlockCard(brief, dailyItem);
            Analytics.logEvent(logParams, "RV_SpecialCard_Close_Rewarded");
        } else {
            Analytics.logEvent(logParams, "RV_SpecialCard_Close_No_Rewarded");
        }
    }

    @Override
    public void onShown() {
        Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Show");
    }
}
