/*
 * Callback that takes one value and returns nothing.
 */
package com.meltetra.absexercisesathome.functional;

public interface Action<T> {

    void run(T t);

}
