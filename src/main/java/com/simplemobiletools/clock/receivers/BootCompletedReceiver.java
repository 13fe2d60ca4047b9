/*
 * Reschedules alarms through ClockHelper on each broadcast it receives, without checking the
 * intent's action.
 */
package com.simplemobiletools.clock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.simplemobiletools.clock.extensions.ClockHelper;

public final class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ClockHelper.rescheduleAlarms(context);
    }
}
