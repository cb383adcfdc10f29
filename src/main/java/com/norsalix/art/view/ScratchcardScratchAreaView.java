/*
 * Displays one scratch-card cell: after inflating a layout that holds one not-scratched panel and
 * seven per-reward panels, showReward hides them all and reveals at most one. If the reward's
 * index is already scratched, the panel for its reward type shows an image, an HTML-formatted
 * description and a claim button. That button is disabled once the reward is redeemed, or for
 * picture rewards once the task is done. Otherwise the not-scratched panel is reset and its button
 * is wired to a handler that gets the panel's views, the next reward from ScratchcardInfo and this
 * reward. The host supplies a listener through setListener; touch events pass through
 * DetectTouchUtils before normal dispatch.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.RequestBuilder;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.IconLoader;
import com.ixvonix.lib.ImageRequestDefaults;
import com.ixvonix.lib.ImageRequestLoader;
import com.ixvonix.lib.el;
import com.ixvonix.lib.lc2;
import com.ixvonix.lib.ow2;
import com.ixvonix.lib.vi5;
import com.ixvonix.lib.wf;
import com.ixvonix.lib.yb0;
import com.ixvonix.lib.yf3;
import com.ixvonix.lib.yv0;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ScratchcardInfo;
import com.norsalix.art.model.ScratchcardReward;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScratchcardScratchAreaView extends ConstraintLayout {
    public static final int DEFAULT_FLAG = 0;
    public boolean animating;
    /**
     * Each panel is looked up once in the constructor and kept for reuse. showReward shows at most
     * one of them at a time.
     */
    public final ConstraintLayout notScratchedLayout;
    public final ConstraintLayout hintScratchedLayout;
    public final ConstraintLayout adTicketScratchedLayout;
    public final ConstraintLayout discountScratchedLayout;
    public final ConstraintLayout storyScratchedLayout;
    public final ConstraintLayout cardEventScratchedLayout;
    public final ConstraintLayout picScratchedLayout;
    public final ConstraintLayout thanksScratchedLayout;
    @Nullable
    public ScratchAreaListener listener;

    /**
     * There is one claim callback for each reward panel, plus onScratchFinished.
     */
    public interface ScratchAreaListener {
        void onAdTicketClaimed(@NotNull ScratchcardReward scratchcardReward);

        void onCardEventClaimed(@NotNull ScratchcardReward scratchcardReward);

        void onDiscountClaimed(@NotNull ScratchcardReward scratchcardReward);

        void onHintClaimed(@NotNull ScratchcardReward scratchcardReward);

        void onPicClaimed(@NotNull ScratchcardReward scratchcardReward);

        void onScratchFinished();

        void onStoryClaimed(@NotNull ScratchcardReward scratchcardReward);

        void onThanksClaimed(@NotNull ScratchcardReward scratchcardReward);
    }

    public ScratchcardScratchAreaView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which is what lets the findViewById calls below find them. Each result is cast to
        // ConstraintLayout, so a different view type under one of these ids throws
        // ClassCastException here.
        LayoutInflater.from(context).inflate(R.layout.layout_scratch_area_view, this, true);
        View notScratchView = findViewById(R.id.cl_not_scratch);
        this.notScratchedLayout = (ConstraintLayout) notScratchView;
        View hintView = findViewById(R.id.cl_hint_scratched);
        this.hintScratchedLayout = (ConstraintLayout) hintView;
        View adTicketView = findViewById(R.id.cl_ad_ticket_scratched);
        this.adTicketScratchedLayout = (ConstraintLayout) adTicketView;
        View discountView = findViewById(R.id.cl_discount_scratched);
        this.discountScratchedLayout = (ConstraintLayout) discountView;
        View storyView = findViewById(R.id.cl_story_scratched);
        this.storyScratchedLayout = (ConstraintLayout) storyView;
        View cardEventView = findViewById(R.id.cl_card_event_scratched);
        this.cardEventScratchedLayout = (ConstraintLayout) cardEventView;
        View picView = findViewById(R.id.cl_pic_scratched);
        this.picScratchedLayout = (ConstraintLayout) picView;
        View thanksView = findViewById(R.id.cl_thanks_scratched);
        this.thanksScratchedLayout = (ConstraintLayout) thanksView;
    }

    @Nullable
    public final ScratchAreaListener getListener() {
        return this.listener;
    }

    public final void setAnimating(boolean z) {
        this.animating = z;
    }

    public final void setListener(@Nullable ScratchAreaListener scratchAreaListener) {
        this.listener = scratchAreaListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The zero-size branch is never taken; the view always measures normally.
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rebuilds the cell for the given reward. The branch depends on ScratchcardInfo's scratched
     * state for the reward's index and then on its reward type, 0 to 10. The method can be called
     * again for the same view, because every panel is hidden first and the not-scratched path
     * resets the views a scratch changes.
     */
    public final void showReward(@NotNull ScratchcardReward scratchcardReward) {
        // Hiding every panel first means a reused view never shows two panels at once, and an
        // unknown type leaves the cell blank.
        this.notScratchedLayout.setVisibility(View.GONE);
        this.hintScratchedLayout.setVisibility(View.GONE);
        this.adTicketScratchedLayout.setVisibility(View.GONE);
        this.discountScratchedLayout.setVisibility(View.GONE);
        this.storyScratchedLayout.setVisibility(View.GONE);
        this.cardEventScratchedLayout.setVisibility(View.GONE);
        this.picScratchedLayout.setVisibility(View.GONE);
        this.thanksScratchedLayout.setVisibility(View.GONE);
        if (ScratchcardInfo.INSTANCE.isScratched(scratchcardReward.getIndex())) {
            // Each case that uses the description overwrites this empty value, because its inner
            // checks cover exactly the types that reach it.
            CharSequence description = "";
            switch (scratchcardReward.getRewardType()) {
                case 0:
                case 1:
                    this.hintScratchedLayout.setVisibility(View.VISIBLE);
                    ((AppCompatImageView) this.hintScratchedLayout.findViewById(R.id.iv_hint_scratchcard_area_reward)).setImageResource(scratchcardReward.getRewardType() != 0 ? scratchcardReward.getRewardType() != 1 ? 0 : R.drawable.ic_scratchcard_reward_hint_2 : R.drawable.ic_scratchcard_reward_hint_1);
                    TextView hintDescription = (TextView) this.hintScratchedLayout.findViewById(R.id.tv_hint_scratched_description);
                    if (scratchcardReward.getRewardType() == 0) {
                        // The shared hint string is filled with 1 for type 0 and 2 for type 1,
                        // then parsed as HTML in legacy mode so markup in the resource is
                        // rendered.
                        String hintText = getResources().getString(R.string.scratchcard_event_scratch_hint_reward, new Object[]{1});
                        description = HtmlCompat.fromHtml(hintText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    } else if (scratchcardReward.getRewardType() == 1) {
                        String hintText = getResources().getString(R.string.scratchcard_event_scratch_hint_reward, new Object[]{2});
                        description = HtmlCompat.fromHtml(hintText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    }
                    hintDescription.setText(description);
                    AppCompatTextView hintButton = (AppCompatTextView) this.hintScratchedLayout.findViewById(R.id.tv_hint_scratched_button);
                    // Once the index is redeemed the button is disabled. The click listener is
                    // still attached, but a disabled view does not deliver clicks.
                    hintButton.setEnabled(!ScratchcardInfo.INSTANCE.isRedeemed(scratchcardReward.getIndex()));
                    hintButton.setOnClickListener(new vi5(18, this, scratchcardReward));
                    return;
                case 2:
                    this.adTicketScratchedLayout.setVisibility(View.VISIBLE);
                    ((TextView) this.adTicketScratchedLayout.findViewById(R.id.tv_ad_ticket_scratched_description)).setText(HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_ad_ticket_reward), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView adTicketButton = (AppCompatTextView) this.adTicketScratchedLayout.findViewById(R.id.tv_ad_ticket_scratched_button);
                    adTicketButton.setEnabled(!ScratchcardInfo.INSTANCE.isRedeemed(scratchcardReward.getIndex()));
                    adTicketButton.setOnClickListener(new el(18, this, scratchcardReward));
                    return;
                case 3:
                    // This button's enabled state is never set here, so it keeps whatever state it
                    // last had.
                    this.thanksScratchedLayout.setVisibility(View.VISIBLE);
                    ((TextView) this.thanksScratchedLayout.findViewById(R.id.tv_thanks_scratched_button)).setOnClickListener(new yv0(this, 24));
                    return;
                case 4:
                    this.picScratchedLayout.setVisibility(View.VISIBLE);
                    AppCompatImageView picPreview = (AppCompatImageView) this.picScratchedLayout.findViewById(R.id.iv_pic_preview);
                    PaintingTaskBrief taskBrief = scratchcardReward.getTaskBrief();
                    String previewFinish = taskBrief != null ? taskBrief.getPreviewFinish() : null;
                    // This uses the same guard and view-sized load as the picture branch of
                    // RewardGifTarget: nothing is loaded without a valid context and a preview
                    // URL.
                    if (ActivityRouter.isContextValid(picPreview.getContext()) && previewFinish != null) {
                        ((RequestBuilder) ImageRequestDefaults.apply((RequestBuilder) ImageRequestLoader.load(picPreview, previewFinish).override(picPreview.getWidth(), picPreview.getHeight()))).into(picPreview);
                    }
                    ((TextView) this.picScratchedLayout.findViewById(R.id.tv_pic_scratched_description)).setText(HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_pic_reward), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView picButton = (AppCompatTextView) this.picScratchedLayout.findViewById(R.id.tv_pic_scratched_button);
                    PaintingTaskBrief buttonTaskBrief = scratchcardReward.getTaskBrief();
                    // A missing task brief gives null, which is not Done, so the button stays
                    // enabled; it is disabled only when the status is exactly Done.
                    picButton.setEnabled((buttonTaskBrief != null ? buttonTaskBrief.getExecuteStatus() : null) != ExecuteStatus.Done);
                    picButton.setOnClickListener(new yb0(16, this, scratchcardReward));
                    return;
                case 5:
                    this.cardEventScratchedLayout.setVisibility(View.VISIBLE);
                    AppCompatImageView ivReward = (AppCompatImageView) this.cardEventScratchedLayout.findViewById(R.id.iv_card_event_scratchcard_area_reward);
                    AppCompatImageView ivIcon = (AppCompatImageView) this.cardEventScratchedLayout.findViewById(R.id.iv_card_event_item);
                    // This resolves the event the same way as the type-5 branch of
                    // RewardGifTarget. The icon is loaded into both the reward image and the item
                    // image; if no event or icon is found, both are left untouched.
                    String eventKey = ScratchcardInfo.INSTANCE.getScratchcardSaveInfo().getCardEventKeyMapping().get(scratchcardReward.getIndex());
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
                            IconLoader.load(ivReward, topGatherPropsIcon, null);
                            IconLoader.load(ivIcon, topGatherPropsIcon, null);
                        }
                    }
                    ((TextView) this.cardEventScratchedLayout.findViewById(R.id.tv_card_event_scratched_description)).setText(HtmlCompat.fromHtml(getResources().getString(R.string.scratchcard_event_scratch_card_event_reward), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    AppCompatTextView cardEventButton = (AppCompatTextView) this.cardEventScratchedLayout.findViewById(R.id.tv_card_event_scratched_button);
                    cardEventButton.setEnabled(!ScratchcardInfo.INSTANCE.isRedeemed(scratchcardReward.getIndex()));
                    cardEventButton.setOnClickListener(new wf(22, this, scratchcardReward));
                    return;
                case 6:
                case 7:
                    this.storyScratchedLayout.setVisibility(View.VISIBLE);
                    ((AppCompatImageView) this.storyScratchedLayout.findViewById(R.id.iv_story_scratchcard_area_reward)).setImageResource(scratchcardReward.getRewardType() != 6 ? scratchcardReward.getRewardType() != 7 ? 0 : R.drawable.ic_scratchcard_reward_story_key_2 : R.drawable.ic_scratchcard_reward_story_key_1);
                    TextView storyDescription = (TextView) this.storyScratchedLayout.findViewById(R.id.tv_story_scratched_description);
                    if (scratchcardReward.getRewardType() == 6) {
                        // The story string is filled with the word "one" for type 6 and "two" for
                        // type 7.
                        String storyText = getResources().getString(R.string.scratchcard_event_scratch_story_reward, new Object[]{"one"});
                        description = HtmlCompat.fromHtml(storyText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    } else if (scratchcardReward.getRewardType() == 7) {
                        String storyText = getResources().getString(R.string.scratchcard_event_scratch_story_reward, new Object[]{"two"});
                        description = HtmlCompat.fromHtml(storyText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    }
                    storyDescription.setText(description);
                    AppCompatTextView storyButton = (AppCompatTextView) this.storyScratchedLayout.findViewById(R.id.tv_story_scratched_button);
                    storyButton.setEnabled(!ScratchcardInfo.INSTANCE.isRedeemed(scratchcardReward.getIndex()));
                    storyButton.setOnClickListener(new lc2(16, this, scratchcardReward));
                    return;
                case 8:
                case 9:
                case 10:
                    this.discountScratchedLayout.setVisibility(View.VISIBLE);
                    ((AppCompatImageView) this.discountScratchedLayout.findViewById(R.id.iv_discount_scratchcard_area_reward)).setImageResource(scratchcardReward.getRewardType() != 8 ? scratchcardReward.getRewardType() != 9 ? scratchcardReward.getRewardType() != 10 ? 0 : R.drawable.ic_scratchcard_reward_subscription_week : R.drawable.ic_scratchcard_reward_subscription_month : R.drawable.ic_scratchcard_reward_subscription_year);
                    TextView discountDescription = (TextView) this.discountScratchedLayout.findViewById(R.id.tv_discount_scratched_description_1);
                    // The discount string is filled with 90 for type 8, 60 for type 9 and 40 for
                    // type 10. For example, type 9 formats the resource with 60 before HTML
                    // parsing.
                    int rewardType = scratchcardReward.getRewardType();
                    if (rewardType == 8) {
                        String discountText = getResources().getString(R.string.scratchcard_event_scratch_discount_reward, new Object[]{90});
                        description = HtmlCompat.fromHtml(discountText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    } else if (rewardType == 9) {
                        String discountText = getResources().getString(R.string.scratchcard_event_scratch_discount_reward, new Object[]{60});
                        description = HtmlCompat.fromHtml(discountText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    } else if (rewardType == 10) {
                        String discountText = getResources().getString(R.string.scratchcard_event_scratch_discount_reward, new Object[]{40});
                        description = HtmlCompat.fromHtml(discountText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    }
                    discountDescription.setText(description);
                    AppCompatTextView discountButton = (AppCompatTextView) this.discountScratchedLayout.findViewById(R.id.tv_discount_scratched_button);
                    discountButton.setEnabled(!ScratchcardInfo.INSTANCE.isRedeemed(scratchcardReward.getIndex()));
                    discountButton.setOnClickListener(new ow2(17, this, scratchcardReward));
                    return;
                // Types outside 0 to 10 leave every panel gone, so the cell shows nothing.
                default:
                    return;
            }
        } else {
            // This path undoes what a finished scratch leaves behind. The button is enabled again,
            // the 21 dp padding RewardGifTarget sets for type 5 is cleared, the mask and
            // scratching GIF view are hidden, the cover image is shown again and the finger hint
            // plays once more.
            this.notScratchedLayout.setVisibility(View.VISIBLE);
            AppCompatImageView ivMaskImage = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_scratched_image_mask);
            AppCompatImageView ivReward = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_scratched_reward);
            AppCompatImageView ivImage = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_not_scratched_image);
            AppCompatImageView ivScratchingAnimationView = (AppCompatImageView) this.notScratchedLayout.findViewById(R.id.iv_scratching_animation);
            AppCompatTextView scratchButton = (AppCompatTextView) this.notScratchedLayout.findViewById(R.id.tv_not_scratched_button);
            LottieAnimationView lottieAnimationView = (LottieAnimationView) this.notScratchedLayout.findViewById(R.id.lottie_finger_click_animation_view);
            scratchButton.setEnabled(true);
            ivReward.setPaddingRelative(0, 0, 0, 0);
            ivMaskImage.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivScratchingAnimationView.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
            ScratchcardInfo scratchcardInfo = ScratchcardInfo.INSTANCE;
            // The next reward is read when the cell is bound, not when the button is pressed, and
            // is captured in the click handler along with the views.
            ScratchcardReward nextScratchRewardType = scratchcardInfo.getNextScratchRewardType();
            // Resource 0 clears any reward picture left from an earlier scratch.
            ivReward.setImageResource(0);
            scratchButton.setOnClickListener(new yf3(this, scratchButton, ivImage, ivScratchingAnimationView, nextScratchRewardType, ivReward, scratchcardReward, ivMaskImage, lottieAnimationView));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The event is reported to DetectTouchUtils under this tag and view before normal
        // dispatch; super's result is returned unchanged.
        DetectTouchUtils.viewOnTouch("bolts", this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
