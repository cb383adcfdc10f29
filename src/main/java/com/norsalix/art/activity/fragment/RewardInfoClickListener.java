/*
 * Handles clicks on the discover claim button, logging each one. A selected button, which
 * refreshRewardState sets when two exhibition items are done and no reward date for today is
 * stored, posts a ViewHideRunnable for itself after 1000 ms and opens the reward dialog. Otherwise
 * a toast says whether today's reward was already received or pictures still need completing.
 */
package com.norsalix.art.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DateUtils;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.PreferenceUtils;
import kotlin.Unit;
import android.widget.Toast;
import com.ixvonix.lib.ViewHideRunnable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RewardInfoClickListener extends Lambda implements Function1 {
    public final FrameLayout frameLayout;
    public final DiscoverFragment fragment;

    public RewardInfoClickListener(FrameLayout frameLayout, DiscoverFragment discoverFragment) {
        super(1);
        this.frameLayout = frameLayout;
        this.fragment = discoverFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        View it = (View) obj;
        Analytics.logEvent("Discover_Exhibition_RewardInfor_onClick");
        if (it.isSelected()) {
            it.postDelayed(new ViewHideRunnable(it), 1000L);
            new ExhibitionRewardDialogFragment().show(fragment.getChildFragmentManager(), "DiscoverExhibitionRewardDialog");
        } else if (Intrinsics.areEqual(PreferenceUtils.getString("prefGetExhibitionRewardDate"), DateUtils.currentDate())) {
            Toast.makeText(frameLayout.getContext(), "Received", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(frameLayout.getContext(), "Complete Pictures To Win Prizes", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
