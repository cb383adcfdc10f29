package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.fragment.MyWorkFragment;

/** My Work: kind 0, the scroll-to-top button scrolls the page up; kind 1, the collection tab shows its page. */
public final class MyWorkClickListener implements View.OnClickListener {
    public final MyWorkFragment fragment;
    public final int kind;

    public MyWorkClickListener(MyWorkFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.scrollToTop();
        } else {
            fragment.pager.setCurrentItem(2);
        }
    }
}
