/*
 * A workout program holding its days, difficulty, image and calorie factor. It derives calories
 * burned, the share of completed exercises, and day counts from the per-day and per-exercise
 * completion flags.
 */
package com.meltetra.absexercisesathome.model.content;

import com.meltetra.absexercisesathome.model.LocalizedString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainingProgram implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public LocalizedString name = new LocalizedString();
    public String imageUri;
    public Difficult difficult;
    /**
     * Calories per kilogram per hour, 3.0 unless set.
     */
    public float kgKcal = 3.0f;
    public List<TrainingDay> trainingDayList = new ArrayList<>();
    /**
     * A boxed Boolean, so it can be null until assigned.
     */
    public Boolean completed;

    public float calculateKcal(float weight, float averageTimeSec) {
        // Scales the hourly factor by the time: 3.0 × 70 kg × 1200 s / 3600 = 70 kcal.
        return kgKcal * weight * averageTimeSec / 3600f;
    }

    /**
     * Counts exercises across all days rather than days: 3 completed of 12 gives 0.25.
     */
    public float calculateProgress() {
        int progress = 0;
        int all = 0;

        for (TrainingDay trainingDay : trainingDayList) {
            for (Exercise exercise : trainingDay.exerciseList) {
                progress += exercise.completed ? 1 : 0;
                all++;
            }
        }
        // With no exercises this is 0f/0, which yields NaN rather than throwing.
        return ((float) progress) / all;
    }

    public int getCompletedDaysCount() {
        int result = 0;
        for (TrainingDay trainingDay : trainingDayList) {
            result += trainingDay.completed ? 1 : 0;
        }
        return result;
    }

    /**
     * Returns 0 both when day 0 is the first unfinished day and when all days are finished or the
     * list is empty.
     */
    public int getFirstNonCompletedTrainingDayIndexOrZero() {
        for (int i = 0; i < trainingDayList.size(); i++) {
            if (!trainingDayList.get(i).completed) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Falls back to the first day when everything is completed; an empty day list makes get(0)
     * throw IndexOutOfBoundsException.
     */
    public TrainingDay getFirstNonCompletedTrainingDayOrFirstDay() {
        int index = getFirstNonCompletedTrainingDayIndexOrZero();
        return trainingDayList.get(index);
    }

    public int getNonCompletedDaysCount() {
        int result = 0;
        for (TrainingDay trainingDay : trainingDayList) {
            result += trainingDay.completed ? 0 : 1;
        }
        return result;
    }
}
