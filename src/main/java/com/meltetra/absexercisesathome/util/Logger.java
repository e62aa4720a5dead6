package com.meltetra.absexercisesathome.util;

import android.util.Log;

/**
 * Writes the app's debug messages to logcat under the "MY" tag.
 */
public class Logger {

    private static final String TAG = "MY";

    public static void log(Object message) {
        // valueOf allows any object, logging null as "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void logObject(Object object) {
        log(object);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }
}
