/*
 * Immutable alarm row: database id, time of day and label, which may be null.
 */
package com.simplemobiletools.clock.models;

public final class Alarm {
    public final int id;
    // Time of day, in minutes after midnight
    public final int timeInMinutes;
    public final String label;

    public Alarm(int id, int timeInMinutes, String label) {
        this.id = id;
        this.timeInMinutes = timeInMinutes;
        this.label = label;
    }
}
