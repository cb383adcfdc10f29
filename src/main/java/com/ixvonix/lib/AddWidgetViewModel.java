package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The add-widget guide's two reward toggles; AddWidgetActivity seeds each from its preference. */
public final class AddWidgetViewModel extends ViewModel {
    public MutableLiveData<Boolean> adRewardSelected;
    public MutableLiveData<Boolean> hintRewardSelected;
}
