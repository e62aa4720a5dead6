package com.meltetra.absexercisesathome.util;

import android.os.SystemClock;

/**
 * Measures the time passed since start on the monotonic clock.
 */
public class Stopwatch {

    private long startTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public float elapsedSeconds() {
        // Before start, startTime is 0, so this gives the seconds since boot.
        return (SystemClock.elapsedRealtime() - startTime) / 1000f;
    }
}
