/*
 * Opens ReminderActivity for the alarm id carried in the broadcast, but only if the database still
 * holds an alarm with that id.
 */
package com.simplemobiletools.clock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.simplemobiletools.clock.activities.ReminderActivity;
import com.simplemobiletools.clock.extensions.ClockHelper;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, and the database lookup then decides whether anything starts.
        int alarmId = intent.getIntExtra("alarm_id", -1);
        if (ClockHelper.getDbHelper(context).getAlarmWithId(alarmId) != null) {
            Intent reminderIntent = new Intent(context, ReminderActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity.
            reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reminderIntent.putExtra("alarm_id", alarmId);
            context.startActivity(reminderIntent);
        }
    }
}
