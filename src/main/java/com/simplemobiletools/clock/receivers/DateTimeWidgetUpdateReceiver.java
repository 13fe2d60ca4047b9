/*
 * Refreshes widgets, then asks ClockHelper to schedule the next widget update. Both run in that
 * order on every broadcast, and the intent is never read.
 */
package com.simplemobiletools.clock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.simplemobiletools.clock.extensions.ClockHelper;

public final class DateTimeWidgetUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ClockHelper.updateWidgets(context);
        ClockHelper.scheduleNextWidgetUpdate(context);
    }
}
