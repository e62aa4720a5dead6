package com.meltetra.absexercisesathome.binding;

/**
 * Top-level name for ClassName.ClassNameResolver, reached through INSTANCE.
 */
public class ClassNameResolver extends ClassName.ClassNameResolver {
    /**
     * The one instance this class creates; callers share it rather than making their own.
     */
    public static final ClassNameResolver INSTANCE = new ClassNameResolver();
}
