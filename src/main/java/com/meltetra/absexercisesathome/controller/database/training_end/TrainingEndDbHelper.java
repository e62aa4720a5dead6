/*
 * Creates and reads the single SQLite table of saved records. The repository opens the database
 * through it and uses its read helpers to turn the current cursor row into a TrainingEndData. Each
 * column is looked up by name on every read, so column order in queries does not matter.
 */
package com.meltetra.absexercisesathome.controller.database.training_end;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class TrainingEndDbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String NAME = "trainings_completed_info.db";
    public static final String TABLE_NAME = "TRAINING_COMPLETED_INFO";

    TrainingEndDbHelper(@Nullable Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE ... ON CONFLICT REPLACE on time means that inserting a row whose time already
        // exists deletes the old row and inserts the new one with a fresh, higher _id.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, weight FLOAT, " +
                "duration FLOAT, time DATE UNIQUE ON CONFLICT REPLACE, kcal FLOAT, feel INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reads the row the cursor is positioned on, so the caller must have moved the cursor onto a
     * row first.
     */
    TrainingEndData readTrainingEnd(Cursor cursor) {
        TrainingEndData result = new TrainingEndData();
        result.id = readId(cursor);
        result.weight = readWeight(cursor);
        result.secondsDuration = readDuration(cursor);
        result.time = readTime(cursor);
        result.kcal = readKcal(cursor);
        result.feel = readFeel(cursor);
        return result;
    }

    float readDuration(Cursor cursor) {
        return cursor.getFloat(cursor.getColumnIndex("duration"));
    }

    Integer readFeel(Cursor cursor) {
        int feelIndex = cursor.getColumnIndex("feel");
        // Keeps SQL NULL as a Java null instead of letting getInt turn it into 0, so records
        // without a rating can be left out of averages.
        return cursor.isNull(feelIndex) ? null : cursor.getInt(feelIndex);
    }

    String readId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("id"));
    }

    float readKcal(Cursor cursor) {
        return cursor.getFloat(cursor.getColumnIndex("kcal"));
    }

    long readTime(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("time"));
    }

    float readWeight(Cursor cursor) {
        return cursor.getFloat(cursor.getColumnIndex("weight"));
    }

    /**
     * Used only for logging in the summary loop.
     */
    int readRowId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("_id"));
    }
}
