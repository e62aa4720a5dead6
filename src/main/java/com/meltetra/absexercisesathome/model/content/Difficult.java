/*
 * Stores a difficulty level together with its maximum and renders the pair for display.
 */
package com.meltetra.absexercisesathome.model.content;

import java.io.Serializable;

public class Difficult implements Serializable {
    private static final long serialVersionUID = 1L;
    public int difficult;
    public int maxDifficult;

    public Difficult(int diff, int max) {
        difficult = diff;
        maxDifficult = max;
    }

    @Override
    public String toString() {
        // Difficulty 3 of 5 prints as "3/5", with no range check between the two values.
        return difficult + "/" + maxDifficult;
    }
}
