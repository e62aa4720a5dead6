package com.meltetra.absexercisesathome.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;

public class EmailIntentBuilder {

    /**
     * Opens a mail app with a message to the feedback address from the remote config; the
     * subject is the app's name.
     */
    public static void sendFeedback(Context context) {
        String email = RemoteDataManager.getInstance().getRemoteData().config.feed_backEmail;
        // The mailto uri limits the choice to mail apps; EXTRA_EMAIL repeats the address for apps
        // that read it there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        Intent chooser = Intent.createChooser(intent, null);
        // The flag lets any context, not only an activity, start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
