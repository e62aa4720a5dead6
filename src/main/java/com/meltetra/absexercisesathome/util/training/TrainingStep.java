/*
 * Base for training steps; stop is a no-op unless a subclass overrides it.
 */
package com.meltetra.absexercisesathome.util.training;

public class TrainingStep {


    public void stop() {
    }

}
