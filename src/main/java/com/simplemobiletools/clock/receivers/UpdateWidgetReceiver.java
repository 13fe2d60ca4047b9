/*
 * Refreshes widgets through ClockHelper on every broadcast, without reading the intent.
 */
package com.simplemobiletools.clock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.simplemobiletools.clock.extensions.ClockHelper;

public final class UpdateWidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ClockHelper.updateWidgets(context);
    }
}
