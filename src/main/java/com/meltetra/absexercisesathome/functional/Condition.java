/*
 * Predicate that tests one value and returns a boolean.
 */
package com.meltetra.absexercisesathome.functional;

public interface Condition<T> {
    boolean test(T t);
}
