/*
 * Callback that takes two values and returns nothing.
 */
package com.meltetra.absexercisesathome.functional;

public interface BiAction<T, U> {
    void run(T t, U u);
}
