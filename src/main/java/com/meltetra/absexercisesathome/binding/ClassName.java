/*
 * Runtime type annotation giving a class a custom name. getName returns that value, or the simple
 * class name when the annotation is absent.
 */
package com.meltetra.absexercisesathome.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassName {
    String value();

    class ClassNameResolver {
        public static String getName(Object target) {
            ClassName annotation = target.getClass().getAnnotation(ClassName.class);
            // Only the runtime class is checked, because ClassName is not @Inherited.
            if (annotation == null) return target.getClass().getSimpleName();
            return annotation.value();
        }
    }
}
