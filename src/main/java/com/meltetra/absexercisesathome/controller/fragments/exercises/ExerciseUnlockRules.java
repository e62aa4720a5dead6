/*
 * Decides whether an exercise or a training day may be started. isExerciseUnlocked lets through a
 * null exercise, a completed one and one with no day, and otherwise only the first
 * not-yet-completed exercise of its day. isDayUnlocked opens every day for premium users, and also
 * opens completed days and the first day. Any other day depends on the nearest earlier day of type
 * TRAINING.
 */
package com.meltetra.absexercisesathome.controller.fragments.exercises;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.controller.managers.PremiumManager;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;

import java.util.List;

public class ExerciseUnlockRules {
    public static boolean isExerciseUnlocked(@Nullable Exercise exercise) {
        if (exercise == null || exercise.completed || exercise.trainingDay == null) {
            return true;
        }

        // Compares by identity, not equals. For example, if A is done and B and C are not, B is
        // unlocked and C is locked.
        return exercise == exercise.trainingDay.getFirstNonCompletedExerciseOrNull();
    }

    public static boolean isDayUnlocked(TrainingDay day) {
        if (PremiumManager.getInstance().isPremium()) {
            return true;
        }
        if (day.completed) {
            return true;
        }

        List<TrainingDay> days = day.trainingProgram.trainingDayList;
        // If the day is missing from its program's list, indexOf gives -1. The loop body then
        // never runs and the day counts as unlocked.
        int index = days.indexOf(day);

        boolean isFirstDay = index == 0;

        if (isFirstDay) {
            return true;
        }

        // The closest earlier training day decides; other day types are skipped
        for (index = index - 1; index >= 0; index--) {
            TrainingDay prev = days.get(index);

            if (prev.type != TrainingDay.Type.TRAINING) {
                continue;
            }

            return prev.completed;
        }

        // Reached only when no earlier day is of type TRAINING, so the day is unlocked.
        return true;
    }
}
