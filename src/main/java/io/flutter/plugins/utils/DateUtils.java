/*
 * Thin wrappers that let the update prompt check whether a stored dismissal time falls on today,
 * and read the current time to store.
 */
package io.flutter.plugins.utils;

import com.blankj.utilcode.util.TimeUtils;

/**
 * Dates for the update prompt's once-a-day dismissal.
 */
public class DateUtils {

    /**
     * True when millis falls on today's date, in the device's time zone.
     */
    public static boolean isToday(long millis) {
        return TimeUtils.isToday(millis);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
