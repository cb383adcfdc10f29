/*
 * Holds the views of the daily badge tab's layout as typed fields, so the tab reaches them without
 * lookups; the constructor only stores what it is given, and getRoot returns the outer
 * ConstraintLayout.
 */
package com.ixvonix.lib;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.norsalix.art.view.LoadingView;

import org.jetbrains.annotations.NotNull;

/**
 * View binding of layout/fragment_daily_badge.xml, as ViewBinding generates it.
 */
public final class DailyBadgeBinding implements ViewBinding {

    @NotNull
    private final ConstraintLayout rootView;

    @NotNull
    public final AppCompatImageView animationIv1;

    @NotNull
    public final AppCompatImageView animationIv2;

    @NotNull
    public final AppCompatImageView animationIv3;

    @NotNull
    public final AppCompatImageView cancelRuleIv;

    @NotNull
    public final LoadingView loadingAdView;

    @NotNull
    public final AppCompatTextView pumpkinCountTv;

    @NotNull
    public final AppCompatImageView pumpkinIv;

    /**
     * A SwipeRefreshLayout: a pull gesture calls whatever refresh listener is set on it and shows
     * its spinner until told to stop.
     */
    @NotNull
    public final SwipeRefreshLayout refreshLayout;

    @NotNull
    public final AppCompatImageView ruleIv;

    @NotNull
    public final AppCompatImageView ruleView;

    /**
     * The picture grid; ScrollToTaskRunnable scrolls it to a position once the tab's view exists.
     */
    @NotNull
    public final RecyclerView rvPaintList;

    /**
     * Takes every view already found in the inflated layout and does no lookup or null check of
     * its own, so the caller must pass the non-null views the annotations promise.
     */
    public DailyBadgeBinding(@NotNull ConstraintLayout rootView, @NotNull AppCompatImageView animationIv1, @NotNull AppCompatImageView animationIv2, @NotNull AppCompatImageView animationIv3, @NotNull AppCompatImageView cancelRuleIv, @NotNull LoadingView loadingAdView, @NotNull AppCompatTextView pumpkinCountTv, @NotNull AppCompatImageView pumpkinIv, @NotNull SwipeRefreshLayout refreshLayout, @NotNull AppCompatImageView ruleIv, @NotNull AppCompatImageView ruleView, @NotNull RecyclerView rvPaintList) {
        this.rootView = rootView;
        this.animationIv1 = animationIv1;
        this.animationIv2 = animationIv2;
        this.animationIv3 = animationIv3;
        this.cancelRuleIv = cancelRuleIv;
        this.loadingAdView = loadingAdView;
        this.pumpkinCountTv = pumpkinCountTv;
        this.pumpkinIv = pumpkinIv;
        this.refreshLayout = refreshLayout;
        this.ruleIv = ruleIv;
        this.ruleView = ruleView;
        this.rvPaintList = rvPaintList;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout passed in, so attaching it attaches the whole tab.
        return rootView;
    }
}
