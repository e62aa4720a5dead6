/*
 * Holds the loaded workout tree of programs, their days and each day's exercises, and walks it.
 * The forEach methods nest, with exercises visited through days and days through programs, in list
 * order. The getAll methods collect those walks into new ArrayListE lists, and the day lookup
 * searches such a list.
 */
package com.meltetra.absexercisesathome.model.content;

import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.functional.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Content implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<TrainingProgram> trainingProgramList = new ArrayList<>();

    /**
     * Builds the full day list, then takes the first day whose id equals trainingDayId. The
     * argument must be non-null, since equals is called on it.
     */
    public TrainingDay findTrainingDayByIdOrNull(String trainingDayId) {
        return getAllTrainingDays()
                .firstOrNull(td -> trainingDayId.equals(td.id));
    }

    /**
     * Wraps the action in a day visitor, so exercises come out program by program, then day by
     * day, in stored order.
     */
    public void forEachExercise(Action<Exercise> action) {
        forEachTrainingDay(item -> {
            for (Exercise exercise : item.exerciseList) {
                action.run(exercise);
            }
        });
    }

    public void forEachTrainingDay(Action<TrainingDay> action) {
        forEachTrainingProgram(item -> {
            for (TrainingDay trainingDay : item.trainingDayList) {
                action.run(trainingDay);
            }
        });
    }

    public void forEachTrainingProgram(Action<TrainingProgram> action) {
        for (TrainingProgram trainingProgram : trainingProgramList) {
            action.run(trainingProgram);
        }
    }

    /**
     * Returns a fresh list on each call, so adding to or removing from it leaves the tree
     * untouched.
     */
    public ArrayListE<Exercise> getAllExercises() {
        ArrayListE<Exercise> result = new ArrayListE<>();
        forEachExercise(result::add);
        return result;
    }

    public ArrayListE<TrainingProgram> getAllTrainingPrograms() {
        ArrayListE<TrainingProgram> result = new ArrayListE<>();
        forEachTrainingProgram(result::add);
        return result;
    }

    public ArrayListE<TrainingDay> getAllTrainingDays() {
        ArrayListE<TrainingDay> result = new ArrayListE<>();
        forEachTrainingDay(result::add);
        return result;
    }
}
