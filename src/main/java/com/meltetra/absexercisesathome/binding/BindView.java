/*
 * Marks fields to be filled with views looked up by resource id, and provides a reflective binder
 * that fills them. bind starts at the target's runtime class and first recurses up to the class
 * just below controllerClass, so superclass fields are assigned before subclass fields.
 */
package com.meltetra.absexercisesathome.binding;

import android.view.View;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    @IdRes int value();

    class ViewBinder{
        public static void bind(final Object target, final Class controllerClass, final View view) {
            bindClass(target, target.getClass(), controllerClass, view);
        }

        private static void bindClass(final Object target, final Class<?> targetClass, final Class controllerClass, final View view){
            // This equality check is the only stop for the walk, so controllerClass must be the
            // target's class or one of its superclasses. Fields declared on controllerClass or on
            // its ancestors are never bound.
            if (controllerClass.equals(targetClass)) return;
            bindClass(target, targetClass.getSuperclass(), controllerClass, view);

            for (final Field field : targetClass.getDeclaredFields()) {
                BindView annotation = field.getAnnotation(BindView.class);
                if(annotation != null) {
                    // When the layout has no view with this id, findViewById returns null and the
                    // field is set to null.
                    final View targetView = view.findViewById(annotation.value());
                    try {
                        field.setAccessible(true);
                        field.set(target, targetView);
                    } catch (Exception e) {
                        // Fires when the field's type cannot hold the found view, for example.
                        throw new RuntimeException("Cant bind View " + field.getName());
                    }
                }
            }
        }
    }
}
