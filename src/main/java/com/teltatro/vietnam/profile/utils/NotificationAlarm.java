/*
 * Runs each time the reminder alarm fires. It stops if the reminder is switched off, and it posts
 * the notification only when today's flag in the stored week is "1". Whether or not it posts, it
 * then asks AlarmHelper for the next alarm. showNotification creates the channel when needed and
 * builds a notification whose tap starts PreloadActivity as a launcher entry.
 */
package com.teltatro.vietnam.profile.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.config2.AppPreferences;
import app.util.AlarmHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.login.activity.PreloadActivity;

import java.util.Calendar;

/**
 * Receives the daily reminder alarm that AlarmHelper sets. On a reminder day (the week flags run
 * from Sunday to Saturday) it posts a notification that opens the app. The alarm fires once, so
 * the next one is set here while the reminder is on.
 */
public class NotificationAlarm extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";
    /**
     * A fixed id, so a new reminder replaces one still showing instead of stacking beside it.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        // Returning here also skips rescheduling, so no further alarm is set once the reminder is
        // off.
        if (!prefs.getIsAlarm()) {
            return;
        }
        String[] week = prefs.getAlarmWeek().split(":");
        // Calendar counts Sunday as 1, so this maps Sunday to 0 and Saturday to 6. On a Wednesday
        // (4) it reads the fourth flag, week[3]. When the week string has fewer flags, the missing
        // days count as off.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        if (today < week.length && "1".equals(week[today])) {
            showNotification(context);
        }
        AlarmHelper.setNotificationAlarm(context);
    }

    private void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String title = context.getString(R.string.reminder_notification_title);
        // Notification channels exist only from Android 8 on. Creating one again with an existing
        // id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, PreloadActivity.class);
        open.setAction(Intent.ACTION_MAIN);
        open.addCategory(Intent.CATEGORY_LAUNCHER);
        // Starting an Activity from a receiver's context needs a new task.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_bell)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.reminder_notification_text))
                .setContentIntent(pi)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
