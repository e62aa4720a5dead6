/*
 * Runs the block only on devices whose API level is at least the given one.
 */
package com.meltetra.absexercisesathome.util;

import android.os.Build;

public class SdkVersionGuard {

    public static void runIfSdkAtLeast(Runnable runnable, int sdkVersion) {
        if (Build.VERSION.SDK_INT >= sdkVersion) {
            runnable.run();
        }
    }
}
