package com.meltetra.absexercisesathome.util;

import androidx.core.math.MathUtils;

/**
 * The app's name for androidx MathUtils' clamping.
 */
public class MathUtils2 {

    public static int clamp(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return MathUtils.clamp(value, min, max);
    }
}
