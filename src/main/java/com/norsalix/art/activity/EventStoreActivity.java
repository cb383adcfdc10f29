package com.norsalix.art.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvonix.lib.PreferenceUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * The event tab's store: shows the user's event props (unlimited, or the stored count). Opened
 * instead of the promotion pages when jumpToStoreForAllUsers is set.
 */
public class EventStoreActivity extends BaseActivity {
    private TextView propsCountView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        propsCountView = new TextView(this);
        setContentView(propsCountView);
        updatePropsCount();
    }

    /** Shows the props count again (after a props preference changed). */
    public void updatePropsCount() {
        boolean unlimited = PreferenceUtils.getBoolean(this, "prefIsUnlimitedPropsCount", false);
        propsCountView.setText(unlimited ? getString(R.string.event_store_props_unlimited)
                : getString(R.string.event_store_props_count, PreferenceUtils.getInt(this, 0, "prefEventsPropsCount")));
    }
}
