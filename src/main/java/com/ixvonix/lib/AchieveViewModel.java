package com.ixvonix.lib;

import androidx.lifecycle.ViewModel;

/** The calendar's achievement shelf view model; the shelf's state comes from preferences. */
public class AchieveViewModel extends ViewModel {
}
