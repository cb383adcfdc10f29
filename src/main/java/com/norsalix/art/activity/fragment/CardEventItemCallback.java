/*
 * Ad callback used when a card event's rewarded ad is shown. A reward adds the event's ad-free
 * prop count to the event info; closing the ad notifies the dialog's listener, dismisses the
 * dialog and hides its loading view.
 */
package com.norsalix.art.activity.fragment;

import android.view.View;

import com.ixvonix.lib.AdManager;
import com.norsalix.art.model.CardEventInfo;

import org.jetbrains.annotations.Nullable;

public final class CardEventItemCallback extends AdManager.AdCallback {

    public final CardEventInfo eventInfo;

    public final CardEventDialog fragment;

    public CardEventItemCallback(CardEventInfo ei, CardEventDialog fr) {
        eventInfo = ei;
        fragment = fr;
    }

    @Override
    public void onDismissed() {
        // This runs on every close, so the listener hears onRewardReceived even if onRewarded
        // never fired.
        if (fragment.listener != null) {
            fragment.listener.onRewardReceived();
        }
        fragment.dismissAllowingStateLoss();
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRewarded(int code, @Nullable String message) {
        eventInfo.addItem(eventInfo.getAdFreePropsNum());
    }

}
