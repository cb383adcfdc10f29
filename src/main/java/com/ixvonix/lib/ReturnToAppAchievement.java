/*
 * Defines the return-to-app achievement: eight threshold counts paired by position with reward
 * counts, plus title, badge and subtitle texts from resources. Both subtitle methods map a level
 * through the inherited getIndexByLevel into the threshold list, then format that count with the
 * plural day word. Callers share the single INSTANCE.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.Achievement;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class ReturnToAppAchievement extends Achievement {

    @NotNull
    public static final ReturnToAppAchievement INSTANCE = new ReturnToAppAchievement();

    public ReturnToAppAchievement() {
        super(1);
    }

    @NotNull
    @Override
    public List<Integer> getTargetAmount() {
        // Each threshold pairs with the reward count at the same position. For example, the fourth
        // threshold, 7, pairs with reward 4, and 12 pairs with 5.
        return CollectionUtils.listOf(
                new Integer[]{1, 3, 5, 7, 9, 12, 15, 20});
    }

    @NotNull
    @Override
    public List<Integer> getTargetRewardCount() {
        // Rewards grow by one up to the fifth level, then stay at 5 for thresholds 12, 15 and 20.
        return CollectionUtils.listOf(
                new Integer[]{1, 2, 3, 4, 5, 5, 5, 5});
    }

    @Override
    public int getTargetRewardType() {
        return 0;
    }

    @NotNull
    @Override
    public List<Integer> getBadgeLevelResIds() {
        LinkedHashMap levelMap = BadgeLevels.levelMap;
        return BadgeLevels.badgeLevelResIds;
    }

    @Override
    public int getTitleResId() {
        return R.string.achievement_task_return_to_app_title;
    }

    @Override
    public int getBadgeResId() {
        return R.drawable.img_loyal;
    }

    @NotNull
    @Override
    public String getSubtitleWithAppend(@NotNull final Context context, int level, int appendResId) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Any index outside 0 to 7 makes get throw IndexOutOfBoundsException.
        int count = getTargetAmount().get(getIndexByLevel(level)).intValue();
        // The plural picks the day word that matches count, for example one form for 1 and another
        // for 3.
        String days = context.getResources().getQuantityString(R.plurals.day, count);
        Intrinsics.checkNotNullExpressionValue(days, "context.resources.getQua…ing(R.plurals.day, count)");
        String append = context.getResources().getString(appendResId);
        Intrinsics.checkNotNullExpressionValue(append, "context.resources.getString(resId)");
        // The format receives the count, the day word and the resolved appendResId text, in that
        // order.
        final String description = context.getResources().getString(R.string.achievement_task_return_to_app_description, Integer.valueOf(count), days, append);
        Intrinsics.checkNotNullExpressionValue(description, "context.resources.getStr…ion, count, days, append)");
        return description;
    }

    @NotNull
    @Override
    public Spanned getSubtitleHighlight(@NotNull final Context context, int level) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Looks up the count the same way as getSubtitleWithAppend, so both texts show the same
        // threshold for a level.
        int count = getTargetAmount().get(getIndexByLevel(level)).intValue();
        String days = context.getResources().getQuantityString(R.plurals.day, count);
        Intrinsics.checkNotNullExpressionValue(days, "context.resources.getQua…ing(R.plurals.day, count)");
        // Legacy HTML mode turns markup in the highlight string into styled spans.
        Spanned highlight = HtmlCompat.fromHtml(context.getResources().getString(R.string.achievement_task_return_to_app_description_highlight, Integer.valueOf(count), days), HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue(highlight, "fromHtml(context.resourc…at.FROM_HTML_MODE_LEGACY)");
        return highlight;
    }
}
