package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.fragment.MyWorkFragment;

/** Kind 6: the number of finished pictures, shown on My Work's done tab. */
public final class CountObserver implements Observer<Integer> {
    public final MyWorkFragment fragment;
    public final int kind;

    public CountObserver(MyWorkFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Integer count) {
        if (fragment.tvTabDoneCount != null) fragment.tvTabDoneCount.setText(String.valueOf(count != null ? count : 0));
    }
}
