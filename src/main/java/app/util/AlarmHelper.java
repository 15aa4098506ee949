/*
 * Schedules one wake-up broadcast for the daily notification at the hour and minute stored in
 * preferences, or cancels it when no weekday is enabled. Setting and cancelling both build the
 * same broadcast PendingIntent, so the alarm manager treats them as one alarm, and cancel removes
 * what set registered.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.teltatro.vietnam.profile.utils.NotificationAlarm;

import app.config2.AppPreferences;

import java.util.Calendar;

public class AlarmHelper {

    /**
     * Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before it is
     * widened to long.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Returns the given time if it is still ahead of now, otherwise the same wall-clock time one
     * day later. For example, a 07:00 target computed at 09:00 becomes 07:00 tomorrow.
     */
    private static long toNextDay(long scheduledMills) {
        long curr = System.currentTimeMillis();
        return scheduledMills > curr ? scheduledMills : (scheduledMills + ONE_DAY_MILLIS);
    }

    public static void cancelNotificationAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildAlarmIntent(context));
    }

    /**
     * Uses the same component, request code 0 and flags on every call, so repeated calls match the
     * PendingIntent that is already registered.
     */
    public static PendingIntent buildAlarmIntent(Context context) {
        Intent i = new Intent(context, NotificationAlarm.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        return pi;
    }

    public static void setNotificationAlarm(Context context) {
        AppPreferences pref = AppPreferences.getInstance(context);
        // The week setting is a colon-separated list of flags, and any field equal to "1" marks an
        // enabled day. For example, "0:1:0:0:0:0:0" schedules the alarm.
        String week = pref.getAlarmWeek();
        String[] day = week.split(":");
        Calendar now = Calendar.getInstance();
        boolean noSetting = true;
        for (int i = 0; i < day.length; i++) {
            if (day[i].equals("1")) {
                noSetting = false;
            }
        }

        if (noSetting) {
            cancelNotificationAlarm(context);
        } else {
            int hour = pref.getAlarmHour();
            int min = pref.getAlarmMin();

            // Moves today's calendar to the configured time with seconds and milliseconds zeroed,
            // and toNextDay then pushes it to tomorrow if that moment has passed.
            now.set(Calendar.HOUR_OF_DAY, hour);
            now.set(Calendar.MINUTE, min);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From KitKat on, the exact setter is used because plain set may be deferred by the
            // system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, toNextDay(now.getTimeInMillis()), buildAlarmIntent(context));
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, toNextDay(now.getTimeInMillis()), buildAlarmIntent(context));
            }
        }
    }
}
