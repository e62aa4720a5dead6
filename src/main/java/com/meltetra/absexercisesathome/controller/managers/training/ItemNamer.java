/*
 * Builds IDs and display names for training days and exercises. An ID is the parent ID plus "/day"
 * or "/exercise" and the lowest free number. That number is found by reading the digits after the
 * last slash of each sibling ID and taking the first gap. A name is a localized label plus a
 * 1-based position, and it replaces any previous name.
 */
package com.meltetra.absexercisesathome.controller.managers.training;

import android.content.res.Resources;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemNamer {
    // Smallest number not yet used in the sorted list, or the list size if all are taken.
    private static long findFirstGap(ArrayList<Long> idList) {
        // Sorts the caller's list in place; e.g. [0,1,3] has 3 at index 2, so 2 is returned;
        // [0,1,2] returns 3; an empty list returns 0.
        Collections.sort(idList);
        long gap = -1;
        for (int i = 0; i < idList.size(); i++) {
            long id = idList.get(i);
            if (id != i) {
                gap = i;
                break;
            }
        }
        if (gap == -1) {
            return idList.size();
        } else {
            return gap;
        }
    }

    public static String nextExerciseId(TrainingDay day) {
        ArrayList<Long> idList = new ArrayList<>();
        for (Exercise exercise : day.exerciseList) {
            // Keeping only the part from the last slash leaves out digits in the parent path; e.g.
            // "p1/day2/exercise7" gives 7. If that part has no digits, parseLong gets an empty
            // string and throws NumberFormatException.
            String exerciseId = exercise.id.substring(exercise.id.lastIndexOf("/"));
            long id = Long.parseLong(exerciseId.replaceAll("\\D", ""));
            idList.add(id);
        }
        long nextId = findFirstGap(idList);
        return day.id + "/exercise" + nextId;
    }

    public static String nextDayId(TrainingProgram program) {
        ArrayList<Long> idList = new ArrayList<>();
        for (TrainingDay day : program.trainingDayList) {
            // Same parsing as for exercises; e.g. "prog/day4" gives 4.
            String dayId = day.id.substring(day.id.lastIndexOf("/"));
            long id = Long.parseLong(dayId.replaceAll("\\D", ""));
            idList.add(id);
        }
        long nextId = findFirstGap(idList);
        return program.id + "/day" + nextId;
    }

    public static void nameAllDays(Resources resources, Content content) {
        for (TrainingProgram program : content.trainingProgramList) {
            // Numbering starts again at 1 for each program.
            for (int i = 0; i < program.trainingDayList.size(); i++) {
                TrainingDay day = program.trainingDayList.get(i);
                nameDay(resources, day, i + 1);
            }
        }
    }

    public static void nameExercise(Resources resources, Exercise exercise, int index) {
        String exerciseName = resources.getString(R.string.exercise);
        // The old name is cleared first, so the result is only the label, a space and the index.
        exercise.name.clear();
        exercise.name.setDefaultString(exerciseName + " " + index);
    }

    public static void nameDay(Resources resources, TrainingDay day, int index) {
        String dayName = resources.getString(R.string.day);
        day.name.clear();
        day.name.setDefaultString(dayName + " " + index);
    }

    public static void nameExercises(Resources resources, List<Exercise> exercises) {
        for (int i = 0; i < exercises.size(); i++) {
            Exercise exercise = exercises.get(i);
            nameExercise(resources, exercise, i + 1);
        }
    }

}
