/*
 * Throws an AssertionError when the given condition is false.
 */
package com.meltetra.absexercisesathome.util;

public class Assert {

    public static void check(boolean condition) {
        if (!condition) {
            throw new AssertionError("assertion failed");
        }
    }
}
