package com.meltetra.absexercisesathome.binding;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a class its layout resource; subclasses inherit it through LayoutResolver.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    @LayoutRes int value();

    class LayoutResolver{

        /**
         * The nearest annotated class below rootClass wins; reaching rootClass throws.
         */
        private static int findLayoutId(final Class<?> rootClass, final Class<?> target_class){
            if (rootClass.equals(target_class))
                throw new RuntimeException("class has no layout id!");

            final ContentView annotation = target_class.getAnnotation(ContentView.class);
            if( annotation != null ) return annotation.value();

            return findLayoutId(rootClass, target_class.getSuperclass());
        }

        public static int getLayoutId(final Object target, final Class rootClass){
            return findLayoutId(rootClass, target.getClass());
        }

        /**
         * Same walk as findLayoutId, but answers false instead of throwing.
         */
        private static boolean hasLayoutAnnotation(final Class<?> rootClass, final Class<?> target_class){
            if (rootClass.equals(target_class)) return false;
            if ( target_class.getAnnotation(ContentView.class) != null ) return true;
            return hasLayoutAnnotation(rootClass, target_class.getSuperclass());
        }

        public static boolean hasLayoutAnnotationOn(final Object target, final Class rootClass){
            return hasLayoutAnnotation(rootClass, target.getClass());
        }

    }

}
