/*
 * Function from Parameter to Return; the result type is listed first.
 */
package com.meltetra.absexercisesathome.functional;

public interface Transformer<Return, Parameter> {
    Return invoke(Parameter parameter);
}
