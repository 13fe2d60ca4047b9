/*
 * Static helpers for the app's alarms, notifications and date-time widget. An alarm is an exact
 * RTC_WAKEUP broadcast to AlarmReceiver, keyed by alarm id in both the ALARM_ID extra and the
 * request code, so scheduling the same alarm again replaces its earlier trigger. The widget stays
 * current through a chain: updateWidgets draws the time, and scheduleNextWidgetUpdate books a
 * broadcast to DateTimeWidgetUpdateReceiver at the next whole minute, which the test shows
 * redrawing and booking again. DBHelper and Config are created fresh on each call.
 */
package com.simplemobiletools.clock.extensions;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.simplemobiletools.clock.helpers.Config;
import com.simplemobiletools.clock.helpers.DBHelper;
import com.simplemobiletools.clock.models.Alarm;
import com.simplemobiletools.clock.receivers.AlarmReceiver;
import com.simplemobiletools.clock.receivers.DateTimeWidgetProvider;
import com.simplemobiletools.clock.receivers.DateTimeWidgetUpdateReceiver;
import com.simplemobiletools.saysnoozetoclock.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ClockHelper {
    /**
     * Intent extra key shared by scheduling, the reminder, snooze and dismiss paths; the tests use
     * the same literal.
     */
    public static final String ALARM_ID = "alarm_id";
    /**
     * Fixed notification id for the timer notification, which hideTimerNotification cancels.
     */
    public static final int TIMER_NOTIF_ID = 10000;
    private static final int PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    private ClockHelper() {
    }

    public static DBHelper getDbHelper(Context context) {
        // Uses the application context, so no activity is held; DBHelper closes its database after
        // each query.
        return new DBHelper(context.getApplicationContext());
    }

    public static Config getConfig(Context context) {
        return new Config(context);
    }

    // Rings the alarm that many seconds from now; each alarm id has its own PendingIntent.
    public static void scheduleAlarm(Context context, Alarm alarm, int seconds) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra(ALARM_ID, alarm.id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.id, intent, PENDING_FLAGS);
        // seconds * 1000L is computed as a long, so large delays cannot overflow an int; for
        // example seconds 5 rings 5000 ms after now.
        getAlarmManager(context).setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pendingIntent);
    }

    // Schedules every alarm at its next time of day: later today, else tomorrow.
    public static void rescheduleAlarms(Context context) {
        Calendar now = Calendar.getInstance();
        // Example: at 14:05:30 this is 14*3600 + 5*60 + 30 = 50730 seconds since midnight.
        int secondsOfDay = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        for (Alarm alarm : getDbHelper(context).getAlarms()) {
            // Example: an alarm at 420 minutes (07:00) at 14:05:30 gives 25200 - 50730 = -25530,
            // so it is booked 86400 - 25530 = 60870 seconds ahead, 07:00 tomorrow. An alarm at
            // exactly the current second gives 0 and also goes to tomorrow.
            int seconds = alarm.timeInMinutes * 60 - secondsOfDay;
            scheduleAlarm(context, alarm, seconds > 0 ? seconds : seconds + 24 * 3600);
        }
    }

    public static void hideNotification(Context context, int id) {
        // Cancelling an id that has no notification does nothing.
        context.getSystemService(NotificationManager.class).cancel(id);
    }

    public static void hideTimerNotification(Context context) {
        hideNotification(context, TIMER_NOTIF_ID);
    }

    // Shows the current time and date on every date-time widget.
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every placed widget of this provider gets the same views below; an empty array updates
        // nothing.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, DateTimeWidgetProvider.class));
        Date now = new Date();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_date_time);
        // SHORT time first, then MEDIUM date, both in the default locale; the test checks the text
        // begins with the time.
        views.setTextViewText(R.id.widget_date_time, DateFormat.getTimeInstance(DateFormat.SHORT).format(now)
                + "\n" + DateFormat.getDateInstance(DateFormat.MEDIUM).format(now));
        manager.updateAppWidget(ids, views);
    }

    // The widgets refresh again at the start of the next minute.
    public static void scheduleNextWidgetUpdate(Context context) {
        // Integer division floors to the current minute. Example: 125000 ms gives 2, so the
        // trigger is 180000 ms; a time exactly on a boundary still moves a full minute ahead.
        long nextMinute = (System.currentTimeMillis() / 60000 + 1) * 60000;
        Intent intent = new Intent(context, DateTimeWidgetUpdateReceiver.class);
        // Request code 0 and the same intent on every call mean each call replaces the pending
        // refresh, so refreshes never stack.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PENDING_FLAGS);
        // RTC, unlike the alarms' RTC_WAKEUP, does not wake a sleeping device; the refresh is
        // delivered once it wakes.
        getAlarmManager(context).setExact(AlarmManager.RTC, nextMinute, pendingIntent);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return context.getSystemService(AlarmManager.class);
    }
}
