package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.config2.AppConstants;

/**
 * Day strings in the "yyyy-MM-dd" form that daily goals are stored under, in the device's time
 * zone.
 */
public class DateUtils {

    private static DateUtils instance;

    private DateUtils() {
    }

    public static synchronized DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    /**
     * A new formatter per call, because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat newFormat() {
        return new SimpleDateFormat(AppConstants.dateFormat, Locale.getDefault());
    }

    private static String daysBeforeToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return newFormat().format(calendar.getTime());
    }

    public String getTodayDate() {
        return newFormat().format(new Date());
    }

    /**
     * The count dates before today, newest first: 2 gives yesterday, then the day before.
     */
    public List<String> getPastDates(int count) {
        List<String> dates = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            dates.add(daysBeforeToday(i));
        }
        return dates;
    }

    /**
     * The day before the given date, e.g. "2024-03-01" gives "2024-02-29". A date that does not
     * parse gives "".
     */
    public static String getPreviousDate(String date) {
        SimpleDateFormat format = newFormat();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * The seven days ending today, oldest first, so the last entry is today.
     */
    public static String[] getWeekDates() {
        String[] dates = new String[7];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = daysBeforeToday(dates.length - 1 - i);
        }
        return dates;
    }
}
