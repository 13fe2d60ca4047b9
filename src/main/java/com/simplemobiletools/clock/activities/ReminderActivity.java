/*
 * Screen shown when an alarm rings. It loads the alarm named by the intent's ALARM_ID extra, shows
 * its label and time, posts a high-importance notification with Snooze and Dismiss actions, and
 * listens for the snooze word. Hearing the word starts SnoozeService with the same id and closes
 * the screen. The alarm id is also the notification id and the request code of every PendingIntent
 * here, and the tests show Dismiss and SnoozeService cancelling the notification by that id.
 */
package com.simplemobiletools.clock.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lansalix.VoiceRecognizer;
import com.github.lansalix.recognizer.callback.RecognitionCallback;
import com.simplemobiletools.clock.extensions.ClockHelper;
import com.simplemobiletools.clock.models.Alarm;
import com.simplemobiletools.clock.receivers.HideAlarmReceiver;
import com.simplemobiletools.clock.services.SnoozeService;
import com.simplemobiletools.saysnoozetoclock.R;

import java.util.Locale;

public final class ReminderActivity extends Activity {
    private static final String CHANNEL_ID = "alarm";
    private int alarmId;
    private VoiceRecognizer voiceRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        // The fallback is -1 when the extra is missing; AUTOINCREMENT ids start at 1, so no row
        // matches and the screen finishes below.
        alarmId = getIntent().getIntExtra(ClockHelper.ALARM_ID, -1);
        Alarm alarm = ClockHelper.getDbHelper(this).getAlarmWithId(alarmId);
        // An unknown or deleted alarm closes the screen before any notification or recognizer is
        // made, which is why onDestroy checks voiceRecognizer for null.
        if (alarm == null) {
            finish();
            return;
        }
        // Example: timeInMinutes 450 gives 450 / 60 = 7 and 450 % 60 = 30, shown as 07:30.
        String time = String.format(Locale.getDefault(), "%02d:%02d", alarm.timeInMinutes / 60, alarm.timeInMinutes % 60);
        ((TextView) findViewById(R.id.reminder_text)).setText(alarm.label + "\n" + time);
        showNotification(alarm.label, time);
        // The keyword comes from a string resource; in the test a result alternative such as
        // "please SNOOZE" is enough, so case and surrounding words don't stop a match.
        voiceRecognizer = new VoiceRecognizer(this, getString(R.string.saying_snooze_word), false, new RecognitionCallback() {
            @Override
            public void onKeywordDetected() {
                // Uses the alarmId field set in onCreate, so the snooze applies to the alarm on
                // screen.
                startService(new Intent(ReminderActivity.this, SnoozeService.class).putExtra(ClockHelper.ALARM_ID, alarmId));
                finish();
            }
        });
        voiceRecognizer.startListening();
    }

    @Override
    protected void onDestroy() {
        if (voiceRecognizer != null) {
            voiceRecognizer.destroy();
        }
        super.onDestroy();
    }

    private void showNotification(String label, String time) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not fail, so this runs on every
        // reminder; IMPORTANCE_HIGH lets the notification pop up.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.alarm), NotificationManager.IMPORTANCE_HIGH));
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code; FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent snooze = new Intent(this, SnoozeService.class).putExtra(ClockHelper.ALARM_ID, alarmId);
        Intent dismiss = new Intent(this, HideAlarmReceiver.class).putExtra(ClockHelper.ALARM_ID, alarmId);
        // Each PendingIntent uses alarmId as its request code, so every alarm gets its own; the
        // activity, service and broadcast kinds never match one another even with equal codes.
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.voice)
                .setContentTitle(label)
                .setContentText(time)
                .setContentIntent(PendingIntent.getActivity(this, alarmId, getIntent(), flags))
                .addAction(0, getString(R.string.snooze), PendingIntent.getService(this, alarmId, snooze, flags))
                .addAction(0, getString(R.string.dismiss), PendingIntent.getBroadcast(this, alarmId, dismiss, flags))
                .build();
        manager.notify(alarmId, notification);
    }
}
