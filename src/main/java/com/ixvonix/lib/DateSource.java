package com.ixvonix.lib;

import androidx.lifecycle.LiveData;

/** A fragment whose daily dates can change (e.g. a picture was painted); the calendar follows them. */
public interface DateSource {
    LiveData getDateLiveData();
}
