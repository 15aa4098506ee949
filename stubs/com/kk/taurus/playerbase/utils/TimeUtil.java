// Stand-in for playerbase's TimeUtil (library not served): formats play times for the video controller.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

/**
 * Times in milliseconds shown as "mm:ss", or "hh:mm:ss" when the duration reaches an hour.
 */
public class TimeUtil {

    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    /** The format fitting a duration: with hours from one hour on. */
    public static String getFormat(long duration) {
        return duration >= 3600 * 1000L ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    /** time in the given format; a null format is chosen from time itself. */
    public static String getTime(String format, long time) {
        if (format == null) {
            format = getFormat(time);
        }
        long totalSeconds = Math.max(0, time) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(Locale.US, format, hours, minutes, seconds);
        }
        return String.format(Locale.US, format, hours * 60 + minutes, seconds);
    }
}
