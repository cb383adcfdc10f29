package com.smaato.sdk.rewarded.viewmodel;

import com.smaato.sdk.core.util.fi.Consumer;

/* Stand-in for the Smaato ad SDK's rewarded-ad event notifications (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class RewardedAdEventListenerNotifications {
    public Object listener;

    /** Hands the app's listener to the notification. */
    public static void notifyListener(RewardedAdEventListenerNotifications notifications, Consumer<Object> notification) {
        notification.accept(notifications.listener);
    }
}
