/*
 * Robolectric tests of the clock's background jobs: alarm firing, the reminder screen, snoozing,
 * rescheduling at boot, timer notification dismissal, the voice recognizer's keyword loop, widget
 * refresh and a dropdown adapter. Alarms are driven by firing scheduled PendingIntents through the
 * shadow AlarmManager, and broadcasts and posted work run only when the main looper is idled, so
 * most steps are followed by looper.idle(). Rows go straight into the real DBHelper database, and
 * recognition results are fed through ShadowSpeechRecognizer once a recognition service is
 * registered. Times are compared with a two-second tolerance because the code reads the clock
 * itself.
 */
package com.simplemobiletools.clock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.lansalix.VoiceRecognizer;
import com.github.lansalix.recognizer.callback.RecognitionCallback;
import com.github.lansalix.recognizer.status.RecognitionStatus;
import com.simplemobiletools.clock.activities.ReminderActivity;
import com.simplemobiletools.clock.extensions.ClockHelper;
import com.simplemobiletools.clock.helpers.Config;
import com.simplemobiletools.clock.helpers.DBHelper;
import com.simplemobiletools.clock.models.Alarm;
import com.simplemobiletools.clock.receivers.DateTimeWidgetProvider;
import com.simplemobiletools.clock.receivers.DateTimeWidgetUpdateReceiver;
import com.simplemobiletools.clock.receivers.HideAlarmReceiver;
import com.simplemobiletools.clock.receivers.HideTimerReceiver;
import com.simplemobiletools.clock.services.SnoozeService;
import com.simplemobiletools.commons.adapters.ColorArrayAdapter;
import com.simplemobiletools.saysnoozetoclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockJobsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
    private final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Callback events recorded in order as strings, so a whole sequence is checked with one
     * assertEquals.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Records only what the tests check; other callbacks keep the interface's empty defaults.
     */
    private final RecognitionCallback callback = new RecognitionCallback() {
        public void onStatus(RecognitionStatus status) { events.add(status.name()); }
        public void onKeywordDetected() { events.add("keyword"); }
        public void onPartialResults(List<String> results) { events.add("partial " + results); }
        public void onResults(List<String> results, float[] scores) { events.add("results " + results); }
        public void onError(int errorCode) { events.add("error " + errorCode); }
    };

    /**
     * Without a service resolving RecognitionService.SERVICE_INTERFACE, VoiceRecognizer reports
     * UNAVAILABLE, as the test below checks; the names only need to exist in the shadow package
     * manager.
     */
    private void registerRecognitionService() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "recognizer";
        info.serviceInfo.name = "recognizer.Service";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    private static Bundle results(String... matches) {
        Bundle bundle = new Bundle();
        // RESULTS_RECOGNITION is the key under which SpeechRecognizer delivers result
        // alternatives, so the shadow passes these on as real results.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(matches)));
        return bundle;
    }

    private Alarm addAlarm(int timeInMinutes) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.COL_TIME_IN_MINUTES, timeInMinutes);
        // insert returns the new row id; the label is left to its column default, while the
        // returned Alarm carries null.
        int id = (int) ClockHelper.getDbHelper(context).getWritableDatabase().insert(DBHelper.ALARMS_TABLE, null, values);
        return new Alarm(id, timeInMinutes, null);
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        // Receivers run on the main looper, so nothing happens until it is idled.
        looper.idle();
    }

    private Intent fireAndGetStartedActivity() {
        // Fires the earliest scheduled alarm and idles so its receiver runs; null comes back when
        // no activity was started.
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        looper.idle();
        return shadowOf(context).getNextStartedActivity();
    }

    private void notify(int id) {
        // Minimal notification on the "alarm" channel, so a test can check that it gets cancelled.
        notificationManager.notify(id, new Notification.Builder(context, "alarm").setSmallIcon(android.R.drawable.ic_lock_idle_alarm).build());
    }

    @Test
    public void firedAlarmOpensReminderOnlyForStoredAlarm() {
        // 420 minutes is 07:00; the time itself doesn't matter because the alarm is fired
        // directly.
        Alarm alarm = addAlarm(420);
        ClockHelper.scheduleAlarm(context, alarm, 5);
        Intent started = fireAndGetStartedActivity();
        assertEquals(ReminderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(alarm.id, started.getIntExtra("alarm_id", -1));

        // An id one past the stored alarm has no row, and the test expects no activity to start
        // for it.
        ClockHelper.scheduleAlarm(context, new Alarm(alarm.id + 1, 420, "gone"), 5);
        assertNull(fireAndGetStartedActivity());
    }

    @Test
    public void reminderPostsNotificationAndSnoozesOnSnoozeWord() throws Exception {
        registerRecognitionService();
        Alarm alarm = addAlarm(450);
        Intent intent = new Intent(context, ReminderActivity.class).putExtra("alarm_id", alarm.id);
        // setup() runs through onCreate, onStart and onResume, so the notification and recognizer
        // exist afterwards.
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();

        Notification notification = shadowOf(notificationManager).getNotification(alarm.id);
        // actions[0] is Snooze and actions[1] Dismiss, in the order ReminderActivity adds them.
        assertEquals(SnoozeService.class.getName(), shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(HideAlarmReceiver.class.getName(), shadowOf(notification.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());
        // The Dismiss action cancels the notification.
        notification.actions[1].actionIntent.send();
        // The broadcast to HideAlarmReceiver runs only once the looper is idled.
        looper.idle();
        assertNull(shadowOf(notificationManager).getNotification(alarm.id));

        // The snooze word sits in the second alternative, in capitals and among other words.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results("good morning", "please SNOOZE"));
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(SnoozeService.class.getName(), service.getComponent().getClassName());
        assertEquals(alarm.id, service.getIntExtra("alarm_id", -1));
        // The screen finishes right after starting SnoozeService.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snoozeHidesNotificationAndRingsAgainAfterSnoozeTime() {
        // 7 minutes rather than the default 10, so the trigger check below proves the stored
        // setting is used.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Config.SNOOZE_TIME, 7).commit();
        Alarm alarm = addAlarm(480);
        notify(alarm.id);
        long before = System.currentTimeMillis();
        // handleIntent runs the service's intent handling at once on the test thread.
        Robolectric.buildIntentService(SnoozeService.class, new Intent().putExtra("alarm_id", alarm.id)).handleIntent();
        assertNull(shadowOf(notificationManager).getNotification(alarm.id));
        ScheduledAlarm scheduled = shadowOf(alarmManager).getNextScheduledAlarm();
        // Expects 7 * 60000 = 420000 ms after before, within 2 s for the time spent running the
        // service.
        assertEquals(before + 7 * 60_000, scheduled.triggerAtTime, 2000);
        assertEquals(alarm.id, shadowOf(scheduled.operation).getSavedIntent().getIntExtra("alarm_id", -1));

        // An id with no stored alarm: the notification stays and nothing is scheduled, so snoozing
        // acts only on stored alarms.
        notify(alarm.id + 1);
        Robolectric.buildIntentService(SnoozeService.class, new Intent().putExtra("alarm_id", alarm.id + 1)).handleIntent();
        assertNotNull(shadowOf(notificationManager).getNotification(alarm.id + 1));
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void bootSchedulesEveryAlarmAtItsNextTimeOfDay() {
        Calendar at = Calendar.getInstance();
        // Whole minutes, since alarms store minutes only.
        at.set(Calendar.SECOND, 0);
        // One hour ahead, so this alarm's next ring is exactly at, even if that falls after
        // midnight.
        at.add(Calendar.MINUTE, 60);
        Alarm laterToday = addAlarm(at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // Adding 1320 minutes (22 hours) modulo 1440 puts this alarm 2 hours before laterToday,
        // already past, so it rings 22 hours after at. Example: laterToday 600 (10:00) gives 1920
        // % 1440 = 480 (08:00), next rung at 08:00 tomorrow.
        addAlarm((laterToday.timeInMinutes + 1320) % 1440);
        // The test expects the boot broadcast to reschedule every stored alarm at its next time of
        // day.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The scheduled list has no fixed order here, so laterToday's entry is found by its extra.
        boolean first = shadowOf(scheduled.get(0).operation).getSavedIntent().getIntExtra("alarm_id", -1) == laterToday.id;
        assertEquals(at.getTimeInMillis(), scheduled.get(first ? 0 : 1).triggerAtTime, 2000);
        // 22 * 3600_000 ms is 22 hours.
        assertEquals(at.getTimeInMillis() + 22 * 3600_000, scheduled.get(first ? 1 : 0).triggerAtTime, 2000);
    }

    @Test
    public void hideTimerReceiverCancelsTimerNotification() {
        notify(ClockHelper.TIMER_NOTIF_ID);
        send(new Intent(context, HideTimerReceiver.class));
        assertNull(shadowOf(notificationManager).getNotification(ClockHelper.TIMER_NOTIF_ID));
    }

    @Test
    public void reportsUnavailableWithoutRecognitionService() {
        // No service is registered here, and the constructor alone already reports the status.
        new VoiceRecognizer(context, "snooze", false, callback);
        assertEquals(List.of("UNAVAILABLE"), events);
    }

    @Test
    public void detectsKeywordForwardsOnlyAfterItAndListensAgainUntilStopped() {
        registerRecognitionService();
        // The true flag is what the check below links to EXTRA_PREFER_OFFLINE in the recognizer
        // intent.
        VoiceRecognizer recognizer = new VoiceRecognizer(context, "snooze", true, callback);
        recognizer.startListening();
        // Idled so any posted start work runs before the latest recognizer is read.
        looper.idle();
        ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertTrue(speech.getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, false));
        // A partial result before the keyword is not forwarded: the expected events hold no
        // "partial [snoo]".
        speech.triggerOnPartialResults(results("snoo"));
        // An error before the keyword is not forwarded either, but a new listening attempt is
        // posted, so the looper is busy.
        speech.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertFalse("listens again after an error", looper.isIdle());
        looper.idle();
        // These results are forwarded and then onKeywordDetected fires, in that order, and
        // listening starts again.
        speech.triggerOnResults(results("good morning", "hey SNOOZE there"));
        assertFalse("listens again after results", looper.isIdle());
        // Once the keyword was heard, partial results and errors are forwarded too.
        speech.triggerOnPartialResults(results("ten"));
        speech.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // The expected list holds one "error 7" (ERROR_NO_MATCH) for these two triggers, with the
        // looper not idled between them.
        speech.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // SUCCESS comes first, from the constructor finding the registered service.
        assertEquals(List.of("SUCCESS", "results [good morning, hey SNOOZE there]", "keyword", "partial [ten]", "error 7"), events);

        recognizer.stopListening();
        looper.idle();
        // After stopListening even a result holding the keyword posts no new attempt, so the
        // looper stays idle.
        speech.triggerOnResults(results("snooze"));
        assertTrue("stopped", looper.isIdle());
    }

    @Test
    public void widgetShowsTimeAndRefreshesEveryMinute() {
        var alarms = shadowOf(alarmManager);
        // Creating the widget runs DateTimeWidgetProvider.onUpdate, which draws the text and books
        // the first refresh.
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(DateTimeWidgetProvider.class, R.layout.widget_date_time);
        TextView view = (TextView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        for (int run = 0; run < 2; run++) {
            assertTrue(view.getText().toString().startsWith(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date())));
            ScheduledAlarm next = alarms.peekNextScheduledAlarm();
            // The refresh falls on a whole minute.
            assertEquals(0, next.triggerAtTime % 60_000);
            // The next minute boundary lies 0 to 60 s ahead; centring at 30 s with a 31 s margin
            // allows -1 s to 61 s for elapsed time.
            assertTrue(Math.abs(next.triggerAtTime - System.currentTimeMillis() - 30_000) <= 31_000);
            assertEquals(DateTimeWidgetUpdateReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
            // Cleared so the next pass proves the fired refresh redrew the text; two passes show
            // the chain books itself again.
            view.setText("");
            alarms.fireAlarm(next);
            looper.idle();
        }
        view.setText("");
        // A system time change is expected to redraw the widget at once, without waiting for the
        // next minute.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        looper.idle();
        assertFalse(view.getText().toString().isEmpty());
    }

    @Test
    public void colorArrayAdapterStylesDropdownRows() {
        // After the items come the text colour, background colour and padding that the checks
        // below read back.
        ColorArrayAdapter<String> adapter = new ColorArrayAdapter<>(context, android.R.layout.simple_spinner_item, new String[]{"a"}, Color.RED, Color.BLUE, 7);
        TextView row = (TextView) adapter.getDropDownView(0, null, new FrameLayout(context));
        assertEquals(Color.RED, row.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(7, row.getPaddingLeft());
        assertEquals(7, row.getPaddingBottom());
    }
}
