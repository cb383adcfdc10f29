package com.ixvonix.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the daily pictures, check-in and calendar keep them. */
public final class DateUtils {
    private DateUtils() {
    }

    /** Today as {year, month (1-12), day}. */
    public static int[] today() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /** "2024.5" gives {2024, 5}, "2024.5.17" gives {2024, 5, 17}. */
    public static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /** Today as "yyyy-MM-dd", the form daily dates and the check-in record use. */
    public static String currentDate() {
        return format(System.currentTimeMillis(), 2);
    }

    /** Style 1 gives "yyyy.MM.dd", any other style "yyyy-MM-dd". */
    public static String format(long timeMillis, int style) {
        String pattern = style == 1 ? "yyyy.MM.dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }

    /**
     * Whether a daily picture's date ("yyyy-MM-dd") is a past day's, opened from the daily module,
     * rather than today's.
     */
    public static boolean isModuleDate(String date) {
        try {
            new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            return false;
        }
        return date.compareTo(currentDate()) < 0;
    }
}
