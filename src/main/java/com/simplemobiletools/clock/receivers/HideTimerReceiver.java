/*
 * Hides the timer notification on any broadcast it receives, ignoring the intent's contents.
 */
package com.simplemobiletools.clock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.simplemobiletools.clock.extensions.ClockHelper;

public final class HideTimerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ClockHelper.hideTimerNotification(context);
    }
}
