/*
 * A singleton achievement for sharing pictures. It defines eight levels through two parallel
 * lists, share targets and reward counts, where the same index pairs a target with its reward. Its
 * subtitles are built from the target for a given level: getSubtitleWithAppend adds an extra
 * string resource to the plain description, while getSubtitleHighlight formats a separate resource
 * and parses it as HTML.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.Achievement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class ShareAchievement extends Achievement {
    
    @NotNull
    public static final ShareAchievement INSTANCE = new ShareAchievement();
    
    public ShareAchievement() {
        super(2);
    }
    
    @Override
    public int getTitleResId() {
        return R.string.achievement_task_share_title;
    }
    
    @Override
    public int getBadgeResId() {
        return R.drawable.img_share;
    }
    
    @Override
    public int getTargetRewardType() {
        return 0;
    }
    
    @Override
    public List<Integer> getTargetAmount() {
        // Eight rising targets; for example, index 5 means sharing 12 pictures.
        return CollectionUtils.listOf(1, 3, 5, 7, 9, 12, 18, 25);
    }
    
    @Override
    public List<Integer> getTargetRewardCount() {
        // This list must keep the same length and order as getTargetAmount: index 0 pairs 1 share
        // with 1 reward, and index 5 pairs 12 shares with 5 rewards.
        return CollectionUtils.listOf(1, 2, 2, 3, 3, 5, 5, 5);
    }
    
    @Override
    @NotNull
    public List<Integer> getBadgeLevelResIds() {
        return BadgeLevels.badgeLevelResIds;
    }
    
    @NotNull
    @Override
    public String getSubtitleWithAppend(@NotNull Context context, int level, int appendStrId) {
        Intrinsics.checkNotNullParameter(context, "context");
        // getIndexByLevel must return a value from 0 to 7, since the list holds eight entries; a
        // larger index makes get throw IndexOutOfBoundsException.
        int amount = getTargetAmount().get(getIndexByLevel(level));
        // The plural form follows the amount: in locales that tell them apart, a target of 1 picks
        // the singular entry and 3 the plural one.
        String pictures = context.getResources().getQuantityString(R.plurals.picture,
                amount);
        Intrinsics.checkNotNullExpressionValue(pictures, "context.resources.getQua\u2026R.plurals.picture, count)");
        String append =
                context.getResources().getString(appendStrId);
        Intrinsics.checkNotNullExpressionValue(append, "context.resources.getString(resId)");
        // The format receives the amount, the pluralized word and the appended text in that order,
        // so the resource's placeholders must take them in that order.
        String desc = context.getResources().getString(R.string.achievement_task_share_description,
                amount, pictures, append);
        Intrinsics.checkNotNullExpressionValue(desc, "context.resources.getStr\u2026 count, pictures, append)");
        return desc;
    }
    
    @NotNull
    @Override
    public Spanned getSubtitleHighlight(@NotNull Context context, int level) {
        Intrinsics.checkNotNullParameter(context, "context");
        int amount = getTargetAmount().get(getIndexByLevel(level));
        String pictures = context.getResources().getQuantityString(R.plurals.picture,
                amount);
        Intrinsics.checkNotNullExpressionValue(pictures, "context.resources.getQua\u2026R.plurals.picture, count)");
        // The formatted string is parsed as HTML in legacy mode, so its markup becomes styled
        // spans in the returned text.
        Spanned desc = HtmlCompat.fromHtml(context.getResources()
                .getString(R.string.achievement_task_share_description_highlight, amount, pictures), HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue(desc, "fromHtml(context.resourc\u2026at.FROM_HTML_MODE_LEGACY)");
        return desc;
    }
}
