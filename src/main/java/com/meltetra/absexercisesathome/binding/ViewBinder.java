package com.meltetra.absexercisesathome.binding;

/**
 * Top-level name for BindView.ViewBinder, reached through INSTANCE.
 */
public class ViewBinder extends BindView.ViewBinder {
    /**
     * The one instance this class creates; callers share it rather than making their own.
     */
    public static final ViewBinder INSTANCE = new ViewBinder();
}
