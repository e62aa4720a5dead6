/*
 * Runtime type annotation that attaches an array of classes to a type, where reflection can read
 * them.
 */
package com.meltetra.absexercisesathome.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dependencies {
    Class[] value();
}
