package com.norsalix.art.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.Spanned;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.AchievementInfo;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An achievement with levels: level n is reached when getCompletedCount() reaches
 * getTargetAmount()[n-1], and its reward (getTargetRewardCount()[n-1] of getTargetRewardType(): 0
 * hints) is collected once.
 *
 * The state lives in the achievement_info row of the achievement id: the data set holds one
 * "key:time" entry per counted thing (a picture shared, a day returned...), so a thing counts
 * once and a level's completion date is the time of the entry that reached it; collect_level is
 * the highest level whose reward was collected.
 */
public abstract class Achievement {
    /** Room refuses the main thread, where the screens read this; the row is read and written here. */
    private static final ExecutorService io = Executors.newSingleThreadExecutor();

    private final int achievementId;
    private List<String> keys;
    private List<Long> times;
    private int collected;

    public Achievement(int achievementId) {
        this.achievementId = achievementId;
    }

    public int getAchievementId() {
        return achievementId;
    }

    public abstract int getTitleResId();

    public abstract int getBadgeResId();

    public abstract int getTargetRewardType();

    public abstract List<Integer> getTargetAmount();

    public abstract List<Integer> getTargetRewardCount();

    public abstract List<Integer> getBadgeLevelResIds();

    public abstract String getSubtitleWithAppend(Context context, int level, int appendResId);

    public abstract Spanned getSubtitleHighlight(Context context, int level);

    /** A string resource formatted with getCompletedCount(), or 0 to use getSubtitle. */
    public int getSubTitleResId() {
        return 0;
    }

    private static <T> T onIo(Callable<T> job) {
        try {
            return io.submit(job).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void load() {
        if (keys != null) {
            return;
        }
        AchievementInfo info = onIo(() -> AppDataBase.Companion.getDatabase().getAchievementDao().get(achievementId));
        keys = new ArrayList<>();
        times = new ArrayList<>();
        collected = info != null ? info.collectLevel : 0;
        if (info != null && !info.achieveDataSet.isEmpty()) {
            for (String entry : info.achieveDataSet.split(",")) {
                int at = entry.lastIndexOf(':');
                keys.add(entry.substring(0, at));
                times.add(Long.parseLong(entry.substring(at + 1)));
            }
        }
    }

    private void save() {
        StringBuilder dataSet = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                dataSet.append(',');
            }
            dataSet.append(keys.get(i)).append(':').append(times.get(i));
        }
        AchievementInfo info = new AchievementInfo(achievementId, dataSet.toString(), collected);
        onIo(() -> {
            AppDataBase.Companion.getDatabase().getAchievementDao().save(info);
            return null;
        });
    }

    /** Counts key (once) towards the achievement; true when it was new. */
    public synchronized boolean record(String key) {
        load();
        if (keys.contains(key)) {
            return false;
        }
        keys.add(key);
        times.add(System.currentTimeMillis());
        save();
        return true;
    }

    public int getCompletedCount() {
        load();
        return keys.size();
    }

    public int getMaxLevel() {
        return getTargetAmount().size();
    }

    /** The highest level reached. */
    public int getAchieveLevel() {
        int count = getCompletedCount();
        int level = 0;
        for (int target : getTargetAmount()) {
            if (count >= target) {
                level++;
            }
        }
        return level;
    }

    /** The highest level whose reward was collected. */
    public int getCollectedLevel() {
        load();
        return collected;
    }

    /** A reached level's reward is waiting to be collected. */
    public boolean isCurrentLevelAchieved() {
        return getAchieveLevel() > getCollectedLevel();
    }

    public int getIndexByLevel(int level) {
        return Math.max(0, Math.min(level - 1, getTargetAmount().size() - 1));
    }

    public int getRewardCountAtLevel(int level) {
        return getTargetRewardCount().get(getIndexByLevel(level));
    }

    /** The target of the last collected level, 0 before any. */
    public int getLastCollectedAchievementCount() {
        int level = getCollectedLevel();
        return level > 0 ? getTargetAmount().get(getIndexByLevel(level)) : 0;
    }

    /** Percent of the way to the next level (100 at the top). */
    public int getCurrentProgressValue() {
        int level = getAchieveLevel();
        return level >= getMaxLevel() ? 100 : getCompletedCount() * 100 / getTargetAmount().get(level);
    }

    public String getCurrentProgressString() {
        int level = Math.min(getAchieveLevel(), getMaxLevel() - 1);
        return getCompletedCount() + "/" + getTargetAmount().get(level);
    }

    /** The day ("yyyy-MM-dd") level index + 1 was reached, or "" if it was not. */
    public String getCompletedDateStr(int index) {
        if (index < 0 || index >= getMaxLevel() || getCompletedCount() < getTargetAmount().get(index)) {
            return "";
        }
        List<Long> sorted = new ArrayList<>(times);
        java.util.Collections.sort(sorted);
        long at = sorted.get(getTargetAmount().get(index) - 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(at));
    }

    /** Collects the next reached level's reward: its count, or 0 when none is waiting. */
    public synchronized int notifyCollectLevel(Context context) {
        if (!isCurrentLevelAchieved()) {
            return 0;
        }
        collected++;
        save();
        return getRewardCountAtLevel(collected);
    }

    /** Collects every reached level's reward: their total, or 0 when none is waiting. */
    public synchronized int notifyCollectAllLevel(Context context) {
        int total = 0;
        while (isCurrentLevelAchieved()) {
            total += notifyCollectLevel(context);
        }
        return total;
    }

    public String getTitle(Context context) {
        return context.getString(getTitleResId());
    }

    public String getSubtitle(Context context, int level) {
        return getSubtitle(context, level, false);
    }

    public String getSubtitle(Context context, int level, boolean done) {
        return getSubtitleWithAppend(context, level,
                done ? R.string.achievement_subtitle_done : R.string.achievement_to_get_badge);
    }

    public Bitmap getBadgeBitmap(Context context, int level) {
        return getBadgeBitmap(context, level, true);
    }

    /** The achievement's badge; in grey when achieved is false. */
    public Bitmap getBadgeBitmap(Context context, int level, boolean achieved) {
        return decode(context, getBadgeResId(), achieved);
    }

    public Bitmap getBadgeLevelBitmap(Context context, int level) {
        return getBadgeLevelBitmap(context, level, true);
    }

    /** The badge of the level; in grey when achieved is false. */
    public Bitmap getBadgeLevelBitmap(Context context, int level, boolean achieved) {
        return decode(context, getBadgeLevelResIds().get(getIndexByLevel(level)), achieved);
    }

    private static Bitmap decode(Context context, int resId, boolean colored) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null || colored) {
            return bitmap;
        }
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0f, 0f, paint);
        return grey;
    }
}
