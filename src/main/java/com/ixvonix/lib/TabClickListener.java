/*
 * On click, switches My Work's pager to its first page, index 0, whatever kind the listener was
 * built with; the fragment's pager must already exist.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.fragment.MyWorkFragment;

/** Kind 4: My Work's "in progress" tab shows its page. */
public final class TabClickListener implements View.OnClickListener {
    public final MyWorkFragment fragment;
    public final int kind;

    public TabClickListener(MyWorkFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.pager.setCurrentItem(0);
    }
}
