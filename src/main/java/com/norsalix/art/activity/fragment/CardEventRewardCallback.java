/*
 * Handles the load result of a card event's rewarded ad. On success it shows the dialog's
 * rewardedAd with a CardEventItemCallback for the same event and dialog, then logs an event; on
 * failure it hides the loading view and shows a short failure toast.
 */
package com.norsalix.art.activity.fragment;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.Analytics;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.CardEventInfo;

import org.jetbrains.annotations.Nullable;

public final class CardEventRewardCallback extends AdManager.AdCallback {

    public final CardEventDialog fragment;
    public final FragmentActivity activity;
    public final CardEventInfo eventInfo;

    public CardEventRewardCallback(CardEventDialog fr, FragmentActivity ac, CardEventInfo ei) {
        fragment = fr;
        activity = ac;
        eventInfo = ei;
    }

    @Override
    public void onLoaded(@Nullable Object result) {
        // fragment.rewardedAd must already be set when the load succeeds, because it is shown
        // straight away.
        fragment.rewardedAd.show(activity, new CardEventItemCallback(eventInfo, fragment));
        Analytics.logEvent("cardevent_prop");
    }

    @Override
    public void onLoadFailed(@Nullable String msg) {
        fragment.loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
    }
}
