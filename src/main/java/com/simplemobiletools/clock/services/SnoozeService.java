/*
 * Handles snooze requests on IntentService's worker thread. When the alarm id still exists in the
 * database, it hides that alarm's notification and schedules the alarm again after the configured
 * snooze time.
 */
package com.simplemobiletools.clock.services;

import android.app.IntentService;
import android.content.Intent;

import com.simplemobiletools.clock.extensions.ClockHelper;
import com.simplemobiletools.clock.models.Alarm;

public final class SnoozeService extends IntentService {
    public SnoozeService() {
        // The name passed here is used for the service's worker thread.
        super("Snooze");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int alarmId = intent.getIntExtra("alarm_id", -1);
        Alarm alarm = ClockHelper.getDbHelper(this).getAlarmWithId(alarmId);
        // An unknown id, or -1 from a missing extra, makes the call do nothing. Otherwise a snooze
        // time of 10 minutes schedules the alarm 600 seconds ahead.
        if (alarm != null) {
            ClockHelper.hideNotification(this, alarmId);
            // Snooze time is stored in minutes; the alarm is scheduled in seconds
            ClockHelper.scheduleAlarm(this, alarm, ClockHelper.getConfig(this).getSnoozeTime() * 60);
        }
    }
}
