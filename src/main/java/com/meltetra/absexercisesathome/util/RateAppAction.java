package com.meltetra.absexercisesathome.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;

/**
 * Opens the app's page in the store app, or in the browser when no store app is there.
 */
public class RateAppAction {

    public static void open(Context context) {
        // Only store apps handle market: uris; with none installed, the catch below opens the
        // store page in a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // The flag lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BrowserLauncher.openUrl(context, ApplicationManager.getStoreUrl());
        }
    }
}
