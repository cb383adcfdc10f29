/*
 * Holds direct references to the views of the discover fragment's layout so its code can reach
 * them without findViewById. The constructor only stores the eleven views it is given, ten public
 * fields plus the root; getRoot returns the outer FrameLayout, the view that stands for the whole
 * layout.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.norsalix.art.view.GalleryRecyclerView;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoBlackTextView;

import org.jetbrains.annotations.NotNull;

/**
 * View binding of layout/fragment_discover_layout.xml, as ViewBinding generates it.
 */
public final class FragmentDiscoverLayoutBinding implements ViewBinding {

    /**
     * The root stays private and is reached only through getRoot, whose FrameLayout return type
     * spares callers a cast.
     */
    @NotNull
    private final FrameLayout rootView;

    @NotNull
    public final ImageView ivClaim;

    /**
     * Despite the iv prefix this is a Lottie view, so it plays an animation rather than only
     * showing an image.
     */
    @NotNull
    public final LottieAnimationView ivGift;

    @NotNull
    public final ImageView ivWatchAd;

    @NotNull
    public final LoadingView loading;

    /**
     * The exhibition list uses the project's GalleryRecyclerView, while rvLuckyFlop below is a
     * plain RecyclerView.
     */
    @NotNull
    public final GalleryRecyclerView rvExhibition;

    @NotNull
    public final RecyclerView rvLuckyFlop;

    @NotNull
    public final NestedScrollView scrollView;

    /**
     * tvCount is the project's RobotoBlackTextView; tvCountTips below is an AppCompatTextView and
     * tvPumpkinCount a plain TextView.
     */
    @NotNull
    public final RobotoBlackTextView tvCount;

    @NotNull
    public final AppCompatTextView tvCountTips;

    @NotNull
    public final TextView tvPumpkinCount;

    public FragmentDiscoverLayoutBinding(@NotNull FrameLayout rootView, @NotNull ImageView ivClaim, @NotNull LottieAnimationView ivGift, @NotNull ImageView ivWatchAd, @NotNull LoadingView loading, @NotNull GalleryRecyclerView rvExhibition, @NotNull RecyclerView rvLuckyFlop, @NotNull NestedScrollView scrollView, @NotNull RobotoBlackTextView tvCount, @NotNull AppCompatTextView tvCountTips, @NotNull TextView tvPumpkinCount) {
        this.rootView = rootView;
        this.ivClaim = ivClaim;
        this.ivGift = ivGift;
        this.ivWatchAd = ivWatchAd;
        this.loading = loading;
        this.rvExhibition = rvExhibition;
        this.rvLuckyFlop = rvLuckyFlop;
        this.scrollView = scrollView;
        this.tvCount = tvCount;
        this.tvCountTips = tvCountTips;
        this.tvPumpkinCount = tvPumpkinCount;
    }

    @Override
    @NotNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
