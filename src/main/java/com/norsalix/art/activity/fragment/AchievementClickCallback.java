/*
 * Handles a tap on a badge in MyWorkFragment's achievement list. It opens AchievementActivity
 * through the fragment's own startActivity, so the launch goes through the fragment rather than
 * the activity, and then logs the "MyWorks_Honor_onClick" analytics event.
 * MyWorkFragment.onViewCreated sets an instance of it as the adapter's clickCallback.
 */
package com.norsalix.art.activity.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.model.Achievement;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class AchievementClickCallback implements com.ixvonix.lib.AchievementAdapter.ClickCallback {
    public final MyWorkFragment fragment;
    public final FragmentActivity activity;
    public AchievementClickCallback(FragmentActivity activity, MyWorkFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
    }
    @Override
    public final void onAchievementClick(@NotNull Achievement achievement) {
        MyWorkFragment fragment = this.fragment;
        FragmentActivity context = this.activity;
        Intent intent = new Intent(context, AchievementActivity.class);
        intent.putExtra("key_achievement_type", (Serializable)null);
        fragment.startActivity(intent);
        Analytics.logEvent("MyWorks_Honor_onClick");
    }
}
