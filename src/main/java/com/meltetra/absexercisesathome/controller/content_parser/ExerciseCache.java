/*
 * Reads every file in the shared exercises asset folder once, at construction, into a read-only
 * map of parsed JSON keyed by the bare file name, so later lookups need no I/O.
 */
package com.meltetra.absexercisesathome.controller.content_parser;

import com.google.gson.JsonObject;

import com.meltetra.absexercisesathome.util.LocalizedJson;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class ExerciseCache {
    private String exercisesDir = "training_data/exercises";
    private Map<String, JsonObject> exercises;

    @SneakyThrows
    public ExerciseCache(CachedAssetManager assets) {
        Map<String, JsonObject> map = new HashMap<>();
        for (String path : assets.listFiles(exercisesDir)) {
            try (InputStream stream = assets.open(exercisesDir + File.separator + path)) {
                JsonObject exerciseObj = LocalizedJson.parseJsonObject(stream, "UTF-8");
                map.put(path, exerciseObj);
            }
        }
        exercises = Collections.unmodifiableMap(map);
    }

    /**
     * Returns null for a name with no matching file; the id must equal the file name exactly,
     * extension included.
     */
    public JsonObject getExercise(String id) {
        return exercises.get(id);
    }
}
