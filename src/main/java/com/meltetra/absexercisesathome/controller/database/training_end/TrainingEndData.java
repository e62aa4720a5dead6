/*
 * Holds one saved record, either a finished workout's result or a weight the user entered, and the
 * id tells the two apart; it is Serializable so it can be passed around whole.
 */
package com.meltetra.absexercisesathome.controller.database.training_end;

import java.io.Serializable;
import java.util.Locale;

public class TrainingEndData implements Serializable {
    public static final String USER_ADD_WEIGHT_ID = "user_add_weight";

    public String id;
    public float weight;
    public float secondsDuration;
    public long time;
    public float kcal;
    public Integer feel;

    /**
     * True only when the id is non-null and differs from USER_ADD_WEIGHT_ID, so a record with a
     * null id counts as neither kind.
     */
    public boolean isTrainingEndData() {
        return id != null && !id.equals(USER_ADD_WEIGHT_ID);
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "id = %s; time = %d; secondsDuration = %.1f; weight = %.1f; kcal = %.1f; feel = %s",
                id, time, secondsDuration, weight, kcal, feel);
    }
}
