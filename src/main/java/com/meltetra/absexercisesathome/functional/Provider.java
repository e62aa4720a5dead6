/*
 * Supplier that returns a value and takes no argument.
 */
package com.meltetra.absexercisesathome.functional;

public interface Provider<T> {
    T provide();
}
