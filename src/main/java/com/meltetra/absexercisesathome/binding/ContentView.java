/*
 * Type annotation carrying a layout resource id. LayoutResolver searches from the target's runtime
 * class up the superclass chain and stops before rootClass. getLayoutId throws when no annotation
 * is found, while hasLayoutAnnotationOn answers the same question with a boolean.
 */
package com.meltetra.absexercisesathome.binding;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    @LayoutRes int value();

    class LayoutResolver{

        private static int findLayoutId(final Class<?> rootClass, final Class<?> targetClass){
            // Reaching rootClass means no class below it is annotated. rootClass's own annotation
            // is never read.
            if (rootClass.equals(targetClass))
                throw new RuntimeException("class has no layout id!");

            final ContentView annotation = targetClass.getAnnotation(ContentView.class);
            // The nearest class wins: if B extends A and both are annotated, B's id is returned.
            if( annotation != null ) return annotation.value();

            return findLayoutId(rootClass, targetClass.getSuperclass());
        }

        public static int getLayoutId(final Object target, final Class rootClass){
            return findLayoutId(rootClass, target.getClass());
        }

        private static boolean hasLayoutAnnotation(final Class<?> rootClass, final Class<?> targetClass){
            if (rootClass.equals(targetClass)) return false;
            if ( targetClass.getAnnotation(ContentView.class) != null ) return true;
            return hasLayoutAnnotation(rootClass, targetClass.getSuperclass());
        }

        public static boolean hasLayoutAnnotationOn(final Object target, final Class rootClass){
            return hasLayoutAnnotation(rootClass, target.getClass());
        }

    }

}
