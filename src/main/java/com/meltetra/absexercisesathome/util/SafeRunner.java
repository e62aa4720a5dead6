package com.meltetra.absexercisesathome.util;

/**
 * Runs a block and logs, instead of throwing, whatever it throws.
 */
public class SafeRunner {

    public static void runSafely(Runnable runnable, String errorMessage) {
        try {
            runnable.run();
        } catch (Throwable t) {
            Logger.logWarning(errorMessage + ": " + t);
        }
    }
}
