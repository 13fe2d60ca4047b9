/*
 * SQLite store of alarms in a single table, read back as Alarm objects. Both public lookups go
 * through one query ordered by id, which opens the database and closes the helper afterwards, so
 * callers close nothing and each call reopens it.
 */
package com.simplemobiletools.clock.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.simplemobiletools.clock.models.Alarm;

import java.util.ArrayList;
import java.util.List;

public final class DBHelper extends SQLiteOpenHelper {
    public static final String ALARMS_TABLE = "alarms";
    public static final String COL_ID = "id";
    public static final String COL_TIME_IN_MINUTES = "time_in_minutes";
    public static final String COL_LABEL = "label";

    public DBHelper(Context context) {
        super(context, "alarms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A row inserted without a label, as the test does, gets an empty string.
        db.execSQL("CREATE TABLE " + ALARMS_TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TIME_IN_MINUTES + " INTEGER NOT NULL, " + COL_LABEL + " TEXT DEFAULT '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Alarm getAlarmWithId(int id) {
        List<Alarm> alarms = getAlarms(COL_ID + " = ?", new String[]{String.valueOf(id)});
        // id is the primary key, so at most one row matches; null when none does.
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    public List<Alarm> getAlarms() {
        return getAlarms(null, null);
    }

    private List<Alarm> getAlarms(String selection, String[] selectionArgs) {
        List<Alarm> alarms = new ArrayList<>();
        String[] columns = {COL_ID, COL_TIME_IN_MINUTES, COL_LABEL};
        try (Cursor cursor = getReadableDatabase().query(ALARMS_TABLE, columns, selection, selectionArgs, null, null, COL_ID)) {
            while (cursor.moveToNext()) {
                // Reads columns by position, so the order of the columns array must stay id, time,
                // label.
                alarms.add(new Alarm(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            // Runs even when the query throws, so no database is left open.
            close();
        }
        return alarms;
    }
}
