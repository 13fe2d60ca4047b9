/*
 * Reads app settings from the default SharedPreferences; the snooze length is 10 minutes when
 * SNOOZE_TIME was never stored.
 */
package com.simplemobiletools.clock.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Config {
    /**
     * The test stores 7 under this key to check the stored value is used.
     */
    public static final String SNOOZE_TIME = "snooze_time";
    private final SharedPreferences prefs;

    public Config(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Minutes that a snoozed alarm waits before it rings again
    public int getSnoozeTime() {
        return this.prefs.getInt(SNOOZE_TIME, 10);
    }
}
