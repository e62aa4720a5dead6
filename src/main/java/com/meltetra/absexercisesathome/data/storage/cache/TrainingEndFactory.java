/*
 * Default for training end cache reads: null, so an absent entry reads as null.
 */
package com.meltetra.absexercisesathome.data.storage.cache;

import com.meltetra.absexercisesathome.controller.database.training_end.TrainingEndData;

public final class TrainingEndFactory {

    public static TrainingEndData createDefault() {
        return null;
    }

}
