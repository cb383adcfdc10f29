/*
 * Finishes the lucky-flop reveal when the card's Y-axis spin ends. It updates the fragment's
 * binding views and, for a reward task, stores the task id in preferences. It then starts a
 * view-model coroutine for the task, logs a different analytics event for rare and ordinary cards,
 * and runs a BriefAction on the io scheduler. CardFlipRunnable builds it with the fragment, the
 * reward flag and the brief, and only onAnimationEnd has a body.
 */
package com.norsalix.art.activity.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.lifecycle.ViewModelKt;

import com.ixvonix.lib.BriefAction;
import com.ixvonix.lib.StringUtils;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DiscoverViewModel;
import com.ixvonix.lib.ShadowBlinkListener;
import com.ixvonix.lib.DialogLuckyFlopLayoutBinding;
import com.ixvonix.lib.FlopTaskBlock;
import com.ixvonix.lib.PreferenceUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction;
import io.reactivex.rxjava3.internal.operators.completable.CompletableObserveOn;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CardFlipAnimatorListener implements Animator.AnimatorListener {
    /**
     * Supplies the binding, the coverLoaded flag and the lazy view model. The binding must already
     * be set by onCreateView before the animation can end.
     */
    public final LuckyFlopDialogFragment fragment;

    /**
     * True when the dialog arguments set isRewardTask. It turns on the rare and reward decorations
     * even when the brief is not rare.
     */
    public final boolean isRewardTask;

    /**
     * Null when the arguments carried no PaintingTaskBrief, so every use below checks it first.
     */
    public final PaintingTaskBrief brief;

    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
        DialogLuckyFlopLayoutBinding binding = this.fragment.binding;
        // Stays null unless the rare branch runs with a brief.
        String cardName = null;

        // 8 is View.GONE and 0 is View.VISIBLE. The loading card stays up only if Glide has not
        // yet delivered the cover, and the Glide listener hides it itself if the load finishes
        // later.
        byte loadingVisibility = this.fragment.coverLoaded ? (byte) 8 : (byte) 0;
        binding.loadingView.setVisibility(loadingVisibility);
        binding.ivClose.setVisibility(View.VISIBLE);
        binding.gpText.setVisibility(View.VISIBLE);

        PaintingTaskBrief taskBrief = this.brief;
        // The rare tip and tag show for reward tasks or rare briefs. A reward task also shows the
        // bonus animation, hides the plain tip and swaps in the reward tag image.
        if (this.isRewardTask || (taskBrief != null && taskBrief.isRare())) {
            binding.tvRareTip.setVisibility(View.VISIBLE);
            binding.ivRareTag.setVisibility(View.VISIBLE);
            if (this.isRewardTask) {
                binding.ivBonus.setVisibility(View.VISIBLE);
                binding.tvTip.setVisibility(View.INVISIBLE);
                binding.ivRareTag.setImageResource(R.drawable.reward_tag);
                // getValue runs the lazy provider the first time. It yields null when the dialog
                // has no parent fragment, and then no id is stored.
                DiscoverViewModel model = (DiscoverViewModel) this.fragment.viewModel.getValue();
                if (model != null) {
                    PaintingTaskBrief rewardBrief = this.brief;
                    String rewardId;
                    if (rewardBrief != null) {
                        rewardId = rewardBrief.getId();
                    } else {
                        rewardId = null;
                    }

                    // remember the ids of reward tasks that were shown
                    if (rewardId != null && !StringUtils.isBlank(rewardId)) {
                        // Read, add, write back. A repeated id collapses into the set, and null or
                        // blank ids never reach here.
                        HashSet rewardTaskIds = PreferenceUtils.getStringSet("prefRewardTaskIds");
                        rewardTaskIds.add(rewardId);
                        PreferenceUtils.putStringSet("prefRewardTaskIds", rewardTaskIds);
                    }
                }
            }
        }

        // Runs for every card kind.
        DiscoverViewModel viewModel = (DiscoverViewModel) this.fragment.viewModel.getValue();
        if (viewModel != null) {
            PaintingTaskBrief idBrief = this.brief;
            String taskId;
            if (idBrief != null) {
                taskId = idBrief.getId();
            } else {
                taskId = null;
            }

            // A missing brief becomes the empty id, so FlopTaskBlock always receives a non-null
            // string.
            if (taskId == null) {
                taskId = "";
            }

            // The coroutine lives in the view model's scope, so it is tied to that view model
            // rather than to this dialog. DEFAULT start schedules it at once.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new FlopTaskBlock(viewModel, taskId, null));
        }

        PaintingTaskBrief resultBrief = this.brief;
        // A null brief counts as ordinary and is logged with a null cardName.
        if (resultBrief == null || !resultBrief.isRare()) {
            Bundle params = new Bundle();
            PaintingTaskBrief ordinaryBrief = this.brief;
            String ordinaryName;
            if (ordinaryBrief != null) {
                // cardName carries the brief's id, not a display name.
                ordinaryName = ordinaryBrief.getId();
            } else {
                ordinaryName = null;
            }

            params.putString("cardName", ordinaryName);
            Analytics.logEvent(params, "Discover_Flop_OrdinaryCard_onCreate");
        } else {
            // Fades the shadow border from full to 0.3 alpha over 1 s. A repeat count of 3 with
            // mode 2 (REVERSE) gives four passes, out-in-out-in, so it ends at full alpha after
            // about 4 s.
            AlphaAnimation blinkAnimation = new AlphaAnimation(1.0F, 0.3F);
            blinkAnimation.setRepeatCount(3);
            blinkAnimation.setRepeatMode(2);
            blinkAnimation.setDuration(1000L);
            blinkAnimation.setAnimationListener(new ShadowBlinkListener());
            binding.ivShadowBorder.startAnimation(blinkAnimation);
            Bundle params = new Bundle();
            PaintingTaskBrief rareBrief = this.brief;
            if (rareBrief != null) {
                cardName = rareBrief.getId();
            }

            params.putString("cardName", cardName);
            Analytics.logEvent(params, "Discover_Flop_Result_RareCard_onCreate");
        }

        PaintingTaskBrief jobBrief = this.brief;
        if (jobBrief != null) {
            // Runs only with a brief. The action executes on the io scheduler and completes on the
            // main thread. The Disposable is not kept, so the work is not tied to the dialog's
            // lifetime.
            BriefAction action = new BriefAction(jobBrief, 13);
            Completable job = new CompletableFromAction(action).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            new CompletableObserveOn(job, scheduler).subscribe();
        }

    }

    @Override
    public void onAnimationStart(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animator) {
    }

    /**
     * All three values come from CardFlipRunnable, which takes them from
     * LuckyFlopDialogFragment.onViewCreated.
     */
    public CardFlipAnimatorListener(LuckyFlopDialogFragment fragment, boolean isRewardTask, PaintingTaskBrief brief) {
        this.fragment = fragment;
        this.isRewardTask = isRewardTask;
        this.brief = brief;
    }
}
