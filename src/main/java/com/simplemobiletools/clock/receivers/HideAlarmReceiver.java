/*
 * Hides the notification for the alarm id in the broadcast. An intent without the "alarm_id" extra
 * passes -1.
 */
package com.simplemobiletools.clock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.simplemobiletools.clock.extensions.ClockHelper;

public final class HideAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ClockHelper.hideNotification(context, intent.getIntExtra("alarm_id", -1));
    }
}
