package com.norsalix.art.activity.fragment;

import androidx.annotation.Nullable;

/** An event's dialog opened from the events tab, which hands it a {@link Listener}. */
public abstract class EventDialogFragment extends BaseDialogFragment {

    /** What the events tab hears from an event dialog (nothing yet: the tab's listeners are empty). */
    public interface Listener {
    }

    @Nullable
    public Listener listener;
}
