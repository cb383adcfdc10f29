/*
 * Holds the lucky-flop card dialog layout's views as typed fields for its fragment: the cover, the
 * reward animation, the close button, the loading views and the result texts.
 * CoverRevealFinishTask shows ivClose and gpText when the reveal ends. The constructor stores
 * views unchecked, and getRoot returns the root.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoMediumTextView;

import org.jetbrains.annotations.NotNull;

/**
 * View binding of layout/dialog_lucky_flop_layout.xml, as ViewBinding generates it.
 */
public final class DialogLuckyFlopLayoutBinding implements ViewBinding {

    @NotNull
    private final ConstraintLayout rootView;

    @NotNull
    public final ConstraintLayout flCover;

    /**
     * A ConstraintLayout Group: setting its visibility shows or hides every view it references at
     * once, which is how the reveal shows all the result texts with one call.
     */
    @NotNull
    public final Group gpText;

    /**
     * A LottieAnimationView, which plays a Lottie animation rather than a static image.
     */
    @NotNull
    public final LottieAnimationView ivBonus;

    /**
     * Made visible by CoverRevealFinishTask when the reveal finishes.
     */
    @NotNull
    public final ImageView ivClose;

    @NotNull
    public final ImageView ivCover;

    @NotNull
    public final ImageView ivCoverLoadFinish;

    @NotNull
    public final ImageView ivRareTag;

    @NotNull
    public final ImageView ivShadowBorder;

    @NotNull
    public final LoadingView loading;

    /**
     * Despite its name, this is the CardView container, not the LoadingView held in loading.
     */
    @NotNull
    public final CardView loadingView;

    @NotNull
    public final RobotoMediumTextView tvCheer;

    @NotNull
    public final RobotoMediumTextView tvCollect;

    @NotNull
    public final RobotoMediumTextView tvRareTip;

    @NotNull
    public final TextView tvTip;

    public DialogLuckyFlopLayoutBinding(@NotNull ConstraintLayout rootView, @NotNull ConstraintLayout flCover, @NotNull Group gpText, @NotNull LottieAnimationView ivBonus, @NotNull ImageView ivClose, @NotNull ImageView ivCover, @NotNull ImageView ivCoverLoadFinish, @NotNull ImageView ivRareTag, @NotNull ImageView ivShadowBorder, @NotNull LoadingView loading, @NotNull CardView loadingView, @NotNull RobotoMediumTextView tvCheer, @NotNull RobotoMediumTextView tvCollect, @NotNull RobotoMediumTextView tvRareTip, @NotNull TextView tvTip) {
        this.rootView = rootView;
        this.flCover = flCover;
        this.gpText = gpText;
        this.ivBonus = ivBonus;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivCoverLoadFinish = ivCoverLoadFinish;
        this.ivRareTag = ivRareTag;
        this.ivShadowBorder = ivShadowBorder;
        this.loading = loading;
        this.loadingView = loadingView;
        this.tvCheer = tvCheer;
        this.tvCollect = tvCollect;
        this.tvRareTip = tvRareTip;
        this.tvTip = tvTip;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
