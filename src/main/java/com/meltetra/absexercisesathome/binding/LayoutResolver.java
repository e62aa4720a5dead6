package com.meltetra.absexercisesathome.binding;

/**
 * Top-level name for ContentView.LayoutResolver, reached through INSTANCE.
 */
public class LayoutResolver extends ContentView.LayoutResolver {
    /**
     * The one instance this class creates; callers share it rather than making their own.
     */
    public static final LayoutResolver INSTANCE = new LayoutResolver();
}
