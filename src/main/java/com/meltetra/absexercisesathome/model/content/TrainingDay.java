/*
 * A single day of a program, typed as training, rest or text, holding an ordered exercise list and
 * a back link to its program. Its helpers read the list: neighbour lookup, first unfinished
 * exercise, and a count of finished exercises used as progress.
 */
package com.meltetra.absexercisesathome.model.content;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.model.LocalizedString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainingDay implements Serializable {

    public enum Type implements Serializable {
        TRAINING,
        REST,
        TEXT
    }

    private static final long serialVersionUID = 1L;
    public String id;
    public TrainingProgram trainingProgram;
    public boolean completed;
    public LocalizedString name = new LocalizedString();
    public LocalizedString restMessage = new LocalizedString();
    public TrainingDay.Type type;
    public List<Exercise> exerciseList = new ArrayList<>();

    @Nullable
    public Exercise getExerciseBefore(Exercise exercise) {
        // indexOf matches with equals; Exercise does not override it, so only the same instance is
        // found.
        int currentIndex = exerciseList.indexOf(exercise);
        int previousIndex = currentIndex - 1;
        // Covers both the first exercise (index 0 gives -1) and an exercise not in the list
        // (indexOf -1 gives -2); each returns null.
        if (previousIndex < 0) {
            return null;
        }
        return exerciseList.get(previousIndex);
    }

    @Nullable
    public Exercise getFirstNonCompletedExerciseOrNull() {
        for (Exercise item : exerciseList) {
            if (!item.completed) {
                return item;
            }
        }
        return null;
    }

    /**
     * A count, not a fraction: 2 of 5 done returns 2.
     */
    public int getProgress() {
        int result = 0;
        for (Exercise e : exerciseList) {
            result += e.completed ? 1 : 0;
        }
        return result;
    }
}
