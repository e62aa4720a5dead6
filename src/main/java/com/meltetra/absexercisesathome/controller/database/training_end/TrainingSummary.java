/*
 * Totals filled in by buildSummary: distinct workout days, summed seconds and kcal, and average
 * feel.
 */
package com.meltetra.absexercisesathome.controller.database.training_end;

public class TrainingSummary {
    public int dayCount;
    public float secondsTotal;
    public float kcalTotal;
    public float averageFeel;
}
