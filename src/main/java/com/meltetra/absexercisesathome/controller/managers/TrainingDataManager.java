/*
 * Persists two kinds of training data. Completion flags for programs, days and exercises are
 * booleans in the "CONTENT_DATA" SharedPreferences, keyed by each item's id. restoreCompletion
 * copies them onto a loaded content tree, and saveCompletion writes them back. Training-end
 * records, including manually entered weights, go to a TrainingEndRepository; summary and list
 * queries run in an AsyncTask and deliver their result to an Action on the main thread. A training
 * end parked in the cache with storeTrainingEnd is moved into the database at the next
 * initialization, and the cache entry is then cleared.
 */
package com.meltetra.absexercisesathome.controller.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndRepository;
import com.meltetra.absexercisesathome.controller.database.training_end.TrainingSummary;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.functional.Action;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.data.storage.FileStore;
import com.meltetra.absexercisesathome.data.storage.cache.CacheKeys;

import java.io.IOException;
import java.util.List;

public class TrainingDataManager extends Manager
{
    private static final TrainingDataManager instance = new TrainingDataManager();

    private SharedPreferences preferences;
    private TrainingEndRepository database;

    /**
     * apply() writes in the background; returning this lets calls be chained.
     */
    private TrainingDataManager putFlag(String key, boolean value)
    {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    private void removeFlag(String key)
    {
        preferences.edit().remove(key).apply();
    }

    private boolean getFlag(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public static TrainingDataManager getInstance()
    {
        return instance;
    }

    /**
     * A completed exercise stores true, and any other state removes the key. Since reads default
     * to false, a missing key and a false value read the same.
     */
    public TrainingDataManager setExerciseCompleted(Exercise exercise)
    {
        String key = exercise.id;

        if (exercise.completed)
        {
            putFlag(key, true);
        }
        else
        {
            removeFlag(key);
        }

        return this;
    }


    public TrainingDataManager setDayCompleted(TrainingDay dayData)
    {
        // Programs, days and exercises share one preference file keyed only by id, so equal ids at
        // different levels map to the same flag.
        String key = dayData.id;

        if (dayData.completed)
        {
            putFlag(key, true);
        }
        else
        {
            removeFlag(key);
        }

        return this;
    }




    public TrainingDataManager setProgramCompleted(TrainingProgram program)
    {
        String key = program.id;

        if (program.completed)
        {
            putFlag(key, true);
        }
        else
        {
            removeFlag(key);
        }

        return this;
    }


    @Override
    public void onRelease()
    {
        database.close();
        preferences = null;
        database = null;
    }

    @Override
    public void onInitialize(MainActivity activity)
    {
        preferences =  activity.getSharedPreferences("CONTENT_DATA", Context.MODE_PRIVATE);
        database = new TrainingEndRepository(activity);

        // The cache entry is cleared only after the insert returns.
        TrainingEndData storedTrainingEnd = readTrainingEnd();
        if (storedTrainingEnd != null)
        {
            insertTrainingEnd(storedTrainingEnd);
            clearStoredTrainingEnd();
        }

        markReady();
    }


    /**
     * Every item is overwritten, and a missing flag resets it to false regardless of what the
     * content held before.
     */
    public void restoreCompletion(Content content)
    {
        for (TrainingProgram program : content.trainingProgramList)
        {
            program.completed = getFlag(program.id, false);

            for (TrainingDay day : program.trainingDayList)
            {
                day.completed = getFlag(day.id, false);

                for (Exercise exercise : day.exerciseList)
                {
                    exercise.completed = getFlag(exercise.id, false);
                }
            }
        }
    }

    /**
     * Walks the same program, day and exercise tree as restoreCompletion, writing each level's
     * flag.
     */
    public void saveCompletion(Content content)
    {
        for (TrainingProgram program : content.trainingProgramList)
        {
            setProgramCompleted(program);

            for (TrainingDay day : program.trainingDayList)
            {
                setDayCompleted(day);

                for (Exercise exercise : day.exerciseList)
                {
                    setExerciseCompleted(exercise);
                }
            }
        }
    }

    public void clearAllData()
    {
        // commit() clears the flags synchronously before the database and files are cleared; an
        // IOException from the file store is rethrown unchecked.
        preferences.edit().clear().commit();
        database.clearAll();

        try
        {
            FileStore.clearCache();
            FileStore.clearFiles();
        }
        catch(IOException e)
        {
            throw  new RuntimeException(e);
        }

    }

    public void insertTrainingEnd(TrainingEndData trainingEndData)
    {
        database.saveTrainingEnd(trainingEndData);
    }

    public void addWeight(float weight)
    {
        // Negative weights are ignored, while zero is accepted. Each accepted weight becomes a
        // record stamped with the current time and the id "user_add_weight".
        if (weight < 0) return;

        TrainingEndData trainingEndData = new TrainingEndData();
        trainingEndData.time = System.currentTimeMillis();
        trainingEndData.weight = weight;
        trainingEndData.id = "user_add_weight";

        database.saveTrainingEnd(trainingEndData);
    }

    public void storeTrainingEnd(TrainingEndData trainingEndData)
    {
        CacheKeys.TrainingEndStorage.put(trainingEndData);
    }

    @Nullable
    public TrainingEndData getLastTrainingEnd()
    {
        return database.getLastTrainingEnd();
    }

    public float getLastWeight()
    {
        TrainingEndData last = database.getLastTrainingEnd();
        // Returns 0 when the database has no records.
        if (last == null) return 0;

        return last.weight;
    }

    @Nullable
    public TrainingEndData readTrainingEnd()
    {
        // The null argument is the value returned when nothing is cached.
        return CacheKeys.TrainingEndStorage.get(null);
    }

    public void clearStoredTrainingEnd()
    {
        CacheKeys.TrainingEndStorage.remove();
    }

    public void queryTrainingEndSummary(Action<TrainingSummary> result)
    {
       // doInBackground runs the database query on a worker thread, and onPostExecute calls the
       // Action on the main thread, so the callback may update views.
       new AsyncTask<Void, Void, TrainingSummary>()
       {
            @Override
            protected TrainingSummary doInBackground(Void... voids)
            {
                return database.buildSummary();
            }


            @Override
            protected void onPostExecute(TrainingSummary data)
            {
                result.run(data);
            }
       }.execute();
    }

    public void queryTrainingEnds(Action<List<TrainingEndData>> result)
    {
        new AsyncTask<Void, Void, List<TrainingEndData>>()
        {
            @Override
            protected List<TrainingEndData> doInBackground(Void... voids)
            {
                // Returns every stored record, including manual weight entries, for the caller to
                // turn into graph points.
                return database.getAllTrainingEnds();
            }

            @Override
            protected void onPostExecute(List<TrainingEndData> data)
            {
                result.run(data);
            }
        }.execute();
    }

}
