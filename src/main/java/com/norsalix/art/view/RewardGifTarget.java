/*
 * Reacts to a finished Glide load of the scratch GIF by filling the reward image for the reward's
 * type, playing the GIF once over it and covering the area with a scratch mask. The constructor
 * only stores the views and two rewards that onResourceReady later works on; nothing else is
 * shared. `reward` chooses the picture and the mask, while `callbackReward` supplies the index for
 * the card-event lookup and is handed, together with the area view, to a ScratchAnimationCallback
 * registered on the GIF. The finger hint is stopped and hidden as the last step.
 */
package com.norsalix.art.view;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.IconLoader;
import com.ixvonix.lib.ImageRequestDefaults;
import com.ixvonix.lib.ImageRequestLoader;
import kotlin.math.MathKt;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardInfo;
import com.norsalix.art.model.ScratchcardReward;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.view.View;

public final class RewardGifTarget extends CustomTarget<GifDrawable> {
    public final ScratchcardScratchAreaView areaView;
    /**
     * Unlike `reward`, this one is dereferenced without a null check, in both the type-5 branch
     * and the callback setup.
     */
    public final ScratchcardReward callbackReward;
    public final LottieAnimationView fingerAnimationView;
    public final AppCompatImageView maskImage;
    public final ScratchcardReward reward;
    public final AppCompatImageView rewardImage;
    public final AppCompatImageView scratchingAnimationView;

    public RewardGifTarget(ScratchcardReward scratchcardReward, AppCompatImageView rewardImageView, ScratchcardReward scratchcardCallbackReward, AppCompatImageView scratchingImageView, AppCompatImageView maskImageView, LottieAnimationView lottieAnimationView, ScratchcardScratchAreaView scratchcardScratchAreaView) {
        this.reward = scratchcardReward;
        this.rewardImage = rewardImageView;
        this.callbackReward = scratchcardCallbackReward;
        this.scratchingAnimationView = scratchingImageView;
        this.maskImage = maskImageView;
        this.fingerAnimationView = lottieAnimationView;
        this.areaView = scratchcardScratchAreaView;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }

    @Override
    public void onResourceReady(@NotNull GifDrawable gifDrawable, @Nullable Transition<? super GifDrawable> transition) {
        // A null `reward` leaves `num` null, so no branch matches and rewardImage is left
        // untouched, yet the GIF, mask and finger steps below still run.
        Integer num = null;
        ScratchcardReward scratchcardReward = this.reward;
        if (scratchcardReward != null) {
            num = Integer.valueOf(scratchcardReward.getRewardType());
        }
        if (num != null && num.intValue() == 0) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_hint_1);
        } else if (num != null && num.intValue() == 1) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_hint_2);
        } else if (num != null && num.intValue() == 2) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_ad_ticket);
        } else if (num != null && num.intValue() == 8) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_subscription_year);
        } else if (num != null && num.intValue() == 9) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_subscription_month);
        } else if (num != null && num.intValue() == 10) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_subscription_week);
        } else if (num != null && num.intValue() == 6) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_story_key_1);
        } else if (num != null && num.intValue() == 7) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_story_key_2);
        } else if (num != null && num.intValue() == 3) {
            this.rewardImage.setImageResource(R.drawable.ic_scratchcard_reward_thanks);
        } else if (num != null && num.intValue() == 4) {
            // The preview is loaded only while the view's context is still valid and the task
            // brief has a preview URL. It is sized to the view's current width and height; if
            // either check fails, rewardImage is left as it was.
            PaintingTaskBrief taskBrief = this.reward.getTaskBrief();
            String previewFinish = taskBrief != null ? taskBrief.getPreviewFinish() : null;
            if (ActivityRouter.isContextValid(this.rewardImage.getContext()) && previewFinish != null) {
                ((RequestBuilder) ImageRequestDefaults.apply((RequestBuilder) ImageRequestLoader.load(this.rewardImage, previewFinish).override(this.rewardImage.getWidth(), this.rewardImage.getHeight()))).into(this.rewardImage);
            }
        } else if (num != null && num.intValue() == 5) {
            // The 21 dp inset is converted to pixels and rounded with Kotlin's roundToInt, so 52.5
            // px becomes 53. ScratchcardScratchAreaView.showReward sets this padding back to 0
            // before the next scratch.
            int padding = MathKt.roundToInt(DensityUtils.dpToPx(21.0f));
            this.rewardImage.setPaddingRelative(padding, padding, padding, padding);
            // The card event comes from the key mapped to this reward's index. When there is no
            // mapping, or the mapped key names no known event, the last collecting event is used
            // instead. No icon is loaded if neither lookup finds an event or the event has no
            // icon.
            String eventKey = ScratchcardInfo.INSTANCE.getScratchcardSaveInfo().getCardEventKeyMapping().get(this.callbackReward.getIndex());
            CardEventInfo lastCollectingEvent;
            if (eventKey == null) {
                lastCollectingEvent = CardEventInfo.Companion.getLastCollectingEvent();
            } else {
                lastCollectingEvent = CardEventInfo.Companion.getEvent(eventKey);
                if (lastCollectingEvent == null) {
                    lastCollectingEvent = CardEventInfo.Companion.getLastCollectingEvent();
                }
            }
            if (lastCollectingEvent != null) {
                String topGatherPropsIcon = lastCollectingEvent.getTopGatherPropsIcon();
                if (topGatherPropsIcon != null) {
                    AppCompatImageView appCompatImageView = this.rewardImage;
                    IconLoader.load(appCompatImageView, topGatherPropsIcon, null);
                }
            }
        }
        // The reward image is chosen before the GIF starts, so it is already set beneath the GIF
        // and mask once they appear.
        this.scratchingAnimationView.setVisibility(View.VISIBLE);
        this.scratchingAnimationView.setImageDrawable(gifDrawable);
        // With a loop count of 1 the GIF plays a single time. The callback is registered before
        // start() so the end of that one pass is always reported to the area view.
        gifDrawable.setLoopCount(1);
        gifDrawable.registerAnimationCallback(new ScratchAnimationCallback(this.areaView, this.callbackReward));
        gifDrawable.start();
        this.maskImage.setVisibility(View.VISIBLE);
        ScratchcardReward maskReward = this.reward;
        // For picture rewards (type 4) the mask is raised to elevation 1, which draws it above
        // siblings at elevation 0, and uses the picture variant. Every other type, and a null
        // reward, gets elevation 0 and the plain mask.
        if (maskReward != null && maskReward.getRewardType() == 4) {
            this.maskImage.setElevation(1.0f);
            this.maskImage.setImageResource(R.drawable.img_scratchcard_scratch_mask_pic);
        } else {
            this.maskImage.setElevation(0.0f);
            this.maskImage.setImageResource(R.drawable.img_scratchcard_scratch_mask);
        }
        this.rewardImage.setVisibility(View.VISIBLE);
        // Cancelling before hiding stops the Lottie finger hint from running while it is
        // invisible.
        this.fingerAnimationView.cancelAnimation();
        this.fingerAnimationView.setVisibility(View.GONE);
    }
}
