/*
 * Stores workout results and weight entries in SQLite and builds aggregates from them. The
 * constructor loads the newest row into an in-memory cache, which saveTrainingEnd then overwrites.
 * Every query opens the database, reads or writes, and closes it again, so no connection stays
 * open between calls. buildSummary and getAllTrainingEnds scan the whole table, and
 * getAllTrainingEnds returns weight entries as well.
 */
package com.meltetra.absexercisesathome.controller.database.training_end;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrainingEndRepository {
    private TrainingEndDbHelper dbHelper;
    /**
     * Newest record known to this instance, or null if the table was empty when the repository was
     * created.
     */
    private TrainingEndData lastTrainingEnd;

    public TrainingEndRepository(Context context) {
        dbHelper = new TrainingEndDbHelper(context);

        // On an empty table the cursor has no row to move to, so the reads throw. The exception is
        // caught here and lastTrainingEnd is left null.
        try {
            lastTrainingEnd = loadLastTrainingEnd();
        }
        catch (Exception e) {
            Logger.log("LoadLastData Error. Data non found");
        }
    }

    private TrainingEndData loadLastTrainingEnd() {
        TrainingEndData result = new TrainingEndData();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Picks the row with the highest _id. Because a replaced time gets a new _id, a row that
        // was just overwritten counts as the newest.
        Cursor cursor = database.rawQuery("SELECT * FROM TRAINING_COMPLETED_INFO WHERE _id = (SELECT MAX(_id)  " +
                "FROM TRAINING_COMPLETED_INFO);",null);
        cursor.moveToFirst();

        try {
            result.secondsDuration = dbHelper.readDuration(cursor);
            result.feel = dbHelper.readFeel(cursor);
            result.id = dbHelper.readId(cursor);
            result.kcal = dbHelper.readKcal(cursor);
            result.weight = dbHelper.readWeight(cursor);
            result.time = dbHelper.readTime(cursor);
        } finally {
            cursor.close();
            database.close();
        }
        return result;
    }

    public void clearAll() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("delete from " + TrainingEndDbHelper.TABLE_NAME);
        database.close();
    }

    public void saveTrainingEnd(TrainingEndData data)
    {
        // The cache is set before the insert, so it reflects this data even if the insert does not
        // store a row.
        lastTrainingEnd = data;
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", data.id);
        contentValues.put("weight", data.weight);
        contentValues.put("duration", data.secondsDuration);
        contentValues.put("time", data.time);
        contentValues.put("kcal", data.kcal);
        // A null feel is stored as SQL NULL, which readFeel later turns back into null.
        contentValues.put("feel", data.feel);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // If a row with the same time already exists, the table's conflict rule replaces it rather
        // than adding a second one.
        database.insert(TrainingEndDbHelper.TABLE_NAME, null, contentValues );
        database.close();
    }

    public TrainingEndData getLastTrainingEnd(){
       return lastTrainingEnd;
    }

    public List<TrainingEndData> getAllTrainingEnds()
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM TRAINING_COMPLETED_INFO", null);
        List<TrainingEndData> result = new ArrayList<>(100);

        // A new cursor starts before the first row, so moveToNext both advances and ends the loop
        // once the rows run out.
        while (cursor.moveToNext()) {
            result.add(dbHelper.readTrainingEnd(cursor));
        }

        cursor.close();
        database.close();
        return result;
    }

    public TrainingSummary buildSummary() {
        TrainingSummary result = new TrainingSummary();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM TRAINING_COMPLETED_INFO", null);

        Set<Long> uniqueDays = new HashSet<>();
        int feelCount = 0;

        while (cursor.moveToNext()) {
            TrainingEndData data = dbHelper.readTrainingEnd(cursor);

            // Skips weight entries and rows with a null id, so they count toward no total, no
            // average and no day.
            if(!data.isTrainingEndData())
                continue;

            result.kcalTotal += data.kcal;
            result.secondsTotal += data.secondsDuration;
            if(data.feel != null) {
                result.averageFeel += data.feel;
                feelCount++;
            }

            // Days are counted by distinct daysSince values. For example, two workouts whose times
            // give the same day value plus one on another day give a dayCount of 2.
            uniqueDays.add(TimeUtils.daysSince(dbHelper.readTime(cursor)));
            Logger.log("DB COMMON DATA: " + dbHelper.readRowId(cursor) + " " + data);
        }

        // The divisor is the workouts with a feel; with none, the average stays 0.
        if (feelCount > 0)
            result.averageFeel /= feelCount;
        // Measured after the loop, so it counts only workout rows that passed the filter.
        result.dayCount = uniqueDays.size();

        cursor.close();
        database.close();
        return result;
    }

    /**
     * Closes the helper's shared database connection; call it when the repository is no longer
     * used.
     */
    public void close() {
        dbHelper.close();
    }
}
