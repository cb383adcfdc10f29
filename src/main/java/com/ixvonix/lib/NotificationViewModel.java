package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Notifications for the screen that holds it (e.g. a picture list changed on the server). */
public class NotificationViewModel extends ViewModel {
    private final MutableLiveData<Object> events = new MutableLiveData<>();

    public MutableLiveData<Object> getEvents() {
        return events;
    }
}
