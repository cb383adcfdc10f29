/*
 * Shows a picture preview and, on the watch button, either runs the opener's watchAction or plays
 * the rewarded ad itself. The ad is loaded in onCreate and loaded again whenever a tap finds it
 * not ready. A reward reported before the ad is closed saves a Gift row for the task id, closes
 * the dialog and passes the id to unlockCallback. onDestroy releases the ad.
 */
package com.norsalix.art.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.AdPlacements;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.Gift;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Unlocks one picture for a rewarded video: shows the picture ("preview_url"), and once the video
 * is watched to its end keeps the picture ("task_id") as unlocked, closes and hands its id to
 * {@link #unlockCallback}. A video that is not ready leaves it locked with the ad toast.
 */
public final class UnlockDialogFragment extends BaseDialogFragment {

    @Nullable
    public Function1<String, Unit> unlockCallback;

    /** The watch button's own action when the opener gives one (the swim event's UnlockRewardAction). */
    @Nullable
    public Function0<Unit> watchAction;

    private final AdPlacement rewardedAd = AdPlacements.rewardedVideo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
        rewardedAd.load(requireActivity(), null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unlock_task, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        Glide.with(this).load(arguments.getString("preview_url")).into((ImageView) view.findViewById(R.id.iv_preview));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
        // When watchAction is set, the task id and the ad here go unused, and the opener's action
        // alone decides what the tap does.
        view.findViewById(R.id.tv_watch_ad).setOnClickListener(v -> {
            if (watchAction != null) {
                watchAction.invoke();
            } else {
                watchAd(arguments.getString("task_id"));
            }
        });
    }

    private void watchAd(final String taskId) {
        // A tap with no ad ready starts another load, so a later tap can show it.
        if (!rewardedAd.isLoaded()) {
            Toast.makeText(requireContext(), R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
            rewardedAd.load(requireActivity(), null);
            return;
        }
        rewardedAd.show(requireActivity(), new AdManager.AdCallback() {
            // Set on reward and read on dismissal, so closing the ad before the reward arrives
            // unlocks nothing.
            private boolean rewarded;

            @Override
            public void onRewarded(int code, String message) {
                rewarded = true;
            }

            @Override
            public void onDismissed() {
                if (!rewarded) {
                    return;
                }
                // The unlock time is the current clock in milliseconds, stored as the gift's
                // updated_time.
                final Gift gift = new Gift(taskId, System.currentTimeMillis());
                // The row is written on a background pool, and the dialog closes and the callback
                // runs without waiting for the write.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> AppDataBase.Companion.getDatabase().getGiftDao().save(gift));
                dismissAllowingStateLoss();
                if (unlockCallback != null) {
                    unlockCallback.invoke(taskId);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad placement loaded in onCreate.
        rewardedAd.destroy();
    }
}
