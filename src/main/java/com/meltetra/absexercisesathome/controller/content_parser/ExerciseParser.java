/*
 * Turns one exercise JSON asset into an Exercise. An exercise entry may name a shared definition
 * in ExerciseCache, which is merged into its JSON before the optional fields are read.
 * parseExercise serves the day parser with the owning TrainingDay, while parseExercises reads a
 * whole folder with no day attached.
 */
package com.meltetra.absexercisesathome.controller.content_parser;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.util.LocalizedJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class ExerciseParser {
    private ExerciseCache exerciseCache;
    private CachedAssetManager assets;

    public ExerciseParser(CachedAssetManager assets) {
        this.assets = assets;
        exerciseCache = new ExerciseCache(assets);
    }

    @SneakyThrows
    public Exercise parseExercise(String path, @Nullable TrainingDay trainingDay) {
        try (InputStream stream = assets.open(path)) {
            Exercise exercise = new Exercise();
            // Assumes the path ends in .json: the id drops the last five characters, so
            // "p/day/01.json" gives "p/day/01".
            exercise.id = path.substring(0, path.length() - ".json".length());
            exercise.trainingDay = trainingDay;

            fillExercise(exercise, stream);
            return exercise;
        }
    }

    private void fillExercise(Exercise exercise, InputStream stream) {
        JsonObject exerciseJson = LocalizedJson.parseJsonObject(stream, "UTF-8");
        // The exercise key names a file in the shared exercises folder. That cached JSON and this
        // one go through LocalizedJson.mergeMissing before any field is read, so the reads below
        // see the merged result.
        JsonElement id = exerciseJson.get("exercise");
        if (id != null) {
            exercise.exerciseId = id.getAsString();
            JsonObject fromCacheJson = exerciseCache.getExercise(exercise.exerciseId);
            LocalizedJson.mergeMissing(fromCacheJson, exerciseJson);

        } else {
            // Without a shared reference the id is the literal string "null", not a null
            // reference.
            exercise.exerciseId = "null";
        }
        exercise.name = LocalizedJson.getLocalizedString("name", exerciseJson);
        exercise.description = LocalizedJson.getLocalizedString("description", exerciseJson);

        // Every field below is optional and keeps its default value when its key is absent.
        JsonElement timeElement = exerciseJson.get("time");
        if (timeElement != null) {
            exercise.time = timeElement.getAsFloat();
        }

        JsonElement restTimeElement = exerciseJson.get("rest_time");
        if (restTimeElement != null) {
            exercise.restTime = restTimeElement.getAsFloat();
        }

        JsonElement countElement = exerciseJson.get("count");
        if (countElement != null) {
            exercise.count = countElement.getAsInt();
        }
        JsonElement imageElement = exerciseJson.get("image");
        if (imageElement != null) {
            // The JSON stores only the file name, which is resolved under training_data/images in
            // the asset URI scheme.
            exercise.imageUrl = "file:///android_asset/training_data/images" + File.separator + imageElement.getAsString();
        }

        JsonElement twoSidesElement = exerciseJson.get("two_sides");
        if (twoSidesElement != null) {
            exercise.twoSides = twoSidesElement.getAsBoolean();
        }
        JsonElement secondsIntervalElement = exerciseJson.get("seconds_interval");
        if (secondsIntervalElement != null) {
            exercise.secondsInterval = secondsIntervalElement.getAsFloat();
        }
        JsonElement flipHorizontalElement = exerciseJson.get("flip_horizontal");
        if (flipHorizontalElement != null) {
            exercise.flipHorisontal = flipHorizontalElement.getAsBoolean();
        }
    }

    public List<Exercise> parseExercises(String path) {
        // Unlike the day parser, this listing is not sorted, so exercises come back in listing
        // order and every entry is treated as an exercise file.
        String[] exercisesPaths = assets.listFiles(path);

        List<Exercise> exercises = new ArrayList<>();
        for (String exercisePath : exercisesPaths) {
            Exercise exercise = parseExercise(path + File.separator + exercisePath, null);
            exercises.add(exercise);
        }
        return exercises;
    }
}
