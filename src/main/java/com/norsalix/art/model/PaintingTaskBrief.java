package com.norsalix.art.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One picture in a list: what the game server sends for it, plus the user's state (executeStatus,
 * percentage, collect, unlock and flip flags) that the app fills in from its database.
 *
 * JSON fields (names as below): id, title, description, preview, previewThumb, previewFinish,
 * previewClean, gifPreview, videoPreview, music, badgeUrl, transferImg, transferUrl, date
 * ("yyyy-MM-dd"), dailyTime (s), dailyTag (1, 2, 4 daily; 3 vip), subScript (-8 music, -1 new,
 * 2 hot, 3 special, 5 featured, 6 vip, 7 gift, 9 animated, 10 blend, 11 mystery), taskType (0
 * picture, 1 wallpaper, 2 landscape, 3 ad banner, 5/6 transfer cells, 1000 month header),
 * diamondPrice, showVideoLabel, block, lastUpdateTime, tags, rare, ugc, jigsaw, jigsawIsRotate,
 * jigsawIsLandscape, referenceBadgeKey, dailyBadgeLightUrl, dailyBadgeDarkUrl, designer {name,
 * avatar, info}, socialUrl, themeKey, themeName, themeBrief, themePreview, moduleKey.
 */
public class PaintingTaskBrief implements Serializable {

    public static class Designer implements Serializable {
        public String name;
        public String avatar;
        public String info;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInfo() {
            return info;
        }
    }

    public String id;
    public String title;
    public String description;
    public String preview;
    public String previewThumb;
    public String previewFinish;
    public String previewClean;
    public String gifPreview;
    public String videoPreview;
    public String music;
    /** 1: the painting screen shows the unpainted regions in grey (a server field). */
    public int showGray;
    public String badgeUrl;
    public String transferImg;
    public String transferUrl;
    public String date;
    public long dailyTime;
    public int dailyTag;
    public int subScript;
    public int taskType;
    public int diamondPrice;
    public boolean showVideoLabel;
    public int block;
    public long lastUpdateTime;
    public List<String> tags = new ArrayList<>();
    public boolean rare;
    public boolean ugc;
    public boolean jigsaw;
    public boolean jigsawIsRotate;
    public boolean jigsawIsLandscape;
    /** Drawable of the jigsaw done label; set by the app, 0 when none. */
    public int jigsawPiecesResId;
    public String referenceBadgeKey;
    public String dailyBadgeLightUrl;
    public String dailyBadgeDarkUrl;
    public Designer designer;
    public String socialUrl;
    public String themeKey;
    public String themeName;
    public String themeBrief;
    public String themePreview;
    public String moduleKey;

    // The user's state.
    public ExecuteStatus executeStatus = ExecuteStatus.None;
    public int percentage;
    public int collect;
    public boolean flipped;
    public boolean unlockDailyBadge;
    public boolean lightBadge;

    public PaintingTaskBrief() {
    }

    public PaintingTaskBrief(String id) {
        this.id = id;
    }

    /** A daily cell before its picture loads (the daily-badge grid's placeholders). */
    public PaintingTaskBrief(String id, String date) {
        this.id = id;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPreview() {
        return preview;
    }

    /** The preview URL; a thumbnail, when one is asked for at normal quality and the server has one. */
    public String getPreview(boolean highQuality, boolean thumbnail) {
        if (thumbnail && !highQuality && previewThumb != null) {
            return previewThumb;
        }
        return preview;
    }

    public String getPreviewFinish() {
        return previewFinish;
    }

    public String getPreviewClean() {
        return previewClean;
    }

    public String getGifPreview() {
        return gifPreview;
    }

    public boolean hasVideoPreview() {
        return videoPreview != null && !videoPreview.isEmpty();
    }

    public String getMusic() {
        return music;
    }

    public int getShowGray() {
        return showGray;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getTransferImg() {
        return transferImg;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateYear() {
        return datePart(0);
    }

    public String getDateMonth() {
        return datePart(1);
    }

    public String getDateDay() {
        return datePart(2);
    }

    private String datePart(int index) {
        if (date == null) {
            return null;
        }
        String[] parts = date.split("-");
        return index < parts.length ? parts[index] : null;
    }

    public long getDailyTime() {
        return dailyTime;
    }

    public int getDailyTag() {
        return dailyTag;
    }

    public int getSubScript() {
        return subScript;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getDiamondPrice() {
        return diamondPrice;
    }

    public boolean getShowVideoLabel() {
        return showVideoLabel;
    }

    public int getBlock() {
        return block;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isNew() {
        return subScript == -1;
    }

    public boolean isAnimTask() {
        return subScript == 9;
    }

    public boolean isBlind() {
        return subScript == 11;
    }

    public boolean isWallPaper() {
        return taskType == 1;
    }

    /** Whether the server tagged this picture with the given name (e.g. "Halloween"). */
    public boolean isCertainTask(String tag) {
        return tags != null && tags.contains(tag);
    }

    public boolean isRare() {
        return rare;
    }

    public boolean isUgc() {
        return ugc;
    }

    /** Placeholder cells ("invalid_id") and cells without an id take no taps. */
    public boolean isEnable() {
        return id != null && !"invalid_id".equals(id);
    }

    public boolean isJigsaw() {
        return jigsaw;
    }

    public boolean getJigsawIsRotate() {
        return jigsawIsRotate;
    }

    public boolean getJigsawIsLandscape() {
        return jigsawIsLandscape;
    }

    public int getJigsawPiecesResId() {
        return jigsawPiecesResId;
    }

    public boolean isDailyBadgeTask() {
        return referenceBadgeKey != null && !referenceBadgeKey.isEmpty();
    }

    public String getReferenceBadgeKey() {
        return referenceBadgeKey;
    }

    public String getDailyBadgeLightUrl() {
        return dailyBadgeLightUrl;
    }

    public String getDailyBadgeDarkUrl() {
        return dailyBadgeDarkUrl;
    }

    public Designer getDesigner() {
        return designer;
    }

    public String getDesignerName() {
        return designer != null ? designer.name : null;
    }

    public String getSocialUrl() {
        return socialUrl;
    }

    public String getThemeKey() {
        return themeKey;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeBrief() {
        return themeBrief;
    }

    public String getThemePreview() {
        return themePreview;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public ExecuteStatus getExecuteStatus() {
        return executeStatus;
    }

    public void setExecuteStatus(ExecuteStatus executeStatus) {
        this.executeStatus = executeStatus;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /** 1 when the user collected (liked) the picture, else 0. */
    public int isCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public boolean getFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isUnlockDailyBadge() {
        return unlockDailyBadge;
    }

    public void setUnlockDailyBadge(boolean unlockDailyBadge) {
        this.unlockDailyBadge = unlockDailyBadge;
    }

    public boolean isLightBadge() {
        return lightBadge;
    }

    public void setLightBadge(boolean lightBadge) {
        this.lightBadge = lightBadge;
    }

    /** The same picture (list identity). */
    public boolean isSame(PaintingTaskBrief other) {
        return other != null && Objects.equals(id, other.id);
    }

    /** Same picture in the same shown state, for list diffing. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaintingTaskBrief)) {
            return false;
        }
        PaintingTaskBrief other = (PaintingTaskBrief) o;
        return Objects.equals(id, other.id) && executeStatus == other.executeStatus
                && percentage == other.percentage && collect == other.collect && flipped == other.flipped
                && unlockDailyBadge == other.unlockDailyBadge && lightBadge == other.lightBadge
                && diamondPrice == other.diamondPrice && lastUpdateTime == other.lastUpdateTime
                && Objects.equals(previewFinish, other.previewFinish);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /** A daily picture's date ("yyyy-MM-dd") is today or earlier; a picture without a date counts as one. */
    public boolean beforeOrToday() {
        return date == null || date.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date())) <= 0;
    }
}
