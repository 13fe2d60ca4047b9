/*
 * Draws the date-time widgets whenever the system asks for an update and starts their
 * once-a-minute refresh chain.
 */
package com.simplemobiletools.clock.receivers;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.simplemobiletools.clock.extensions.ClockHelper;

public final class DateTimeWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Redraws every widget of this provider, not only those in appWidgetIds.
        ClockHelper.updateWidgets(context);
        // Starts the loop that DateTimeWidgetUpdateReceiver keeps going.
        ClockHelper.scheduleNextWidgetUpdate(context);
    }
}
