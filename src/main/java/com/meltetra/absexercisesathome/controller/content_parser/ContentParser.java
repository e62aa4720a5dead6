/*
 * Builds the Content tree from asset folders: each program folder under the root holds day
 * folders, an optional data file and an optional image, and each day folder holds a data file plus
 * exercise files. The constructor lists and sorts the root once. parseAll then parses every
 * program as its own task on a fixed thread pool, all sharing one CachedAssetManager, and finally
 * saves the listing cache. getContent returns null until parseAll has run.
 */
package com.meltetra.absexercisesathome.controller.content_parser;

import android.content.res.AssetManager;

import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.Difficult;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.util.AlphanumericSorter;
import com.meltetra.absexercisesathome.util.LocalizedJson;
import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.util.TaskRunner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ContentParser {
    /**
     * matches() needs the whole name to fit, so "data.json" is a data file but "mydata.json" is
     * not; image names follow the same rule.
     */
    private final static Pattern DATA_PATTERN = Pattern.compile("data\\..+$");
    private final static Pattern IMAGE_PATTERN = Pattern.compile("image\\..+$");
    private List<String> programPaths;
    private CachedAssetManager assets;
    private ExerciseParser exerciseParser;
    private Content content;
    private String errorPath;

    public ContentParser(AssetManager manager, String rootPath) {
        assets = new CachedAssetManager(manager);
        exerciseParser = new ExerciseParser(assets);

        String[] programFiles = assets.listFiles(rootPath);
        AlphanumericSorter.sortAlphanumeric(programFiles);

        programPaths = new ArrayList<>();
        if (programFiles == null || programFiles.length == 0) {
            throw new RuntimeException("NO TRAINING PROGRAMS FOUND");
        }
        // Folder names are joined to rootPath with File.separator, so each programPath is a full
        // asset path.
        for (String programPath : programFiles) {
            programPaths.add(rootPath + File.separator + programPath);
        }
    }

    private static boolean isDataFile(String filePath) {
        return DATA_PATTERN.matcher(filePath).matches();
    }

    /**
     * Any name without a dot counts as a directory, so "day_1" qualifies and "data.json" does not.
     */
    private static boolean isDayDirectory(String path) {
        return !path.contains(".");
    }

    private static boolean isImageFile(String filePath) {
        return IMAGE_PATTERN.matcher(filePath).matches();
    }

    public Content getContent() {
        return content;
    }

    public void parseAll() {
        content = new Content();
        content.trainingProgramList = new ArrayList<>(4);

        // The pool uses at most one thread per processor and never more threads than there are
        // programs.
        int processors = Runtime.getRuntime().availableProcessors();
        Logger.log("availableProcessors = " + processors);
        List<Runnable> tasks = new ArrayList<>();
        for (String programPath : programPaths) {
            if (!isDayDirectory(programPath)) {
                continue;
            }
            TrainingProgram program = new TrainingProgram();
            // The program is added before its task runs, so list order follows the sorted root
            // listing whatever order the threads finish in.
            content.trainingProgramList.add(program);
            program.id = programPath;

            tasks.add(() -> {
                try {
                    parseProgram(program, programPath);
                } catch (Exception e) {
                    // Only the path is kept. The exception is printed, and the program stays in
                    // the list with whatever fields were set before the failure.
                    errorPath = assets.getLastPath();
                    e.printStackTrace();
                }
            });
        }
        ExecutorService executor = Executors.newFixedThreadPool(Math.min(processors, tasks.size()));
        TaskRunner.runAll(executor, tasks);
        executor.shutdown();
        if (errorPath != null) {
            Logger.log("parse error path = " + errorPath);
        }
        assets.saveCache();
    }

    private void parseProgram(TrainingProgram program, String path) throws IOException {
        String[] programFiles = assets.listFiles(path);
        // Sorting decides the day order in trainingDayList, since days are appended in listing
        // order.
        AlphanumericSorter.sortAlphanumeric(programFiles);

        program.trainingDayList = new ArrayList<>(32);
        for (String subPath : programFiles) {
            String fullSubPath = path + File.separator + subPath;

            if (isDayDirectory(subPath)) {
                TrainingDay trainingDay = new TrainingDay();
                trainingDay.id = fullSubPath;

                trainingDay.trainingProgram = program;
                parseExercises(trainingDay, fullSubPath);
                program.trainingDayList.add(trainingDay);

            } else if (isDataFile(subPath)) {
                InputStream dataStream = assets.open(fullSubPath);
                parseProgramFile(program, dataStream);
                dataStream.close();
            } else if (isImageFile(subPath)) {
                program.imageUri = "file:///android_asset/" + fullSubPath;
            }
        }
    }

    private void parseProgramFile(TrainingProgram program, InputStream stream) {
        JsonObject programJson = LocalizedJson.parseJsonObject(stream, "UTF-8");

        program.name = LocalizedJson.getLocalizedString("name", programJson);
        // kg_kcal and difficult are optional; when absent the fields keep their defaults.
        if (programJson.get("kg_kcal") != null) {
            program.kgKcal = programJson.get("kg_kcal").getAsFloat();
        }
        if (programJson.get("difficult") != null) {
            String difficStr = programJson.get("difficult").getAsString();
            // difficult has the form "before/after", so "3/5" splits into 3 and 5 for new
            // Difficult(3, 5).
            String[] parts = difficStr.split("/");
            int before = Integer.parseInt(parts[0]);
            int after = Integer.parseInt(parts[1]);
            program.difficult = new Difficult(before, after);
        }
    }

    private void parseExercises(TrainingDay trainingDay, String path) throws IOException {
        trainingDay.exerciseList = new ArrayList<>(32);
        String[] exerciseFiles = assets.listFiles(path);
        AlphanumericSorter.sortAlphanumeric(exerciseFiles);

        for (String exercisePath : exerciseFiles) {
            String fullExercisePath = path + File.separator + exercisePath;
            // In a day folder only a data.* file sets day metadata; every other entry is parsed as
            // an exercise, in sorted order.
            if (isDataFile(exercisePath)) {
                InputStream dataStream = assets.open(fullExercisePath);
                parseDay(trainingDay, dataStream);
                dataStream.close();
            } else {
                Exercise exercise = exerciseParser.parseExercise(fullExercisePath, trainingDay);
                trainingDay.exerciseList.add(exercise);
            }
        }
    }

    private void parseDay(TrainingDay trainingDay, InputStream stream) {
        JsonObject dayJson = LocalizedJson.parseJsonObject(stream, "UTF-8");

        trainingDay.name = LocalizedJson.getLocalizedString("name", dayJson);
        trainingDay.restMessage = LocalizedJson.getLocalizedString("rest_message", dayJson);

        JsonElement restEl = dayJson.get("rest");
        // Type resolves in order: TRAINING by default, then rest true gives REST, then an explicit
        // type overrides both, so "rest" becomes REST through valueOf("REST").
        trainingDay.type = TrainingDay.Type.TRAINING;
        if (restEl != null) {
            trainingDay.type = restEl.getAsBoolean() ? TrainingDay.Type.REST : TrainingDay.Type.TRAINING;
        }

        JsonElement typeEl = dayJson.get("type");
        if (typeEl != null) {
            String typeValue = typeEl.getAsString();
            trainingDay.type = TrainingDay.Type.valueOf(typeValue.toUpperCase());
        }
    }

}
