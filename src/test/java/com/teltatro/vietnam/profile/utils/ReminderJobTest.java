package com.teltatro.vietnam.profile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import app.config2.AppPreferences;
import app.util.AlarmHelper;

/**
 * Job 21: the daily reminder. The launch schedules the alarm; when it goes off, NotificationAlarm
 * posts the reminder on a reminder day and sets the next alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** The next time of day hour:min strictly after now. */
    private static long nextAt(int hour, int min) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, min);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    /** The alarm goes off: the one-shot alarm is used up and its broadcast delivered. */
    private void goOff() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppHarness.idle();
    }

    /** The week flags with only today's flag set to the given value and the other days the opposite. */
    private static String weekWithToday(String today) {
        int index = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        String other = "1".equals(today) ? "0" : "1";
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            week.append(i > 0 ? ":" : "").append(i == index ? today : other);
        }
        return week.toString();
    }

    @Test
    public void launchSchedulesTheReminderWhichPostsAndReschedules() throws Exception {
        AppHarness.freshInstall();
        AppHarness.launch();
        assertEquals(nextAt(21, 30), alarms.peekNextScheduledAlarm().triggerAtTime);

        goOff();
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.reminder_notification_title), shadowOf(posted).getContentTitle().toString());
        assertEquals(nextAt(21, 30), alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void reminderDayFlagsSwitchAndNextAlarmTime() throws Exception {
        AppHarness.freshInstall();
        AppPreferences prefs = AppPreferences.getInstance(app);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 5);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -5);

        // Later today stays today; a time already past today goes to tomorrow.
        prefs.setAlarmHour(soon.get(Calendar.HOUR_OF_DAY));
        prefs.setAlarmMin(soon.get(Calendar.MINUTE));
        AlarmHelper.setNotificationAlarm(app);
        assertEquals(nextAt(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE)), alarms.peekNextScheduledAlarm().triggerAtTime);
        prefs.setAlarmHour(past.get(Calendar.HOUR_OF_DAY));
        prefs.setAlarmMin(past.get(Calendar.MINUTE));
        AlarmHelper.setNotificationAlarm(app);
        assertEquals(1, alarms.getScheduledAlarms().size());
        long tomorrow = nextAt(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        assertEquals(tomorrow, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertTrue(tomorrow > System.currentTimeMillis());

        // Not a reminder day: nothing is posted, but tomorrow's alarm is set.
        prefs.setAlarmWeek(weekWithToday("0"));
        goOff();
        assertEquals(0, notifications.size());
        assertEquals(tomorrow, alarms.peekNextScheduledAlarm().triggerAtTime);

        // Only today is a reminder day: it is posted.
        prefs.setAlarmWeek(weekWithToday("1"));
        goOff();
        assertEquals(1, notifications.size());

        // Reminder switched off: nothing is posted and no next alarm is set.
        prefs.setIsAlarm(false);
        goOff();
        assertEquals(1, notifications.size());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
