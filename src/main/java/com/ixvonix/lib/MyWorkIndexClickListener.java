package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.fragment.MyWorkFragment;

/** My Work: kind 0, the achievements row's "more" opens the achievement screen; kind 1, the done tab shows its page. */
public final class MyWorkIndexClickListener implements View.OnClickListener {
    public final MyWorkFragment fragment;
    public final int kind;

    public MyWorkIndexClickListener(MyWorkFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.startActivity(new Intent(view.getContext(), AchievementActivity.class));
        } else {
            fragment.pager.setCurrentItem(1);
        }
    }
}
